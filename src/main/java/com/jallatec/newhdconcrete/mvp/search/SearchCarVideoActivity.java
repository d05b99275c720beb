/*
 * Shows a station's cars that have at least one video passage, split by three status tabs and
 * narrowed by a text search, and opens live video for a tapped car. initView first fills the lists
 * from the "carList" intent extra. Pull-to-refresh later asks the presenter to reload, and its
 * success callback rebuilds the same lists. carListEntities0 holds every car with passages, and
 * addCarList splits it into carListEntities1 and carListEntities2. carListEntities is the only
 * list the adapter shows; setList and the text watcher refill it from the source list that
 * position names.
 */
package com.jallatec.newhdconcrete.mvp.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.VideoCarListRecyclerAdapter;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.CarInfoEntity;
import com.jallatec.newhdconcrete.entity.PassageWayEntity;
import com.jallatec.newhdconcrete.mvp.home.contract.IStationCarListContract;
import com.jallatec.newhdconcrete.mvp.home.presenter.IStationCarListPresenterImpl;
import com.jallatec.newhdconcrete.mvp.video.VideoListPlayActivity;
import com.jallatec.newhdconcrete.utils.Function;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.mDividerItemDecoration;
import com.jallatec.newhdconcrete.view.recycler.CustomLinearLayoutManager;
import com.jallatec.newhdconcrete.view.recycler.PullRecycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCarVideoActivity extends BaseAppCompatActivity {
    private LinearLayout showData;
    private IStationCarListPresenterImpl iStationCarListPresenter;
    private EditText mileageCarQuery;
    /**
     * This is the adapter's backing list. It is always cleared and refilled in place and never
     * reassigned, so the adapter keeps pointing at the same object.
     */
    private List<CarInfoEntity> carListEntities = new ArrayList<>();
    private List<CarInfoEntity> carListEntities0 = new ArrayList<>();//全部
    /**
     * Holds cars whose pictureColorStatus is empty, null or anything other than "99". Only
     * addCarList fills it.
     */
    private List<CarInfoEntity> carListEntities1 = new ArrayList<>();//在线
    /**
     * Holds cars whose pictureColorStatus is "99". Only addCarList fills it.
     */
    private List<CarInfoEntity> carListEntities2 = new ArrayList<>();//离线
    /**
     * This is the selected tab's tag as a string, "0", "1" or "2", and picks the source list for
     * setList and the search filter. It outlives refreshes, so a reload stays on the chosen tab.
     */
    private String position = "0";
    private PullRecycler videoSelectCarRecyclerView;
    private VideoCarListRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window pans to keep the search field above the soft keyboard instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_search_car_video);
        initView();
        // This must follow initView because the success callback uses the adapter, the search
        // field and the recycler view. It only builds the presenter; loads are triggered through
        // the refresh listener.
        getStationCarList();
    }

    public void getStationCarList() {
        iStationCarListPresenter = new IStationCarListPresenterImpl(this, new IStationCarListContract.IView() {
            @Override
            public void success(List<CarInfoEntity> list) {
                // An empty result only shows a toast and does not return, so the lists end up
                // empty and the placeholder is shown.
                if (list.size() == 0) {
                    Toa.showShortTop(getApplicationContext(), "暂无车辆信息");
                }
                Function.hideSoftKeyboard(SearchCarVideoActivity.this);
                // Clearing the text fires the text watcher, which briefly refills carListEntities
                // from the old lists; clearList and setList below then replace that content.
                mileageCarQuery.setText("");
                clearList();
                for (int i = 0; i < list.size(); i++) {
                    CarInfoEntity bean = list.get(i);
                    String passageList = bean.getList();
                    // A car with no passage JSON, or with an empty passage array, is left out of
                    // every list.
                    if (!TextUtils.isEmpty(passageList)) {
                        List<PassageWayEntity> passageWayList = JSON.parseArray(passageList, PassageWayEntity.class);
                        if (passageWayList.size() > 0) {
                            carListEntities0.add(bean);
                        }
                    }

                }
                // setList below clears carListEntities again and refills it for the current tab,
                // so this line's content does not survive.
                carListEntities.addAll(carListEntities0);
                addCarList();
                // This reapplies the selected tab, so after a refresh the online tab still shows
                // only online cars.
                setList(position);
                // This stops the pull-to-refresh indicator; showErrInfo does the same on failure
                // so the spinner never stays stuck.
                videoSelectCarRecyclerView.onRefreshCompleted();
            }

            @Override
            public String getPar() {
                Map<String, Object> map = new HashMap<>();
                // groupId and stationName are passed straight through from the launching intent.
                map.put("groupId", getIntent().getStringExtra("groupId"));
                map.put("stationName", getIntent().getStringExtra("stationName"));
                map.put("pageNum", "0");
                map.put("pageSize", "0");
                return JSON.toJSONString(map);
            }

            @Override
            public void showErrInfo(String msg) {
                Toa.showShort(msg);
                videoSelectCarRecyclerView.onRefreshCompleted();
            }

        });

    }

    protected void initView() {
        showData = findViewById(R.id.show_data);
        ImageView iv_back = findViewById(R.id.iv_backs);
        iv_back.setOnClickListener(v -> finish());
        mileageCarQuery = findViewById(R.id.unload_car_query);
        mileageCarQuery.addTextChangedListener(new NewFuzzyQueryTextChangeListener());
        mileageCarQuery.setOnEditorActionListener((v, actionId, event) -> {
            Function.hideSoftKeyboard(SearchCarVideoActivity.this);
            return true;
        });
        TabLayout mTabLayout = findViewById(R.id.video_tablayout);
        // Each tab's tag is its index 0–2, which onTabSelected turns into position and which
        // matches the numbering of the three source lists.
        String[] titles = {"全部", "在线", "离线"};
        for (int i = 0; i < 3; i++) {
            //add tab
            mTabLayout.addTab(mTabLayout.newTab().setText(titles[i]).setTag(i));
        }
        /*Tab选中监听*/
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                position = String.valueOf(tab.getTag());
                Function.hideSoftKeyboard(SearchCarVideoActivity.this);
                // The search is cleared so the new tab starts unfiltered. The watcher's refill is
                // then overwritten by setList.
                mileageCarQuery.setText("");
                setList(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if ("2".equals(String.valueOf(tab.getTag()))) {

                }
            }
        });
        videoSelectCarRecyclerView = findViewById(R.id.video_select_car_recyclerView);
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(getApplicationContext());
        videoSelectCarRecyclerView.setLayoutManager(manager);
        videoSelectCarRecyclerView.addItemDecoration(getItemDecoration());
        // Only pull-to-refresh is enabled, since the request fetches the whole car list at once.
        videoSelectCarRecyclerView.enableLoadMore(false);
        // The lambda reads iStationCarListPresenter when a refresh fires, so it relies on
        // getStationCarList having created it.
        videoSelectCarRecyclerView.setOnRefreshListener(v -> iStationCarListPresenter.getMessage());
        videoSelectCarRecyclerView.setRefreshing();
        // The first list comes from the intent's "carList" JSON and is shown before any network
        // load. It goes through the same passage filter as the success callback.
        List<CarInfoEntity> list = JSON.parseArray(getIntent().getStringExtra("carList"), CarInfoEntity.class);
        clearList();
        for (int i = 0; i < list.size(); i++) {
            CarInfoEntity bean = list.get(i);
            String passageList = bean.getList();
            if (!TextUtils.isEmpty(passageList)) {
                List<PassageWayEntity> passageWayList = JSON.parseArray(passageList, PassageWayEntity.class);
                if (passageWayList.size() > 0) {
                    carListEntities0.add(bean);
                    // carListEntities is filled directly here because the adapter does not exist
                    // yet, and setList would call notifyDataSetChanged on it.
                    carListEntities.add(bean);
                }
            }

        }
        addCarList();
        adapter = new VideoCarListRecyclerAdapter(carListEntities, this);
        videoSelectCarRecyclerView.setAdapter(adapter);
        // This lambda's position parameter hides the tab field. It is a row index into
        // carListEntities, the list currently displayed.
        adapter.setOnItemClickListener((view, position) -> {
            // A status of "99" is refused with the offline message and "0" with the engine-off
            // message. Any other status with passage data opens the player.
            if ("99".equals(carListEntities.get(position).getPictureColorStatus())) {
                Toa.showShort("车辆离线，无法查看实时视频！");
                return;
            }
            if ("0".equals(carListEntities.get(position).getPictureColorStatus())) {
                Toa.showShort("车辆熄火，无法查看实时视频！");
                return;
            }
            if (!TextUtils.isEmpty(carListEntities.get(position).getList())) {
                Logger.e(carListEntities.get(position).getList());
                Intent intent = new Intent(this, VideoListPlayActivity.class);
                CarInfoEntity bean = carListEntities.get(position);
                // The direction is copied into dir before serialising, so the JSON carries it
                // under that field as well.
                bean.setDir(bean.getDirection());
                Gson gson = new Gson();
                String str = gson.toJson(bean);
                intent.putExtra("groupId", getIntent().getStringExtra("groupId"));
                intent.putExtra("carEntity", str);
                startActivity(intent);
            }
        });
        setVisibility();
    }

    /**
     * The lists are cleared in place so the adapter's reference to carListEntities stays valid.
     */
    private void clearList() {
        carListEntities.clear();
        carListEntities0.clear();
        carListEntities1.clear();
        carListEntities2.clear();
    }

    /**
     * This appends to lists 1 and 2 without clearing them, so callers run clearList first or cars
     * would repeat. For example, status "99" goes to list 2, while "0", "" or null all go to list
     * 1.
     */
    private void addCarList() {
        for (int i = 0; i < carListEntities0.size(); i++) {
            CarInfoEntity bean = carListEntities0.get(i);
            String pictureColorStatus = bean.getPictureColorStatus();
            if (!TextUtils.isEmpty(pictureColorStatus)) {
                if ("99".equals(pictureColorStatus)) {
                    carListEntities2.add(bean);
                } else {
                    carListEntities1.add(bean);
                }
            } else {
                carListEntities1.add(bean);
            }
        }
    }

    /**
     * A status other than "0", "1" or "2" leaves the list empty. This must not run before the
     * adapter is created.
     */
    private void setList(String status) {
        carListEntities.clear();
        if ("2".equals(status)) {
            carListEntities.addAll(carListEntities2);
        } else if ("1".equals(status)) {
            carListEntities.addAll(carListEntities1);
        } else if ("0".equals(status)) {
            carListEntities.addAll(carListEntities0);
        }
        adapter.notifyDataSetChanged();
        setVisibility();
    }

    private RecyclerView.ItemDecoration getItemDecoration() {
        return new mDividerItemDecoration(getApplicationContext(), R.drawable.list_divider1);
    }

    /**
     * 根据列表是否为空显示或隐藏默认界面
     */
    private void setVisibility() {
        if (carListEntities.size() == 0) {
            showData.setVisibility(View.VISIBLE);
        } else {
            showData.setVisibility(View.GONE);
        }
    }


    /**
     * Filters the current tab's source list as the search text changes.
     */
    private final class NewFuzzyQueryTextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The result is always rebuilt from the tab's full source list. Narrowing or widening
            // the text therefore never filters an already-filtered list.
            carListEntities.clear();
            if (!TextUtils.isEmpty(editable)) {
                String searchText = editable.toString();
                String selfId, certId;
                if ("0".equals(position)) {
                    for (int i = 0; i < carListEntities0.size(); i++) {
                        selfId = carListEntities0.get(i).getSelfId();
                        certId = carListEntities0.get(i).getCertId();
                        // A car matches if either certId or selfId contains the text,
                        // case-sensitively; null or empty ids never match. For example, "12"
                        // matches certId "A1234".
                        if ((!TextUtils.isEmpty(certId) && certId.contains(searchText))
                                || (!TextUtils.isEmpty(selfId) && selfId.contains(searchText))) {
                            carListEntities.add(carListEntities0.get(i));
                        }
                    }
                } else if ("1".equals(position)) {
                    for (int i = 0; i < carListEntities1.size(); i++) {
                        selfId = carListEntities1.get(i).getSelfId();
                        certId = carListEntities1.get(i).getCertId();
                        if ((!TextUtils.isEmpty(certId) && certId.contains(searchText))
                                || (!TextUtils.isEmpty(selfId) && selfId.contains(searchText))) {
                            carListEntities.add(carListEntities1.get(i));
                        }
                    }
                } else if ("2".equals(position)) {
                    for (int i = 0; i < carListEntities2.size(); i++) {
                        selfId = carListEntities2.get(i).getSelfId();
                        certId = carListEntities2.get(i).getCertId();
                        if ((!TextUtils.isEmpty(certId) && certId.contains(searchText))
                                || (!TextUtils.isEmpty(selfId) && selfId.contains(searchText))) {
                            carListEntities.add(carListEntities2.get(i));
                        }
                    }
                }
            } else {
                // Empty text restores the whole list for the current tab.
                if ("0".equals(position)) {
                    carListEntities.addAll(carListEntities0);
                } else if ("1".equals(position)) {
                    carListEntities.addAll(carListEntities1);
                } else if ("2".equals(position)) {
                    carListEntities.addAll(carListEntities2);
                }
            }
            adapter.notifyDataSetChanged();
            setVisibility();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the car entries before the activity is destroyed.
        clearList();
        super.onDestroy();
    }
}
