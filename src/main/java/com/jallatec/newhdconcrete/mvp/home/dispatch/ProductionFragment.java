/*
 * Shows the production task list for the station chosen in preferences, and labels the list's
 * column headers from the user's display settings. Two presenters run side by side: the settings
 * presenter returns four type ids that set the headers and the adapter, and the list presenter
 * fills mData through success. initData reads groupId and stationId, and getPar sends them with
 * each list request. Both presenters are asked again on pull-to-refresh, on a type-2 MessageEvent1
 * while the fragment is resumed, and (settings only) when the explain icon is tapped.
 */
package com.jallatec.newhdconcrete.mvp.home.dispatch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.ProductionListAdapter;
import com.jallatec.newhdconcrete.base.BaseFragment;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.MessageEvent1;
import com.jallatec.newhdconcrete.entity.MessageEvent8;
import com.jallatec.newhdconcrete.entity.ProductionListEntity;
import com.jallatec.newhdconcrete.entity.ProductionTypeEntity;
import com.jallatec.newhdconcrete.entity.StationListEntity;
import com.jallatec.newhdconcrete.mvp.home.dispatch.contract.IProductionListContract;
import com.jallatec.newhdconcrete.mvp.home.dispatch.presenter.IProductionListPresenterImpl;
import com.jallatec.newhdconcrete.mvp.setting.SettingProductionActivity;
import com.jallatec.newhdconcrete.mvp.setting.contract.IGetSettingProductionContract;
import com.jallatec.newhdconcrete.mvp.setting.presenter.IGetSettingProductionPresenterImpl;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.mDividerItemDecoration;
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

//生产任务
public class ProductionFragment extends BaseFragment implements PullRecycler.OnRecyclerRefreshListener, IProductionListContract.IView {
    private PullRecycler recycler;
    private ProductionListAdapter mAdapter;
    /**
     * The adapter is built on this same list, so success clears and refills it in place instead of
     * assigning a new list.
     */
    private List<ProductionListEntity> mData = new ArrayList<>();
    private String groupId;
    private String stationId;

    private LinearLayout showData;
    private IProductionListPresenterImpl iProductionListPresenter;

    /**
     * Is true only between onResume and onPause, so type-2 events refresh the list only while the
     * fragment is resumed.
     */
    private boolean isRefresh = false;

    private IGetSettingProductionPresenterImpl iGetSettingProductionPresenter;

    /**
     * These four tables map a setting type id to its header name; id 0 ("无") means the column is
     * hidden, and initSet searches them.
     */
    private ArrayList<ProductionTypeEntity> list = new ArrayList<>();
    private ArrayList<ProductionTypeEntity> list1 = new ArrayList<>();
    private ArrayList<ProductionTypeEntity> list2 = new ArrayList<>();
    private ArrayList<ProductionTypeEntity> list3 = new ArrayList<>();
    /**
     * Assigned in init, before any settings callback can call initSet on them.
     */
    public TextView list_text1,list_text2,list_text3,list_text4,list_text5,list_text6;

    public String getGroupId() {
        return groupId;
    }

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

