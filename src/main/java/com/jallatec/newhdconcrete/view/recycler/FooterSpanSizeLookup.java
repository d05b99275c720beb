package com.jallatec.newhdconcrete.view.recycler;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Lets section headers take a whole grid row; every other item takes one span.
 */
public class FooterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final BaseListAdapter adapter;
    private final int spanCount;

    public FooterSpanSizeLookup(BaseListAdapter adapter, int spanCount) {
        this.adapter = adapter;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.isSectionHeader(position) ? spanCount : 1;
    }
}
