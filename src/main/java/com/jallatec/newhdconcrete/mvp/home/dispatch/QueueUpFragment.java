/*
 * Shows the selected station's queue-up list in a pull-to-refresh recycler and lets the user phone
 * the person on a row. Loading works as in the departure list: the station comes from preferences,
 * the presenter fetches, and `success` or `showErrInfo` posts a sticky `MessageEvent8(0)`.
 * `MessageEvent1` type 1 reloads the station, and type 2 polls only while resumed. Tapping a row's
 * right-click target saves the mobile number and calls `call`. `call` checks the `CALL_PHONE`
 * permission, and when it is missing it asks for it, so `onRequestPermissionsResult` dials the
 * saved number later.
 */
package com.jallatec.newhdconcrete.mvp.home.dispatch;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.QueueUpAdapter;
import com.jallatec.newhdconcrete.base.BaseFragment;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.MessageEvent1;
import com.jallatec.newhdconcrete.entity.MessageEvent8;
import com.jallatec.newhdconcrete.entity.QueueUpInfo;
import com.jallatec.newhdconcrete.entity.StationListEntity;
import com.jallatec.newhdconcrete.mvp.home.dispatch.contract.IQueueUpListContract;
import com.jallatec.newhdconcrete.mvp.home.dispatch.presenter.IQueueUpListPresenterImpl;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.RecyclerViewDividerItemDecoration;
import com.jallatec.newhdconcrete.view.recycler.CustomLinearLayoutManager;
import com.jallatec.newhdconcrete.view.recycler.ILayoutManager;
import com.jallatec.newhdconcrete.view.recycler.PullRecycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QueueUpFragment extends BaseFragment implements PullRecycler.OnRecyclerRefreshListener, IQueueUpListContract.IView {
    private IQueueUpListPresenterImpl iQueueUpListPresenter;
    private String groupId, stationId;
    /**
     * Set in `onResume` and cleared in `onPause`, so polling by type-2 events runs only while this
     * fragment is in the foreground.
     */
    private boolean isRefresh = false;

    /**
     * Shared by reference with the adapter, so the list is replaced in place and then notified.
     */
    private List<QueueUpInfo> mData = new ArrayList<>();
    private QueueUpAdapter mAdapter;

    private PullRecycler recycler;
    private LinearLayout showData;

    @Override
    public void onResume() {
        Logger.e("onResume1");
        isRefresh = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        isRefresh = false;
        Logger.e("onPause1");
        super.onPause();
    }

    private void initData() {
        // `key_station` is a JSON array of stations and `key_station_position` an index into it;
        // an index outside that array makes `get(pos)` throw.
        String beanString = PrefsUtil.getInstance(getActivity()).getString("key_station");
        int pos = PrefsUtil.getInstance(getActivity()).getInt("key_station_position");
        List<StationListEntity> list = JSON.parseArray(beanString, StationListEntity.class);
        this.groupId = list.get(pos).getGroupId();
        this.stationId = String.valueOf(list.get(pos).getStationId());
    }

    /**
     * 接收信息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getActivityMsg(MessageEvent1 event) {
        // Type 1 re-reads the station ids before refreshing, so `getPar` sends the new selection.
        if (event.getType() == 1) {
            initData();
            recycler.setRefreshing();
        } else if (event.getType() == 2) {
            if (isRefresh) {
                iQueueUpListPresenter.getMessage();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_queue_up, container, false);
        // The recycler and adapter are set up before the first fetch, because `success` touches
        // them.
        init(view);

        initData();

        iQueueUpListPresenter = new IQueueUpListPresenterImpl(getActivity(), this);
        iQueueUpListPresenter.getMessage();

        return view;
    }

    private void init(View view) {
        showData = view.findViewById(R.id.show_data);

        recycler = view.findViewById(R.id.pullRecycler);
        setUpAdapter();
        recycler.setOnRefreshListener(this);
        recycler.setLayoutManager(getLayoutManager());
        recycler.addItemDecoration(getItemDecoration());
        recycler.setAdapter(mAdapter);
        // Load-more is turned off because `getPar` asks for page 1 with a page size of 9999, so
        // the whole queue arrives in one response.
        recycler.enableLoadMore(false);
        // The number is saved before dialing, because when permission must first be requested the
        // dial happens later in `onRequestPermissionsResult`, which has only this field.
        mAdapter.setOnItemRightClickListener((itemView, position, mobile) -> {
            photoMobile = mobile;
            call("tel:" + mobile);
        });
    }


    private RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerViewDividerItemDecoration(20);
    }

    protected void setUpAdapter() {
        mAdapter = new QueueUpAdapter(mData, getContext());
    }

    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(getContext());
    }

    @Override
    public void onRefresh(int action) {
        // Sets `dispatchFragment.countDownTime` back to 6 on every pull, then fetches again.
        dispatchFragment.countDownTime = 6;
        iQueueUpListPresenter.getMessage();
    }

    @Override
    public void success(List<QueueUpInfo> list) {
        // Sticky, so a subscriber that registers later still receives the event after this load.
        EventBus.getDefault().postSticky(new MessageEvent8(0));
        mData.clear();
        mData.addAll(list);
        mAdapter.notifyDataSetChanged();
        recycler.onRefreshCompleted();
        // An empty list swaps the rows for the `showData` view.
        if (mData.size() == 0) {
            showData.setVisibility(View.VISIBLE);
        } else {
            showData.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPar() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", "1");
        // Page 1 of size 9999 requests the whole list at once.
        map.put("pageSize", "9999");
        map.put("stationId", this.stationId);
        map.put("groupId", this.groupId);
        return JSON.toJSONString(map);
    }

    @Override
    public void showErrInfo(String errMsg) {
        EventBus.getDefault().postSticky(new MessageEvent8(0));
        // The spinner stops, the old rows stay, and a toast shows only a non-empty error message.
        recycler.onRefreshCompleted();
        if (!TextUtils.isEmpty(errMsg)) {
            Toa.showShort(getContext(), errMsg);
        }
    }

    /**
     * 判断权限是否已经授予
     *
     * @param permission
     * @return
     */
    public boolean checkReadPermission(String permission, int requestCode) {
        // Returns true only when the permission is already granted; otherwise it starts a request
        // and returns false, and the answer comes back through `onRequestPermissionsResult` with
        // the same `requestCode`.
        boolean flag = true;
        if (ContextCompat.checkSelfPermission(getActivity(), permission)
                != PackageManager.PERMISSION_GRANTED) {
            flag = false;
            //没有权限，则申请权限
            requestPermissions(new String[]{permission}, requestCode);
        }
        return flag;
    }

    /**
     * Tags the `CALL_PHONE` request so its answer can be matched in `onRequestPermissionsResult`.
     */
    public static final int REQUEST_CALL_PERMISSION = 10112;
    /**
     * Holds the number from the last tapped row, kept so that a call can be retried once
     * permission is granted.
     */
    String photoMobile;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        /**
         * 请求权限的结果
         * 对应于checkReadPermission()中的申请权限
          */
        switch (requestCode) {
            case REQUEST_CALL_PERMISSION:
                // A denial or a cancelled request shows a toast. Otherwise the number saved from the
                // last tapped row is dialed.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    //用户不同意，做出其他操作
                    Toast.makeText(getActivity(), "请允许拨号权限", Toast.LENGTH_SHORT).show();
                } else {
                    call("tel:" + photoMobile);
                }
                break;
            default:
                break;
        }
    }

    /**
     * `str` must be a full `tel:` URI such as `tel:` followed by the number. `ACTION_CALL` places
     * the call straight away instead of opening the dialer, which is why `CALL_PHONE` is needed.
     */
    public void call(String str) {
        //先判断是否有权限，再决定是否打开拨号界面
        if (!checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
            // Without the permission nothing is started here, and a grant later re-enters `call`
            // with the saved number.
            return;
        }
        Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse(str));
        startActivity(intent1);
    }

}