    /**
     * Expects key_station to hold a JSON array of stations with an entry at index
     * key_station_position; the entry there supplies groupId and stationId for getPar.
     */
    private void initData() {
        String s = PrefsUtil.getInstance(getActivity()).getString("key_station");
        int position = PrefsUtil.getInstance(getActivity()).getInt("key_station_position");
        List<StationListEntity> stationList = JSON.parseArray(s, StationListEntity.class);
        groupId = stationList.get(position).getGroupId();
        stationId = String.valueOf(stationList.get(position).getStationId());

        // initData runs again on each type-1 event, so the tables are cleared first; otherwise the
        // entries would pile up as duplicates.
        list.clear();
        list1.clear();
        list2.clear();
        list3.clear();

        list.add(new ProductionTypeEntity(1,"距工地距离"));
        list.add(new ProductionTypeEntity(2,"离开搅拌站时长"));
        list.add(new ProductionTypeEntity(3,"任务方量"));
        list.add(new ProductionTypeEntity(0,"无"));

        list1.add(new ProductionTypeEntity(1,"距搅拌站距离"));
        list1.add(new ProductionTypeEntity(2,"离开工地时长"));
        list1.add(new ProductionTypeEntity(3,"任务方量"));
        list1.add(new ProductionTypeEntity(0,"无"));

        list2.add(new ProductionTypeEntity(1,"卸料时长"));
        list2.add(new ProductionTypeEntity(2,"等待卸料时长"));
        list2.add(new ProductionTypeEntity(3,"卸料次数"));
        list2.add(new ProductionTypeEntity(4,"任务方量"));
        list2.add(new ProductionTypeEntity(0,"无"));

        list3.add(new ProductionTypeEntity(1,"卸料时长"));
        list3.add(new ProductionTypeEntity(2,"等待卸料时长"));
        list3.add(new ProductionTypeEntity(3,"卸料次数"));
        list3.add(new ProductionTypeEntity(4,"任务方量"));
        list3.add(new ProductionTypeEntity(0,"无"));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getActivityMsg(MessageEvent1 event) {
        // Type 1 means the chosen station changed, so the ids are re-read before the recycler is
        // put into its refreshing state; type 2 calls both presenters directly.
        if (event.getType() == 1) {
            //重新读取站点并刷新
            initData();
            recycler.setRefreshing();
        } else if (event.getType() == 2 && isRefresh) {
            //页面可见时刷新
            iGetSettingProductionPresenter.getMessage();
            iProductionListPresenter.getMessage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData runs before the presenters are created, so the first getPar already carries the
        // stored station; init must also run first, because the callbacks use mAdapter and the
        // header views.
        View view = inflater.inflate(R.layout.activity_production, container, false);
        initData();
        init(view);

        iGetSettingProductionPresenter = new IGetSettingProductionPresenterImpl(getActivity(), new IGetSettingProductionContract.IView() {
            @Override
            public void success(int backStationType, int transportType, int unloadTimeType1, int unloadTimeType2) {
                initSet(backStationType,transportType,unloadTimeType1,unloadTimeType2);
                mAdapter.setShowBackStationType(backStationType);
                mAdapter.setShowTransportType(transportType);
                mAdapter.setShowUnloadTimeType1(unloadTimeType1);
                mAdapter.setShowUnloadTimeType2(unloadTimeType2);
                // The four setters only store the types, and this notify redraws the rows that are
                // already shown with the new columns.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void showErrInfo(String errInfo) {
                // A blank error message is dropped here, so a failed settings request shows no
                // toast.
                if (!TextUtils.isEmpty(errInfo)) {
                    Toa.showShort(errInfo);
                }
            }

        });
        iGetSettingProductionPresenter.getMessage();

        // The fragment is the list presenter's view, so results arrive in success and showErrInfo,
        // and parameters come from getPar.
        iProductionListPresenter = new IProductionListPresenterImpl(getActivity(), this);
        iProductionListPresenter.getMessage();

        return view;
    }

    /**
     * Each id is looked up in its own table; a match sets the header text, and id 0 hides it. For
     * example, backStationType 2 makes list_text1 read "离开搅拌站时长" and become visible, while 0 sets
     * it to "无" and makes it GONE. An id found in no table leaves that header as it was.
     */
    private void initSet(int backStationType,int transportType,int unloadTimeType1,int unloadTimeType2){
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTypeId() == backStationType){
                list_text1.setText(list.get(i).getTypeName());
                if (backStationType == 0) {
                    list_text1.setVisibility(View.GONE);
                } else {
                    list_text1.setVisibility(View.VISIBLE);
                }
            }
        }

        for (int i = 0; i < list1.size(); i++) {
            if (list1.get(i).getTypeId() == transportType){
                list_text2.setText(list1.get(i).getTypeName());
                if (transportType == 0) {
                    list_text2.setVisibility(View.GONE);
                } else {
                    list_text2.setVisibility(View.VISIBLE);
                }
            }
        }

        // Each unload type drives two headers at once: list_text3 and list_text5 for the first
        // type, list_text4 and list_text6 for the second.
        for (int i = 0; i < list2.size(); i++) {
            if (list2.get(i).getTypeId() == unloadTimeType1){
                list_text3.setText(list2.get(i).getTypeName());
                list_text5.setText(list2.get(i).getTypeName());
                if (unloadTimeType1 == 0) {
                    list_text3.setVisibility(View.GONE);
                    list_text5.setVisibility(View.GONE);
                } else {
                    list_text3.setVisibility(View.VISIBLE);
                    list_text5.setVisibility(View.VISIBLE);
                }
            }
        }

        for (int i = 0; i < list3.size(); i++) {
            if (list3.get(i).getTypeId() == unloadTimeType2){
                list_text4.setText(list3.get(i).getTypeName());
                list_text6.setText(list3.get(i).getTypeName());
                if (unloadTimeType2 == 0) {
                    list_text4.setVisibility(View.GONE);
                    list_text6.setVisibility(View.GONE);
                } else {
                    list_text4.setVisibility(View.VISIBLE);
                    list_text6.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void init(View view) {
        showData = view.findViewById(R.id.show_data);
        recycler = view.findViewById(R.id.pullRecycler);
        setUpAdapter();
        recycler.setOnRefreshListener(this);
        recycler.setLayoutManager(getLayoutManager());
        recycler.addItemDecoration(getItemDecoration());

        recycler.setAdapter(mAdapter);

        // Each request returns the whole list, so there is no paging and load-more stays off.
        recycler.enableLoadMore(false);


        ImageView explain_image = (ImageView) view.findViewById(R.id.explain_image);
        final RelativeLayout layout_tips = (RelativeLayout) view.findViewById(R.id.layout_tips);
        //提示说明默认显示，点击后不再显示
        if (PrefsUtil.getInstance(getActivity()).getBoolean("key_tips1", true)) {
            layout_tips.setVisibility(View.VISIBLE);
        } else {
            layout_tips.setVisibility(View.GONE);
        }
        // Shows the tips again without changing the saved preference, and re-reads the settings so
        // the headers are current.
        explain_image.setOnClickListener(view1 -> {
            layout_tips.setVisibility(View.VISIBLE);
            iGetSettingProductionPresenter.getMessage();
        });
        // Hiding the tips here also saves false, so they stay hidden on later launches.
        layout_tips.setOnClickListener(view1 -> {
            layout_tips.setVisibility(View.GONE);
            PrefsUtil.getInstance(getActivity()).saveBoolean("key_tips1", false);
        });

        list_text1 = view.findViewById(R.id.list_text1);
        list_text2 = view.findViewById(R.id.list_text2);
        list_text3 = view.findViewById(R.id.list_text3);
        list_text4 = view.findViewById(R.id.list_text4);
        list_text5 = view.findViewById(R.id.list_text5);
        list_text6 = view.findViewById(R.id.list_text6);
        Button btn_setting = view.findViewById(R.id.btn_setting);
        // Opens the settings screen; the new choices show up the next time the settings presenter
        // answers, for example on a refresh.
        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingProductionActivity.class);
                startActivity(intent);
                layout_tips.setVisibility(View.GONE);
            }
        });
    }

