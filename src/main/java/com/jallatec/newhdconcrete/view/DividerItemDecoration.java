/*
 * Draws a Drawable divider between the items of a RecyclerView laid out in one direction.
 * getItemOffsets reserves a gap before every item except the first: at the top for vertical lists,
 * sized by the drawable's intrinsic height, or at the left for horizontal lists, sized by its
 * intrinsic width. onDrawOver then paints the drawable just before each attached child, on top of
 * the item views. The orientation field picks the branch in both methods, and any value other than
 * the two constants gets neither offsets nor drawing. A null drawable makes both methods do
 * nothing.
 */
package com.jallatec.newhdconcrete.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable dividerDrawable;
    //列表的方向：LinearLayoutManager.VERTICAL 或LinearLayoutManager.HORIZONTAL
    private int orientation = LinearLayoutManager.VERTICAL;

    /**
     * @param context            上下文
     * @param dividerDrawableRes 分隔线的资源ID
     * @param orientation        列表的方向
     */
    public DividerItemDecoration(Context context, int dividerDrawableRes, int orientation) {
        dividerDrawable = context.getResources().getDrawable(dividerDrawableRes);
        this.orientation = orientation;
    }

    /**
     * @param context            上下文
     * @param dividerDrawableRes 分隔线的资源ID
     */
    public DividerItemDecoration(Context context, int dividerDrawableRes) {
        dividerDrawable = context.getResources().getDrawable(dividerDrawableRes);
    }

    /**
     * @param dividerDrawable 分隔线样式
     */
    public DividerItemDecoration(Drawable dividerDrawable) {
        this.dividerDrawable = dividerDrawable;
    }

    @Override
    public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
        if (dividerDrawable == null) {
            return;
        }
        // Uses the layout position, so position 0 and RecyclerView.NO_POSITION (-1) both fail the
        // check below and get no gap.
        int position = parent.getChildLayoutPosition(itemView);
        if (position < 1) {
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            // For example, a drawable with intrinsic height 2 pushes each item from the second on
            // down by 2 px.
            outRect.top = dividerDrawable.getIntrinsicHeight();
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.left = dividerDrawable.getIntrinsicWidth();
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (dividerDrawable == null) {
            return;
        }
        int childCount = parent.getChildCount();
        if (orientation == LinearLayoutManager.VERTICAL) {
            //画水平分隔线
            int right = parent.getWidth();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left = parent.getPaddingLeft()
                        + child.getPaddingLeft();
                // The lower edge sits at the child's top minus its top margin, so the band fills
                // the gap reserved above it. Example: child top 100, margin 0, height 2 gives a
                // band from 98 to 100. This runs for every attached child, including position 0.
                int bottom = child.getTop() - lp.topMargin;
                int top = bottom - dividerDrawable.getIntrinsicHeight();
                dividerDrawable.setBounds(left, top, right, bottom);
                dividerDrawable.draw(c);
            }
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            //画垂直分隔线
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                int top = parent.getPaddingTop()
                        + child.getPaddingTop();
                // The height runs from the parent's top padding to that padding plus the child's
                // height.
                int bottom = parent.getPaddingTop() + child.getHeight();
                // Example: child left 200, left margin 4, intrinsic width 3 gives a band from 193
                // to 196 horizontally.
                int right = child.getLeft() - lp.leftMargin;
                int left = right - dividerDrawable.getIntrinsicWidth();
                dividerDrawable.setBounds(left, top, right, bottom);
                dividerDrawable.draw(c);
            }
        }
    }
}
