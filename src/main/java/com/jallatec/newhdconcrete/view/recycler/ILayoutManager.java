/*
 * Lets SwipePullRecycler use different layout managers through one contract.
 */
package com.jallatec.newhdconcrete.view.recycler;

import androidx.recyclerview.widget.RecyclerView;

public interface ILayoutManager {
    int findLastVisiblePosition();
    void setUpAdapter(BaseListAdapter adapter);
    RecyclerView.LayoutManager getLayoutManager();
}
