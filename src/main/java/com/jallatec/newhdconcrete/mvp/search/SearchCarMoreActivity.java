/*
 * Multi-select screen that shows the JSON "carList" cars in a four-column grid with the same text
 * filter. The user toggles cars one by one or all at once, and the confirm button sends the carIds
 * of checked cars to one of four statistics list screens chosen by the "type" extra. mListCar1 is
 * the full list and mListCar the visible subset; they share the same entity objects, so checks
 * persist across filtering. The select-all checkbox also works as a label counting the checked
 * cars among the visible ones.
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
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.SelectCarRecyclerAdapter;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.CarInfoEntity;
import com.jallatec.newhdconcrete.mvp.statistics.discharge.DischargeListActivity;
import com.jallatec.newhdconcrete.mvp.statistics.mileage.MileageListActivity;
import com.jallatec.newhdconcrete.mvp.statistics.ndischarge.NotDischargeListActivity;
import com.jallatec.newhdconcrete.mvp.statistics.transport.TransportListActivity;
import com.jallatec.newhdconcrete.utils.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询车搜索车辆
 */

public class SearchCarMoreActivity extends BaseAppCompatActivity {

    private SelectCarRecyclerAdapter adapter;
    /**
     * Visible cars, and the only list that the confirm button, select-all and the counter look at.
     */
    private List<CarInfoEntity> mListCar = new ArrayList<>();
    /**
     * Full parsed list used as the filter's source; it is never cleared.
     */
    private List<CarInfoEntity> mListCar1 = new ArrayList<>();
    private RecyclerView SelectCarRecyclerView;
    private TextView mSelectCar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_more_car);
        initTitleBar();
    }

    /**
     * Sends the ids under the string-list extra "certids"; the caller fills it with carId values,
     * not certId.
     */
    public void toActivity(ArrayList<String> certId, Class<?> activity) {
        Intent intent = new Intent(this, activity);
        intent.putStringArrayListExtra("certids", certId);
        startActivity(intent);
    }

    protected void initTitleBar() {
        EditText carQueryEditText = (EditText) findViewById(R.id.car_query_edit_text);
        carQueryEditText.addTextChangedListener(new FuzzyQueryTextChangeListener());
        carQueryEditText.setOnEditorActionListener((textView, i, keyEvent) -> {
            //隐藏软键盘
            Function.hideSoftKeyboard(SearchCarMoreActivity.this);
            return true;
        });
        ImageView ivCancel = findViewById(R.id.iv_backs);
        ivCancel.setOnClickListener((view) -> finish());

        // Captured by the confirm listener: 2 opens mileage, 3 transport, 4 discharge and 5
        // not-discharged. Any other value sends nothing even when cars are checked.
        int type = getIntent().getIntExtra("type", 0);
        TextView mNewSearch = (TextView) findViewById(R.id.bt_new_search);
        mNewSearch.setOnClickListener((view) -> {
            // Only visible cars are scanned, so a car checked and then hidden by the filter is not
            // sent.
            ArrayList<String> certIds = new ArrayList<String>();
            //循环查看被点击的item
            for (CarInfoEntity mean : mListCar) {
                //true是被选中
                if (mean.isChecked()) {
                    certIds.add(mean.getCarId());
                }
            }
            Logger.e("type" + type + "size:" + certIds.size());
            // With no checked car, a toast asks the user to pick one first instead of opening a
            // screen.
            if (certIds.size() > 0) {
                if (type == 2) {
                    toActivity(certIds, MileageListActivity.class);
                } else if (type == 3) {
                    toActivity(certIds, TransportListActivity.class);
                } else if (type == 4) {
                    toActivity(certIds, DischargeListActivity.class);
                } else if (type == 5) {
                    toActivity(certIds, NotDischargeListActivity.class);
                }
            } else
                Toast.makeText(getApplicationContext(), "请先选择车辆", Toast.LENGTH_SHORT).show();
        });


        // The select-all box doubles as the selection counter; the item listener below rewrites
        // its text.
        CheckBox mSelectCar = (CheckBox) findViewById(R.id.select_all_car);
        // Checking the box marks every visible car and shows the visible count, for example
        // "已选择7台车" for 7 visible cars. Unchecking clears only the visible cars and restores "全选".
        // Cars hidden by the filter keep their state either way.
        mSelectCar.setOnCheckedChangeListener((chechbox, isCheck) -> {
            if (isCheck) {
                for (int i = 0; i < mListCar.size(); i++) {
                    CarInfoEntity mean = mListCar.get(i);
                    if (!mean.isChecked()) {
                        mean.setChecked(true);
                    }
                }
                adapter.notifyDataSetChanged();
                mSelectCar.setText("已选择" + mListCar.size() + "台车");
            } else {
                for (int i = 0; i < mListCar.size(); i++) {
                    CarInfoEntity mean = mListCar.get(i);
                    if (mean.isChecked()) {
                        mean.setChecked(false);
                    }
                }
                adapter.notifyDataSetChanged();
                mSelectCar.setText("全选");
            }
        });
        mNewSearch.setVisibility(View.VISIBLE);
        mSelectCar.setVisibility(View.VISIBLE);

        SelectCarRecyclerView = findViewById(R.id.select_car_recyclerView);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        SelectCarRecyclerView.setLayoutManager(manager);
        //adapter
        adapter = new SelectCarRecyclerAdapter(mListCar, getApplicationContext());
        SelectCarRecyclerView.setAdapter(adapter);
        // The lists are filled after the adapter is attached, so notifyDataSetChanged is needed to
        // show them.
        List<CarInfoEntity> carInfoEntities = JSON.parseArray(getIntent().getStringExtra("carList"), CarInfoEntity.class);
        mListCar.addAll(carInfoEntities);
        mListCar1.addAll(carInfoEntities);
        adapter.notifyDataSetChanged();
        // Toggles one car and restyles only the tapped holder through Glide and text colours
        // instead of redrawing the grid. A checked car gets the highlighted plate background and
        // white text; an unchecked car gets the plain background and colors_text13 text.
        adapter.setOnItemClickListener((viewHolder, position) -> {
            CarInfoEntity carInfoEntity = mListCar.get(position);
            carInfoEntity.setChecked(!carInfoEntity.isChecked());
            if (carInfoEntity.isChecked()) {
                Glide.with(getApplicationContext()).load(R.mipmap.license_plate_bgs).into(viewHolder.selectCarImage);
                viewHolder.number_car.setTextColor(ContextCompat.getColor(this, R.color.white));
                viewHolder.self_numbering_name.setTextColor(ContextCompat.getColor(this, R.color.white));
            } else {
                Glide.with(getApplicationContext()).load(R.mipmap.license_plate_bg).into(viewHolder.selectCarImage);
                viewHolder.number_car.setTextColor(ContextCompat.getColor(this, R.color.colors_text13));
                viewHolder.self_numbering_name.setTextColor(ContextCompat.getColor(this, R.color.colors_text13));
            }
            // Recounts checked cars among the visible list to refresh the label: 3 checked gives
            // "已选择3台车" and 0 reverts to "全选". Setting the text leaves the box's checked state as
            // it was.
            int num = 0;
            for (int i = 0; i < mListCar.size(); i++) {
                if (mListCar.get(i).isChecked()) {
                    num = num + 1;
                }
            }
            if (num == 0) {
                mSelectCar.setText("全选");
            } else {
                mSelectCar.setText("已选择" + num + "台车");
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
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
            // Rebuilds mListCar from mListCar1 with the same rule: certId is tested first and
            // selfId only when certId misses, so each car is added once; empty text shows all
            // cars. The select-all box and its label are not updated here.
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
