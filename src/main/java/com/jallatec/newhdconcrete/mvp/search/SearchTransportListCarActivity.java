/*
 * Lets the user pick trucks from a station's car list and returns the picked ones to the calling
 * screen. onCreate builds the views in initTitleBar, then getStationCarList reads any earlier
 * selection from the "mlist" extra and asks the presenter for the station's cars; the success
 * callback fills two lists and pre-checks cars whose carId matches the earlier selection.
 * mListCar1 holds every loaded car and mListCar holds the cars the query box currently shows; both
 * hold the same entity objects, so a checked flag set in the filtered view stays on the car in the
 * full list. The confirm button sends the checked cars back as JSON with setResult.
 */
package com.jallatec.newhdconcrete.mvp.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.SelectCarRecyclerAdapter;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.entity.CarInfoEntity;
import com.jallatec.newhdconcrete.mvp.home.contract.IStationCarListContract;
import com.jallatec.newhdconcrete.mvp.home.presenter.IStationCarListPresenterImpl;
import com.jallatec.newhdconcrete.mvp.statistics.car.CarTransportListActivity;
import com.jallatec.newhdconcrete.utils.Function;
import com.jallatec.newhdconcrete.utils.Toa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchTransportListCarActivity extends BaseAppCompatActivity {

    /**
     * Grid of selectable cars; its adapter is bound to mListCar, so every change to that list must
     * be followed by a notify call.
     */
    private RecyclerView SelectCarRecyclerView;
    private SelectCarRecyclerAdapter adapter;
    private TextView mSelectCar;
    private CheckBox selectAllCar;
    private EditText mileageCarQuery;

    /**
     * Cars currently shown, rebuilt from mListCar1 by the query filter.
     */
    private List<CarInfoEntity> mListCar = new ArrayList<>();
    /**
     * Every car loaded for the station; the filter reads from it and never changes it.
     */
    private List<CarInfoEntity> mListCar1 = new ArrayList<>();

    /**
     * Cars selected before this screen opened, parsed from the "mlist" extra and only used to
     * pre-check matching cars.
     */
    private List<CarInfoEntity> mListStr = new ArrayList<>();

    private IStationCarListPresenterImpl iStationCarListPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_more_car);
        // The views must exist before getStationCarList runs, because it sets the select-all label
        // and the success callback uses the adapter and query box.
        initTitleBar();
        getStationCarList();
    }

    public void getStationCarList() {

        String mlist = getIntent().getStringExtra("mlist");
        // An empty or absent extra skips pre-selection, leaving every car unchecked.
        if (!TextUtils.isEmpty(mlist)) {
            List<CarInfoEntity> carinfo = JSON.parseArray(mlist, CarInfoEntity.class);
            mListStr.addAll(carinfo);
            if (mListStr.size() > 0) {
                selectAllCar.setText("已选择" + mListStr.size() + "台车");
            }
        }

        // The callback runs with the presenter's result; an empty result only shows a toast, so
        // the lists and the select-all box stay unchanged.
        iStationCarListPresenter = new IStationCarListPresenterImpl(this, new IStationCarListContract.IView() {
            @Override
            public void success(List<CarInfoEntity> carInfoEntities){
                if (carInfoEntities.size() == 0){
                    Toa.showShortTop(getApplicationContext(),"暂无车辆信息");
                }else {
                    Function.hideSoftKeyboard(SearchTransportListCarActivity.this);
                    mileageCarQuery.setText("");
                    mListCar.addAll(carInfoEntities);
                    mListCar1.addAll(carInfoEntities);
                    // Cars are matched to the earlier selection by carId, comparing every loaded
                    // car with every selected one; e.g. 20 loaded cars and 3 selected ones make 60
                    // comparisons.
                    if (mListStr.size() > 0) {
                        for (int i = 0; i < mListCar.size(); i++) { //所有车辆
                            for (int j = 0; j < mListStr.size(); j++) { //选中车辆
                                if (mListStr.get(j).getCarId().equals(mListCar.get(i).getCarId())) {
                                    mListCar.get(i).setChecked(true);
                                }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // The select-all box is ticked only when every loaded car ends up checked.
                    int checkedCount = 0;
                    for (CarInfoEntity car : mListCar) {
                        if (car.isChecked()) {
                            checkedCount++;
                        }
                    }
                    if (checkedCount == mListCar.size()) {
                        selectAllCar.setChecked(true);
                    }
                }
            }

            @Override
            public String getPar() {
                // Builds the request parameters from the groupId and stationName extras, with
                // pageNum and pageSize both "0", as a JSON string.
                Map<String, String> map = new HashMap<>();
                map.put("groupId", getIntent().getStringExtra("groupId"));
                map.put("stationName", getIntent().getStringExtra("stationName"));
                map.put("pageNum", "0");
                map.put("pageSize", "0");
                return JSON.toJSONString(map);
            }

            @Override
            public void showErrInfo(String errInfo){
                Toa.showShort(errInfo);
            }
        });
        iStationCarListPresenter.getMessage();

    }

    /**
     * Packs the cars as a JSON array under "carList" and returns it to the caller with result code
     * 1005; curClass only sets the intent's target, since this activity finishes rather than
     * starting it.
     */
    public void toActivity(List<CarInfoEntity> carInfoEntityList, Class<?> curClass) {
        Intent intent = new Intent(this, curClass);
        String jsonCar = new Gson().toJson(carInfoEntityList);
        intent.putExtra("carList", jsonCar);
        setResult(1005, intent);
        finish();
    }

    protected void initTitleBar() {
        mileageCarQuery = (EditText) findViewById(R.id.car_query_edit_text);
        mileageCarQuery.addTextChangedListener(new FuzzyQueryTextChangeListener());
        // Returning true consumes the keyboard's enter action, so it only hides the keyboard; the
        // list already updates on each keystroke through the text watcher.
        mileageCarQuery.setOnEditorActionListener((v, actionId, event) -> {//监听键盘回车键
            Function.hideSoftKeyboard(this);
            return true;
        });
        ImageView iv_back = findViewById(R.id.iv_backs);
        iv_back.setOnClickListener(v -> finish());
        TextView mNewSearch = findViewById(R.id.bt_new_search);
        // Collects checked cars from mListCar, the list currently shown, so a car hidden by an
        // active query is not sent back.
        mNewSearch.setOnClickListener(v -> {
            List<CarInfoEntity> list = new ArrayList<CarInfoEntity>();
            for (CarInfoEntity carInfo : mListCar) {
                if (carInfo.isChecked()) {
                    list.add(carInfo);
                }
            }
            toActivity(list, CarTransportListActivity.class);
        });

        selectAllCar = (CheckBox) findViewById(R.id.select_all_car);
        //全选
        selectAllCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isChecked already holds the new state when onClick runs, so a tick checks every
                // shown car and an untick clears them; e.g. with 3 of 5 shown cars checked,
                // ticking checks all 5 and the label reads "已选择5台车".
                if (selectAllCar.isChecked()) {
                    for (int i = 0; i < mListCar.size(); i++) {
                        CarInfoEntity carInfoEntity = mListCar.get(i);
                        if (carInfoEntity.isChecked() == false) {
                            carInfoEntity.setChecked(true);
                        }
                    }
                    selectAllCar.setText("已选择" + mListCar.size() + "台车");
                    adapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < mListCar.size(); i++) {
                        CarInfoEntity carInfoEntity = mListCar.get(i);
                        if (carInfoEntity.isChecked()) {
                            carInfoEntity.setChecked(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    selectAllCar.setText("全选");
                }
            }
        });
        mNewSearch.setVisibility(View.VISIBLE);
        selectAllCar.setVisibility(View.VISIBLE);
        SelectCarRecyclerView = (RecyclerView) findViewById(R.id.select_car_recyclerView);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setOrientation(RecyclerView.VERTICAL);
        SelectCarRecyclerView.setLayoutManager(manager);
        adapter = new SelectCarRecyclerAdapter(mListCar, getApplicationContext());
        SelectCarRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // i is the position in mListCar; the tapped item's flag is flipped and its row is restyled
        // directly through the holder instead of rebinding the whole list.
        adapter.setOnItemClickListener((holder, i) -> {
            int ischeckAll = 0;
            for (int j = 0; j < mListCar.size(); j++) {
                if (mListCar.get(j).isChecked()) {
                    ischeckAll++;
                }
            }
            CarInfoEntity carInfoEntity = mListCar.get(i);
            carInfoEntity.setChecked(!carInfoEntity.isChecked());
            if (carInfoEntity.isChecked()) {
                Glide.with(getApplicationContext()).load(R.mipmap.license_plate_bgs).into(holder.selectCarImage);
                holder.number_car.setTextColor(ContextCompat.getColor(this, R.color.white));
                holder.self_numbering_name.setTextColor(ContextCompat.getColor(this, R.color.white));
            } else {
                Glide.with(getApplicationContext()).load(R.mipmap.license_plate_bg).into(holder.selectCarImage);
                holder.number_car.setTextColor(ContextCompat.getColor(this, R.color.colors_text13));
                holder.self_numbering_name.setTextColor(ContextCompat.getColor(this, R.color.colors_text13));
            }
            // Recounts after the toggle to sync the select-all box: none checked resets it to
            // "全选", all checked ticks it, any partial count unticks it but still shows the count,
            // e.g. 2 of 4 gives "已选择2台车" with the box unticked.
            int itemCount = 0;
            for (int j = 0; j < mListCar.size(); j++) {
                if (mListCar.get(j).isChecked()) {
                    itemCount++;
                }
            }
            if (itemCount == 0) {
                selectAllCar.setText("全选");
                selectAllCar.setChecked(false);
            } else {
                if (itemCount == mListCar.size()) {
                    selectAllCar.setChecked(true);
                } else {
                    selectAllCar.setChecked(false);
                }
                selectAllCar.setText("已选择" + itemCount + "台车");
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Filters the shown cars on every edit of the query box by matching the text against each
     * car's certId and selfId.
     */
    private final class FuzzyQueryTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // mListCar is cleared first so each edit rebuilds it from the full list rather than
            // narrowing the previous result.
            mListCar.clear();
            if (!TextUtils.isEmpty(s)) {
                String str = s.toString();

                for (int i = 0; i < mListCar1.size(); i++) {
                    String selfId = mListCar1.get(i).getSelfId();
                    //调用String类中的contains方法，如果包含指定的字符序列str，则返回true
                    String certId = mListCar1.get(i).getCertId();
                    // && binds before ||, so a car is kept when either field is non-empty and
                    // contains the text; e.g. query "12" keeps certId "A123" and selfId "012" but
                    // drops a car with certId "C9" and selfId "7".
                    if (!TextUtils.isEmpty(certId) && certId.contains(str) || !TextUtils.isEmpty(selfId) && selfId.contains(str)) {
                        mListCar.add(mListCar1.get(i));
                    }
                }
            } else {
                // An empty query restores every loaded car, keeping the checked flags set earlier.
                mListCar.addAll(mListCar1);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
