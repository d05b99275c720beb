/*
 * Wraps a SmartRefreshLayout around a RecyclerView inflated from widget_pull_to_refresh, and turns
 * the pull-down and load-more gestures into one onRefresh callback that carries the action.
 * mCurrentState remembers which gesture started the load, so onRefreshCompleted can end the
 * matching animation and return to idle. Callers set the layout manager first and then the
 * adapter, which is also handed to that manager.
 */
package com.jallatec.newhdconcrete.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.newhdconcrete.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * 自定义RecyclerView封装类: SwipePullRecycler without the swipe menu, on a plain RecyclerView.
 */
public class PullRecycler extends FrameLayout {

    /**
     * Values kept in mCurrentState and passed to onRefresh.
     */
    public static final int ACTION_IDLE = 0;//空闲
    public static final int ACTION_PULL_TO_REFRESH = 1;//刷新
    public static final int ACTION_LOAD_MORE_REFRESH = 2;//加载更多

    private SmartRefreshLayout mRefreshLayout;//刷新布局控件
    private RecyclerView mRecyclerView;//列表展示控件

    /**
     * 当前状态
     */
    private int mCurrentState = ACTION_IDLE;

    /**
     * Set by setLayoutManager and used by setAdapter, so it must not still be null when setAdapter
     * runs.
     */
    private ILayoutManager mLayoutManager;

    /**
     * Null until setOnRefreshListener is called; gestures before then neither change the state nor
     * call anything.
     */
    private OnRecyclerRefreshListener listener;

    public PullRecycler(Context context) {
        super(context);
        setUpView();
    }

    public PullRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView();
    }

    public PullRecycler(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUpView();
    }

    /**
     * 初始化视图布局以及相关属性
     */
    private void setUpView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_pull_to_refresh, this, true);
        mRefreshLayout = findViewById(R.id.pull_refresh_layout);
        mRecyclerView = findViewById(R.id.pull_recycler_view);
        // This assigns a static text on ClassicsFooter, so it changes the no-more-data label of
        // every classic footer in the app, not just this one.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "以下没有更多数据了";
        // Once no more data is set, the footer follows right after the last item instead of
        // staying at the bottom of the view.
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (listener != null) {
                // The state is set before the callback, so a completion reported from inside
                // onRefresh still finds the right gesture.
                mCurrentState = ACTION_PULL_TO_REFRESH;
                listener.onRefresh(ACTION_PULL_TO_REFRESH);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (listener != null) {
                mCurrentState = ACTION_LOAD_MORE_REFRESH;
                listener.onRefresh(ACTION_LOAD_MORE_REFRESH);
            }
        });
    }

    /**
     * 开启加载更多
     */
    public void enableLoadMore(boolean value) {
        // When false, the load-more gesture never reaches the listener.
        mRefreshLayout.setEnableLoadMore(value);
    }

    //设置无更多数据
    public void setNoData() {
        // Marks the list as fully loaded, so the footer shows the no-more-data label set in
        // setUpView.
        mRefreshLayout.setNoMoreData(true);
    }

    /**
     * 设置布局管理器
     */
    public void setLayoutManager(ILayoutManager layoutManager) {
        // Must be called before setAdapter, which passes the adapter to this manager.
        this.mLayoutManager = layoutManager;
        mRecyclerView.setLayoutManager(this.mLayoutManager.getLayoutManager());
    }

    /**
     * 添加列表项装饰
     */
    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        // A null decoration is ignored.
        if (decor != null) {
            mRecyclerView.addItemDecoration(decor);
        }
    }

    /**
     * 设置适配器
     */
    public void setAdapter(BaseListAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
        // Depends on setLayoutManager having run first; otherwise mLayoutManager is null here.
        mLayoutManager.setUpAdapter(adapter);
    }

    /**
     * 主动刷新
     */
    public void setRefreshing() {
        // Posted so it runs after the current UI pass; the list goes back to the top first.
        mRefreshLayout.post(() -> {
            mRecyclerView.scrollToPosition(0);
            mRefreshLayout.autoRefresh();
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
        // In the idle state neither animation is ended; the state is reset to idle in every case.
        switch (mCurrentState) {
            case ACTION_LOAD_MORE_REFRESH:
                mRefreshLayout.finishLoadMore();
                break;
            case ACTION_PULL_TO_REFRESH:
                mRefreshLayout.finishRefresh();
                break;
        }
        mCurrentState = ACTION_IDLE;
    }

    /**
     * Scrolls with animation to the position, e.g. a group header.
     */
    public void smoothScrollToPosition(int position) {
        mRecyclerView.smoothScrollToPosition(position);
    }

    /**
     * 数据加载的两种状态
     */
    public interface OnRecyclerRefreshListener {
        /**
         * action is ACTION_PULL_TO_REFRESH or ACTION_LOAD_MORE_REFRESH; setRefreshing also arrives
         * here as a pull refresh, through the refresh listener.
         */
        void onRefresh(int action);
    }
}
