/*
 * Paints a drawable as a separator between RecyclerView items laid out vertically or horizontally.
 * getItemOffsets reserves the drawable's intrinsic height above each item, or its width to the
 * left, and onDrawOver paints into that space after the children are drawn, so dividers lie on top
 * of item content. A null drawable turns both methods into no-ops.
 */
package com.jallatec.newhdconcrete.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class mDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable dividerDrawable;
    /**
     * Default 1 equals LinearLayoutManager.VERTICAL; a value other than VERTICAL or HORIZONTAL
     * makes both methods do nothing.
     */
    private int orientation = 1;

    public mDividerItemDecoration(Context context, @DrawableRes int drawableId) {
        this.dividerDrawable = ContextCompat.getDrawable(context, drawableId);
    }

    public mDividerItemDecoration(Context context, @DrawableRes int drawableId, int orientation) {
        this.dividerDrawable = ContextCompat.getDrawable(context, drawableId);
        this.orientation = orientation;
    }


    /**
     * This constructor leaves orientation vertical.
     */
    public mDividerItemDecoration( Drawable drawable) {
        this.dividerDrawable = drawable;
    }


    //这里入参RecyclerView.State和方法-onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state)保持一直，目前还没用到，暂时忽略即可
    // 由于Divider也有长宽高，每一个Item需要向下或者向右偏移
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if (dividerDrawable == null) {
            return;
        }

        // For example, a drawable 2 pixels high gives every item a top inset of 2, and a
        // 3-pixel-wide one a left inset of 3.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.top = dividerDrawable.getIntrinsicHeight();
        }else if (orientation==LinearLayoutManager.HORIZONTAL){
            outRect.left = dividerDrawable.getIntrinsicWidth();
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // 先判断是否有设置Drawable，没有就pass
        if (dividerDrawable == null) {
            return;
        }

        // 分类绘制
        int size = parent.getChildCount();
        // Each divider spans from the parent's left padding to its full width and sits just below
        // the child's bottom margin; a child with bottom 100 and margin 4 and a 2-pixel drawable
        // gets bounds from 104 to 106.
        if (orientation == LinearLayoutManager.VERTICAL) {
            int left = parent.getPaddingLeft();
            // 注意：这里使用getWidth()方法而不是getRight()
            int right = parent.getWidth();
            for (int i = 0; i < size; i++) {
                View view = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

                // 上下左右坐标设置，针对LinearLayoutManager
                int top = view.getBottom() + params.bottomMargin;
                int bottom = top + dividerDrawable.getIntrinsicHeight();

                // 下面画Drawable，四个参数意思分别是：left,top,right,bottom
                dividerDrawable.setBounds(left, top, right, bottom);
                dividerDrawable.draw(c);

                //partDivider 如果 i==0 的时候，画第一个View对用的上面的divider。
                if (i == 0) {
                   top = view.getTop() - params.topMargin;
                   bottom = top - dividerDrawable.getIntrinsicHeight();
                   dividerDrawable.setBounds(left, bottom, right, top);
                   dividerDrawable.draw(c);
                }
            }

        }else if (orientation==LinearLayoutManager.HORIZONTAL){

            // Each divider sits just left of the child's left margin: a child at left 50 with no
            // margin and a 3-pixel drawable gets left 47, right 50, with height running from the
            // paddings down to the parent's top padding plus the child height.
            for (int i = 0; i < size; i++) {
                View view = parent.getChildAt(i);
                RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) view.getLayoutParams();

                int top = parent.getPaddingTop() + view.getPaddingTop();
                int bottom = parent.getPaddingTop() + view.getHeight();
                int right = view.getLeft() - params.leftMargin;
                int left = right - dividerDrawable.getIntrinsicWidth();

                dividerDrawable.setBounds(left, top, right, bottom);
                dividerDrawable.draw(c);
            }

        }
    }
}
