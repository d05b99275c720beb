/*
 * Adds a fixed gap of the given pixel height above every item except the one at adapter position
 * 0. Nothing is drawn, so whatever lies behind the items shows through the gap.
 */
package com.jallatec.newhdconcrete.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewDividerItemDecoration extends RecyclerView.ItemDecoration {

    private int height;//分割线高度

    public RecyclerViewDividerItemDecoration(int height){
        this.height = height;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Uses the adapter position, so a view reporting NO_POSITION (−1) also gets the gap.
        if(parent.getChildAdapterPosition(view) != 0){
            //不是第一个的格子都设一个top
            outRect.top = height;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    }


}
