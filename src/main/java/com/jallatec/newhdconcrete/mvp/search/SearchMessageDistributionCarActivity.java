/*
 * Lets the user check up to maxSize cars from a station's car list, with a text search and a
 * select-all box, and returns the checked cars to the caller as JSON. mListCar is the list the
 * adapter shows, mListCar1 keeps the full loaded set that the search filters, and mListStr holds
 * cars already chosen by the caller so that matching carIds come back checked. initTitleBar must
 * run before getStationCarList, because the success callback uses the search field and the
 * adapter. Checked state lives on the entity objects shared by both lists, so it survives
 * filtering.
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
import android.widget.Toast;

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
import com.jallatec.newhdconcrete.mvp.statistics.message.MessageDistributionActivity;
import com.jallatec.newhdconcrete.utils.Function;
import com.jallatec.newhdconcrete.utils.Toa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchMessageDistributionCarActivity extends BaseAppCompatActivity {

    private RecyclerView SelectCarRecyclerView;
    private SelectCarRecyclerAdapter adapter;
    /**
     * This list is cleared and refilled in place, so the adapter keeps seeing it.
     */
    private List<CarInfoEntity> mListCar = new ArrayList<>();
    /**
     * Filled once by the success callback and afterwards only read, as the search source.
     */
    private List<CarInfoEntity> mListCar1 = new ArrayList<>();
    private TextView mSelectCar;
    private IStationCarListPresenterImpl iStationCarListPresenter;
    private EditText mileageCarQuery;
    /**
     * This is the cap on checked cars, enforced by both select-all and item taps.
     */
    private int maxSize = 200;
    /**
     * Filled from the optional "mlist" extra, a JSON array of cars checked earlier by the caller.
     */
    private List<CarInfoEntity> mListStr = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_more_car);
        initTitleBar();
        getStationCarList();
    }

    public void getStationCarList() {
        String mSelectCar = getIntent().getStringExtra("mlist");
        if (!TextUtils.isEmpty(mSelectCar)) {
            List<CarInfoEntity> carInfoEntities = JSON.parseArray(mSelectCar, CarInfoEntity.class);
            mListStr.addAll(carInfoEntities);
        }

        iStationCarListPresenter = new IStationCarListPresenterImpl(this, new IStationCarListContract.IView() {
            @Override
            public String getPar() {
                Map<String, Object> map = new HashMap<>();
                map.put("groupId", getIntent().getStringExtra("groupId"));
                map.put("stationName", getIntent().getStringExtra("stationName"));
                map.put("pageNum", "0");
                map.put("pageSize", "0");
                return JSON.toJSONString(map);
            }

            @Override
            public void showErrInfo(String msg) {
                Toa.showShort(msg);
            }

            @Override
            public void success(List<CarInfoEntity> list) {
                // An empty result returns early, leaving the lists and the search text unchanged.
                if (list.size() == 0) {
                    Toa.showShortTop(getApplicationContext(), "暂无车辆信息");
                    return;
                }
                Function.hideSoftKeyboard(SearchMessageDistributionCarActivity.this);
                // Clearing the text fires the watcher, which refills mListCar from mListCar1
                // before the new cars are appended to both.
                mileageCarQuery.setText("");
                mListCar.addAll(list);
                mListCar1.addAll(list);
                // Every loaded car is compared with every preselected car by carId, and each match
                // is marked checked.
                if (mListStr.size() > 0) {
                    for (int i = 0; i < mListCar.size(); i++) {
                        for (int j = 0; j < mListStr.size(); j++) {
                            if (mListStr.get(j).getCarId().equals(mListCar.get(i).getCarId())) {
                                mListCar.get(i).setChecked(true);
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        // The list is requested once when the screen is created; nothing triggers a reload.
        iStationCarListPresenter.getMessage();
    }

    /**
     * The intent is not started. It only carries the "carList" JSON of the given cars back to the
     * caller as result data under code 1003, and then the screen closes.
     */
    public void toActivity(List<CarInfoEntity> str, Class<?> cla) {
        Intent intent = new Intent(this, cla);
        Gson gson = new Gson();
        String listStr = gson.toJson(str);
        intent.putExtra("carList", listStr);
        setResult(1003, intent);
        finish();
    }

    protected void initTitleBar() {
        mileageCarQuery = findViewById(R.id.car_query_edit_text);
        mileageCarQuery.addTextChangedListener(new FuzzyQueryTextChangeListener());
        mileageCarQuery.setOnEditorActionListener((v, actionId, event) -> {
            Function.hideSoftKeyboard(SearchMessageDistributionCarActivity.this);
            return true;
        });
        ImageView iv_back = findViewById(R.id.iv_backs);
        iv_back.setOnClickListener(v -> finish());
        TextView btnNewSearch = findViewById(R.id.bt_new_search);
        btnNewSearch.setOnClickListener(v -> {
            List<CarInfoEntity> list = new ArrayList<>();
            // Only mListCar is scanned, so checked cars hidden by the current search filter are
            // not returned.
            for (CarInfoEntity bean : mListCar) {
                if (bean.isChecked()) {
                    list.add(bean);
                }
            }
            if (list.size() > 0) {
                toActivity(list, MessageDistributionActivity.class);
            } else {
                Toast.makeText(getApplicationContext(), "请先选择车辆", Toast.LENGTH_SHORT).show();
            }
        });
        CheckBox selectAllCar = findViewById(R.id.select_all_car);
        selectAllCar.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Over the cap, the first maxSize cars in display order are checked and the rest
                // unchecked. For example, with 250 cars and maxSize 200, indices 0–199 are
                // checked, 200–249 are cleared, and the label reads 200.
                if (mListCar.size() > maxSize) {
                    Toa.showShort("最多支持 " + maxSize + " 台");
                    selectAllCar.setText("已选择" + maxSize + "台车");
                    for (int i = 0; i < maxSize; i++) {
                        CarInfoEntity bean = mListCar.get(i);
                        if (!bean.isChecked()) {
                            bean.setChecked(true);
                        }
                    }
                    for (int i = maxSize; i < mListCar.size(); i++) {
                        mListCar.get(i).setChecked(false);
                    }
                } else {
                    for (int i = 0; i < mListCar.size(); i++) {
                        CarInfoEntity bean = mListCar.get(i);
                        if (!bean.isChecked()) {
                            bean.setChecked(true);
                        }
                    }
                    selectAllCar.setText("已选择" + mListCar.size() + "台车");
                }
                adapter.notifyDataSetChanged();
            } else {
                // Unchecking the box clears every car currently in mListCar.
                for (int i = 0; i < mListCar.size(); i++) {
                    CarInfoEntity bean = mListCar.get(i);
                    if (bean.isChecked()) {
                        bean.setChecked(false);
                    }
                }

                adapter.notifyDataSetChanged();
                selectAllCar.setText("全选");
            }
        });
        btnNewSearch.setVisibility(View.VISIBLE);
        selectAllCar.setVisibility(View.VISIBLE);
        SelectCarRecyclerView = findViewById(R.id.select_car_recyclerView);
        // Cars are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        SelectCarRecyclerView.setLayoutManager(gridLayoutManager);
        // The adapter wraps mListCar itself, so the in-place changes made by the search and by
        // success show up after notifyDataSetChanged.
        adapter = new SelectCarRecyclerAdapter(mListCar, getApplicationContext());
        SelectCarRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener((holder, position) -> {
            // Checking is refused once maxSize or more cars are checked. Unchecking is always
            // allowed.
            int i1 = 0;
            for (int i2 = 0; i2 < mListCar.size(); i2++) {
                if (mListCar.get(i2).isChecked()) {
                    i1++;
                }
            }
            // Checked cars are counted over the visible mListCar only. For example, with 200
            // checked, tapping an unchecked car only shows the toast, while tapping a checked one
            // still unchecks it.
            if ((i1 >= maxSize) && !mListCar.get(position).isChecked()) {
                Toa.showShort("最多支持 " + maxSize + " 台");
                return;
            }
            CarInfoEntity bean = mListCar.get(position);
            bean.setChecked(!bean.isChecked());

            // The tapped row's views are restyled directly instead of notifying the adapter.
            if (bean.isChecked()) {
                Glide.with(getApplicationContext()).load(R.mipmap.license_plate_bgs).into(holder.selectCarImage);
                holder.number_car.setTextColor(ContextCompat.getColor(this, R.color.white));
                holder.self_numbering_name.setTextColor(ContextCompat.getColor(this, R.color.white));
            } else {
                Glide.with(getApplicationContext()).load(R.mipmap.license_plate_bg).into(holder.selectCarImage);
                holder.number_car.setTextColor(ContextCompat.getColor(this, R.color.colors_text13));
                holder.self_numbering_name.setTextColor(ContextCompat.getColor(this, R.color.colors_text13));
            }
            // Checked cars are recounted after the toggle so the select-all label shows the new
            // total.
            int i = 0;
            for (int i3 = 0; i3 < mListCar.size(); i3++) {
                if (mListCar.get(i3).isChecked()) {
                    i++;
                }
            }
            if (i == 0) {
                selectAllCar.setText("全选");
            } else {
                selectAllCar.setText("已选择" + i + "台车");
            }
        });
    }

    private final class FuzzyQueryTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // mListCar is always rebuilt from the full mListCar1, and checked marks carry over
            // because both lists hold the same objects.
            mListCar.clear();
            if (!TextUtils.isEmpty(editable)) {
                String searchText = editable.toString();
                String selfId, certId;
                for (int i = 0; i < mListCar1.size(); i++) {
                    selfId = mListCar1.get(i).getSelfId();
                    certId = mListCar1.get(i).getCertId();
                    // A car matches if either certId or selfId contains the text,
                    // case-sensitively; null or empty ids never match.
                    if ((!TextUtils.isEmpty(certId) && certId.contains(searchText))
                            || (!TextUtils.isEmpty(selfId) && selfId.contains(searchText))) {
                        mListCar.add(mListCar1.get(i));
                    }
                }
            } else {
                mListCar.addAll(mListCar1);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
