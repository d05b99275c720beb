/*
 * Shows the cars passed in as a JSON "carList" extra in a four-column grid. The user can narrow
 * them by typing part of a plate or self number, and tapping a car opens a detail screen for it.
 * mListCar1 keeps the whole parsed list and mListCar keeps the visible subset the adapter draws.
 * Both lists hold the same CarInfoEntity objects, so a checked flag set through one shows in the
 * other. The text watcher rebuilds mListCar on every edit, and the item listener picks the target
 * screen from the "type" extra.
 */
package com.jallatec.newhdconcrete.mvp.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.SelectCarRecyclerAdapter;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.entity.CarInfoEntity;
import com.jallatec.newhdconcrete.mvp.statistics.oil.OilMonitorActivity;
import com.jallatec.newhdconcrete.mvp.trajectory.TrackPlayActivity;
import com.jallatec.newhdconcrete.utils.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询车搜索车辆
 */

public class SearchCarActivity extends BaseAppCompatActivity {

    private SelectCarRecyclerAdapter adapter;
    /**
     * Visible, filtered cars that the grid draws; adapter positions index into this list, not into
     * mListCar1.
     */
    private List<CarInfoEntity> mListCar = new ArrayList<>();
    /**
     * Complete list from the intent, never filtered; every filter pass rebuilds mListCar from it.
     */
    private List<CarInfoEntity> mListCar1 = new ArrayList<>();
    private RecyclerView SelectCarRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_car);
        initTitleBar();
    }

    protected void initTitleBar() {
        EditText carQueryEditText = (EditText) findViewById(R.id.car_query_edit_text);
        // Filtering runs after each edit, so the grid follows the text as it is typed or deleted.
        carQueryEditText.addTextChangedListener(new FuzzyQueryTextChangeListener());
        carQueryEditText.setOnEditorActionListener((textView, i, keyEvent) -> {
            //隐藏软键盘
            Function.hideSoftKeyboard(SearchCarActivity.this);
            // Returning true marks the keyboard action as handled, so the key only hides the
            // keyboard.
            return true;
        });
        ImageView ivCancel = findViewById(R.id.iv_backs);
        ivCancel.setOnClickListener((view) -> finish());

        SelectCarRecyclerView = findViewById(R.id.select_car_recyclerView);
        // Four cars per row, scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        SelectCarRecyclerView.setLayoutManager(manager);
        //adapter
        adapter = new SelectCarRecyclerAdapter(mListCar, getApplicationContext());
        SelectCarRecyclerView.setAdapter(adapter);
        // The adapter is attached before the lists are filled, so the notifyDataSetChanged call
        // below is what makes the parsed cars appear.
        List<CarInfoEntity> carInfoEntities = JSON.parseArray(getIntent().getStringExtra("carList"), CarInfoEntity.class);
        mListCar.addAll(carInfoEntities);
        mListCar1.addAll(carInfoEntities);
        adapter.notifyDataSetChanged();
        // Read once and captured by the click listener: 6 opens oil monitoring and 1 opens track
        // playback. Any other value, including the default 0 when the extra is absent, only marks
        // the car.
        int type = getIntent().getIntExtra("type", 0);
        adapter.setOnItemClickListener((viewHolder, position) -> {
            // Single choice. Every car is cleared, also one hidden by the filter.
            for (int i = 0; i < mListCar1.size(); i++) {
                CarInfoEntity carInfoEntity = mListCar1.get(i);
                if (carInfoEntity.isChecked()) {
                    carInfoEntity.setChecked(false);
                }
            }
            // The position comes from the adapter, so it is resolved in the filtered list; after
            // filtering it may differ from the car's index in mListCar1.
            CarInfoEntity carInfoEntity = mListCar.get(position);
            carInfoEntity.setChecked(true);
            adapter.notifyDataSetChanged();
            String certId = carInfoEntity.getCertId();
            String selfId = carInfoEntity.getSelfId();
            String certColor = carInfoEntity.getCertColor();
            if (type == 6) {
                Intent intent = new Intent(SearchCarActivity.this, OilMonitorActivity.class);
                intent.putExtra("certId", certId);
                intent.putExtra("certColor", certColor);
                intent.putExtra("selfId", selfId);
                // groupId is forwarded unchanged from this activity's own intent; the car's own
                // fields supply the other three extras.
                intent.putExtra("groupId", getIntent().getStringExtra("groupId"));
                startActivity(intent);
            } else if (type == 1) {
                Intent intent = new Intent(SearchCarActivity.this, TrackPlayActivity.class);
                intent.putExtra("certId", certId);
                intent.putExtra("certColor", certColor);
                intent.putExtra("selfId", selfId);
                intent.putExtra("groupId", getIntent().getStringExtra("groupId"));
                startActivity(intent);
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
            // Rebuilds the visible list from the full list. A car is kept when its certId contains
            // the typed text, or else when its selfId does (case-sensitive), and the else-if adds
            // each car at most once even when both match. For example, "12" keeps a car whose
            // certId is "A12345". Empty text restores every car, and checked flags survive because
            // the entities are shared.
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
