package com.jallatec.newhdconcrete.view.recycler;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list manager that PullRecycler and SwipePullRecycler can drive through ILayoutManager.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager implements ILayoutManager {
    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public int findLastVisiblePosition() {
        // Returns -1 (NO_POSITION) when no item is visible.
        return findLastVisibleItemPosition();
    }

    @Override
    public void setUpAdapter(BaseListAdapter adapter) {
        // A linear list needs nothing from the adapter.
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return this;
    }
}