    private RecyclerView.ItemDecoration getItemDecoration() {
        return new mDividerItemDecoration(getActivity(), R.drawable.list_divider5);
    }

    protected void setUpAdapter() {
        mAdapter = new ProductionListAdapter(getActivity(), mData, this);
    }

    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(getActivity());
    }

    /**
     * The action value is ignored; each refresh sets countDownTime back to 6 and requests both the
     * settings and the list.
     */
    @Override
    public void onRefresh(int action) {
        dispatchFragment.countDownTime = 6;
        iGetSettingProductionPresenter.getMessage();
        iProductionListPresenter.getMessage();
    }

    @Override
    public void success(List<ProductionListEntity> productionList) {
        // The sticky MessageEvent8(0) is posted on success and on failure alike, so subscribers
        // are told after every list request.
        EventBus.getDefault().postSticky(new MessageEvent8(0));
        mData.clear();
        mData.addAll(productionList);
        mAdapter.notifyDataSetChanged();
        recycler.onRefreshCompleted();
        // An empty result turns load-more off again and shows the empty-state view instead of the
        // list.
        if (mData.size() == 0) {
            //没有更多数据了
            recycler.enableLoadMore(false);
            showData.setVisibility(View.VISIBLE);
        } else {
            showData.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPar() {
        // Builds a JSON object holding only stationId and groupId, taken from the latest initData.
        Map<String, String> map = new HashMap<>();
        map.put("stationId", stationId);
        map.put("groupId", groupId);
        return JSON.toJSONString(map);
    }

    @Override
    public void showErrInfo(String errInfo) {
        // Ends the refresh on failure as well, so the pull indicator does not keep spinning; the
        // old rows stay in mData.
        EventBus.getDefault().postSticky(new MessageEvent8(0));
        Toa.showShort(errInfo);
        recycler.onRefreshCompleted();
    }

}
