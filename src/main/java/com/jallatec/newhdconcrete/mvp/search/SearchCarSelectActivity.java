/*
 * Single-choice picker that shows the JSON "carList" cars in a four-column grid with the same text
 * filter and lets the user check at most one car. The confirm button opens oil monitoring when
 * "type" is 6. Tapping a car toggles it and unchecks every other car in the full list mListCar1,
 * so the button's scan of the visible list finds at most one checked car. mListCar1 and mListCar
 * share the same entity objects.
 */
package com.jallatec.newhdconcrete.mvp.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.SelectCarRecyclerAdapter;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.entity.CarInfoEntity;
import com.jallatec.newhdconcrete.mvp.statistics.oil.OilMonitorActivity;
import com.jallatec.newhdconcrete.utils.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询车搜索车辆
 */

public class SearchCarSelectActivity extends BaseAppCompatActivity {

    private SelectCarRecyclerAdapter adapter;
    private List<CarInfoEntity> mListCar = new ArrayList<>();
    private List<CarInfoEntity> mListCar1 = new ArrayList<>();
    private RecyclerView SelectCarRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_car_select);
        initTitleBar();
    }

    /**
     * Puts the same id string under "certids", "certColor" and "groupId" before starting the
     * screen.
     */
    public void toActivity(String certId, Class<?> activity) {
        Intent intent = new Intent(this, activity);
        intent.putExtra("certids", certId);
        intent.putExtra("certColor", certId);
        intent.putExtra("groupId", certId);
        startActivity(intent);
    }

    protected void initTitleBar() {
        EditText carQueryEditText = (EditText) findViewById(R.id.car_query_edit_text);
        carQueryEditText.addTextChangedListener(new FuzzyQueryTextChangeListener());
        carQueryEditText.setOnEditorActionListener((textView, i, keyEvent) -> {
            //隐藏软键盘
            Function.hideSoftKeyboard(SearchCarSelectActivity.this);
            return true;
        });
        ImageView ivCancel = findViewById(R.id.iv_backs);
        ivCancel.setOnClickListener((view) -> finish());


        // Only 6 leads anywhere; with any other type, a checked car makes the button do nothing.
        int type = getIntent().getIntExtra("type", 0);
        TextView mNewSearch = findViewById(R.id.bt_new_search);
        mNewSearch.setOnClickListener((view) -> {
            // Stays empty unless a visible car is checked, which leads to the toast. The loop
            // keeps the last checked car, and the single-choice rule leaves at most one. A checked
            // car hidden by the filter is not found.
            String certId = "";
            //循环查看被点击的item
            for (CarInfoEntity mean : mListCar) {
                //true是被选中
                if (mean.isChecked()) {
                    certId = mean.getCarId();
                }
            }
            if (!TextUtils.isEmpty(certId)) {
                if (type == 6) {
                    toActivity(certId, OilMonitorActivity.class);
                }
            } else
                Toast.makeText(getApplicationContext(), "请先选择车辆", Toast.LENGTH_SHORT).show();
        });


        SelectCarRecyclerView = findViewById(R.id.select_car_recyclerView);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        SelectCarRecyclerView.setLayoutManager(manager);
        //adapter
        adapter = new SelectCarRecyclerAdapter(mListCar, getApplicationContext());
        SelectCarRecyclerView.setAdapter(adapter);
        List<CarInfoEntity> carInfoEntities = JSON.parseArray(getIntent().getStringExtra("carList"), CarInfoEntity.class);
        mListCar.addAll(carInfoEntities);
        mListCar1.addAll(carInfoEntities);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener((viewHolder, position) -> {
            //循环查看被点击的item
            CarInfoEntity clicked = mListCar.get(position);
            // The full list is walked and compared by reference, so the tapped entity is matched
            // even when filtering shifted positions. Checks on hidden cars are cleared too, and
            // tapping the checked car again leaves nothing selected.
            for (int i = 0; i < mListCar1.size(); i++) {
                CarInfoEntity carInfoEntity = mListCar1.get(i);
                if (carInfoEntity == clicked) {
                    carInfoEntity.setChecked(!carInfoEntity.isChecked());
                } else {
                    if (carInfoEntity.isChecked()) {
                        carInfoEntity.setChecked(false);
                    }
                }
            }
            adapter.notifyDataSetChanged();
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
            // Rebuilds the visible list from mListCar1 on each edit, using certId first and then
            // selfId, so each car is added at most once; empty text restores all cars. The single
            // checked flag survives because the entities are shared.
            mListCar.clear();
            if (!TextUtils.isEmpty(editable)) {
                String cName = editable.toString();
                for (int i = 0; i < mListCar1.size(); i++) {
                    String selfId = mListCar1.get(i).getSelfId();
                    String certId = mListCar1.get(i).getCertId();
                    if (!TextUtils.isEmpty(certId) && certId.contains(cName)) {
                        mListCar.add(mListCar1.get(i));
                    } else if (!TextUtils.isEmpty(selfId) && selfId.contains(cName)) {
                        mListCar.add(mListCar1.get(i));
                    }
                }
            } else {
                mListCar.addAll(mListCar1);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
