/*
 * Wraps a SmartRefreshLayout and a SwipeRecyclerView into one view offering pull-to-refresh,
 * load-more and a right swipe menu on every row. Both gestures record which action is running in
 * mCurrentState and notify a single OnRecyclerRefreshListener; the caller loads data and then
 * calls onRefreshCompleted, which finishes the matching animation and returns to idle.
 * setLayoutManager must be called before setAdapter, because setAdapter hands the adapter to the
 * stored layout manager.
 */
package com.jallatec.newhdconcrete.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.newhdconcrete.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * 自定义RecyclerView封装类
 */
public class SwipePullRecycler extends FrameLayout {

    public static final int ACTION_IDLE = 0;//空闲
    public static final int ACTION_PULL_TO_REFRESH = 1;//刷新
    public static final int ACTION_LOAD_MORE_REFRESH = 2;//加载更多

    private SmartRefreshLayout mSwipeRefreshLayout;//刷新布局控件
    private SwipeRecyclerView mRecyclerView;//列表展示控件
    private BaseListAdapter adapter;

    /**
     * 当前状态
     */
    private int mCurrentState = ACTION_IDLE;

    private ILayoutManager mLayoutManager;

    private OnRecyclerRefreshListener listener;
    private boolean isPullToRefreshEnabled = true;

    public SwipePullRecycler(Context context) {
        super(context);
        setUpView();
    }

    public SwipePullRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView();
    }

    public SwipePullRecycler(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUpView();
    }

    /**
     * 初始化视图布局以及相关属性
     */
    private void setUpView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_swipe_pull_to_refresh, this, true);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mRecyclerView =  findViewById(R.id.swipe_RecyclerView);
        // This is a static field, so the new no-more-data text applies to every ClassicsFooter in
        // the process, not just this view.
        ClassicsFooter.REFRESH_FOOTER_NOTHING="以下没有更多数据了";
        mSwipeRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSwipeRefreshLayout.setOnRefreshListener(refreshlayout -> {
            // With no listener set, the state is not changed and nothing is notified.
            if (listener != null) {
                mCurrentState = ACTION_PULL_TO_REFRESH;
                listener.onRefresh(ACTION_PULL_TO_REFRESH);
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (listener != null) {
                mCurrentState = ACTION_LOAD_MORE_REFRESH;
                listener.onRefresh(ACTION_LOAD_MORE_REFRESH);
            }
        });
        // Each row gets one right-hand item 200px wide and full height, labelled with
        // handle_alarm; clicks on it reach the listener given to setOnItemMenuClick.
        SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
            /**创建右边的菜单*/
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            deleteItem.setWidth(200);
            deleteItem.setTextColorResource(R.color.white);
            deleteItem.setBackgroundColorResource(R.color.red1);
            deleteItem.setText(R.string.handle_alarm);
            rightMenu.addMenuItem(deleteItem);
        };
        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
    }
    /**
     * 设置侧滑菜单item的监听
     * */
    public void setOnItemMenuClick(OnItemMenuClickListener mMenuItemClickListener){
        mRecyclerView.setOnItemMenuClickListener(mMenuItemClickListener);
    }


    /**
     * 检查是否需要加载更多
     */
    private boolean checkIfLoadMore() {
        int lastVisiblePosition = mLayoutManager.findLastVisiblePosition();
        return (mLayoutManager.getLayoutManager().getItemCount() - lastVisiblePosition) < 5;
    }

    /**
     * 开启加载更多
     */
    public void enableLoadMore(boolean value) {
        mSwipeRefreshLayout.setEnableLoadMore(value);
    }
    //设置无更多数据
    public void setNoData(){
        mSwipeRefreshLayout.setNoMoreData(true);
    }
    //设置无更多数据
    public void setNoData(boolean p){
        mSwipeRefreshLayout.setNoMoreData(p);
    }
    /**
     * 开启下拉刷新
     */
    public void enablePullToRefresh(boolean value) {
        // Remembered so onRefreshCompleted does not re-enable the layout after a load-more when
        // pull-to-refresh has been turned off.
        isPullToRefreshEnabled = value;
        mSwipeRefreshLayout.setEnabled(value);
    }

    /**
     * 设置布局管理器
     */
    public void setLayoutManager(ILayoutManager layoutManager) {
        // Must run before setAdapter, which calls setUpAdapter on this manager.
        this.mLayoutManager = layoutManager;
        mRecyclerView.setLayoutManager(this.mLayoutManager.getLayoutManager());
    }

    /**
     * 添加列表项装饰
     */
    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        if (decor != null) {
            mRecyclerView.addItemDecoration(decor);
        }
    }

    /**
     * 设置适配器
     *
     * @param adapter 列表适配器
     */
    public void setAdapter(BaseListAdapter adapter) {
        this.adapter = adapter;
        mRecyclerView.setAdapter(this.adapter);
        mLayoutManager.setUpAdapter(adapter);
    }

    /**
     * 主动刷新
     */
    public void setRefreshing() {
        // Posting defers the work until the layout has been attached; it then scrolls to the top
        // and starts the header refresh, which reaches the refresh listener above.
        mSwipeRefreshLayout.post(() -> {
            setSelection(0);
            mSwipeRefreshLayout.autoRefresh();
        });
    }

    /**
     * 设置刷新和加载更多
     */
    public void setOnRefreshListener(OnRecyclerRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * 刷新结束处理
     */
    public void onRefreshCompleted() {
        switch (mCurrentState) {
            case ACTION_LOAD_MORE_REFRESH:
                mSwipeRefreshLayout.finishLoadMore();
                // The layout is re-enabled after a load-more only while pull-to-refresh is
                // allowed, so enablePullToRefresh(false) keeps holding.
                if (isPullToRefreshEnabled) {
                    mSwipeRefreshLayout.setEnabled(true);
                }
                break;
            case ACTION_PULL_TO_REFRESH:
                mSwipeRefreshLayout.finishRefresh();
                break;
        }
        // Resetting to idle turns a second call, or a call made while no action is running, into a
        // no-op.
        mCurrentState = ACTION_IDLE;
    }

    public void setSelection(int position) {
        // Jumps straight to the position with no scroll animation.
        mRecyclerView.scrollToPosition(position);
    }
    /**
     * 数据加载的两种状态
     */
    public interface OnRecyclerRefreshListener {
        /**
         * action is ACTION_PULL_TO_REFRESH for a pull or autoRefresh, and ACTION_LOAD_MORE_REFRESH
         * for a load-more.
         */
        void onRefresh(int action);
    }
}
