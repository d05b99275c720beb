/*
 * Adapts GridLayoutManager to ILayoutManager so SwipePullRecycler can read the last visible
 * position and install a span lookup built from the adapter. getLayoutManager returns the manager
 * itself for handing to the RecyclerView.
 */
package com.jallatec.newhdconcrete.view.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MyGridLayoutManager extends GridLayoutManager implements ILayoutManager {
    public MyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public int findLastVisiblePosition() {
        return findLastVisibleItemPosition();
    }

    @Override
    public void setUpAdapter(BaseListAdapter adapter) {
        // The span count is captured when this is called, so a later setSpanCount call leaves the
        // lookup using the old count.
        super.setSpanSizeLookup(new FooterSpanSizeLookup(adapter, getSpanCount()));
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return this;
    }
}
