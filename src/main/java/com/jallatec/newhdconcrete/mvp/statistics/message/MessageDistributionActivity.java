/*
 * Lets the user pick vehicles, write a text message and send it to them. The vehicle search screen
 * (request 1003) returns the chosen vehicles as JSON. The presenter loads the common phrases: the
 * first six appear in a two-column grid and the full list in a dialog, and tapping any phrase
 * appends it to the message box. Submit checks for vehicles, text and a send mode, then opens the
 * results screen with all of them as intent extras. Returning from the phrase editor (request
 * 1004) reloads the phrases.
 */
package com.jallatec.newhdconcrete.mvp.statistics.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.SelectCarRecyclerAdapter;
import com.jallatec.newhdconcrete.adapter.SelectCommonWordsAdapter;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.entity.CarInfoEntity;
import com.jallatec.newhdconcrete.entity.CommonWordsEntity;
import com.jallatec.newhdconcrete.mvp.search.SearchMessageDistributionCarActivity;
import com.jallatec.newhdconcrete.mvp.statistics.message.contract.ICommonWordsListContract;
import com.jallatec.newhdconcrete.mvp.statistics.message.presenter.ICommonWordsListPresenterImpl;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.dialog.CustomDialog7;

import java.util.ArrayList;
import java.util.List;

public class MessageDistributionActivity extends BaseAppCompatActivity implements ICommonWordsListContract.IView {
    private RecyclerView messageDistributionRecyclerView;
    private RecyclerView messageTextRecyclerView;
    private SelectCarRecyclerAdapter adapter;
    /**
     * Selected vehicles. A search result replaces the whole list, and the list is sent as Gson
     * JSON both to the search screen and to the results screen.
     */
    private List<CarInfoEntity> mListCar = new ArrayList<>();
    private ICommonWordsListPresenterImpl iCommonWordsListPresenter;
    /**
     * Phrases shown in the grid, never more than six; grid item positions index into this list.
     */
    private List<CommonWordsEntity> commonWordsList = new ArrayList<>();
    /**
     * Full phrase list as received, used only by the "more" dialog.
     */
    private List<CommonWordsEntity> commonWordsList1 = new ArrayList<>();
    private SelectCommonWordsAdapter commonWordsAdapter;
    private TextView carSizeTv, moreCommonWordsTv;
    private EditText messageEt;
    //默认与初始选中的 radio_2 一致
    private String urgency = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_distribution, getString(R.string.message_distribution));
        // Created before initView, because initView ends by calling getMessage on it.
        iCommonWordsListPresenter = new ICommonWordsListPresenterImpl(this, this);
        initView();
    }

    @Override
    public void successList(List<CommonWordsEntity> commonWordsList) {
        // Both lists are cleared and refilled in place, so the list object given to the grid
        // adapter in initView stays the same one.
        this.commonWordsList.clear();
        this.commonWordsList1.clear();
        if (commonWordsList.size() > 0) {
            this.commonWordsList1.addAll(commonWordsList);
            for (int i = 0; i < commonWordsList.size(); i++) {
                // Example: with 8 phrases, items 0 to 5 go to the grid, all 8 go to the dialog
                // list, and the "more" label is shown because 8 > 6.
                if (i < 6) {
                    this.commonWordsList.add(commonWordsList.get(i));
                }
            }
        }
        if (commonWordsList.size() > 6) {
            moreCommonWordsTv.setVisibility(View.VISIBLE);
        } else {
            moreCommonWordsTv.setVisibility(View.GONE);
        }

        commonWordsAdapter.notifyDataSetChanged();
    }

    @Override
    public void errInfoList(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toa.showShort(msg);
        }
    }

    private void initView() {
        //车辆列表
        messageDistributionRecyclerView = (RecyclerView) findViewById(R.id.message_distribution_recyclerView);
        // Vehicles are laid out four per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        messageDistributionRecyclerView.setLayoutManager(layoutManager);
        adapter = new SelectCarRecyclerAdapter(mListCar, this);
        messageDistributionRecyclerView.setAdapter(adapter);
        //发送方式
        Button selectTypeTv1 = findViewById(R.id.select_type_tv1);
        // The first send mode starts selected and the second does not. Each button toggles only
        // itself, so both, one or neither may be on; submit rejects neither.
        selectTypeTv1.setSelected(true);
        Button selectTypeTv2 = findViewById(R.id.select_type_tv2);
        selectTypeTv1.setOnClickListener(view -> {
            if (selectTypeTv1.isSelected()) {
                selectTypeTv1.setSelected(false);
            } else {
                selectTypeTv1.setSelected(true);
            }
        });
        selectTypeTv2.setOnClickListener(view -> {
            if (selectTypeTv2.isSelected()) {
                selectTypeTv2.setSelected(false);
            } else {
                selectTypeTv2.setSelected(true);
            }
        });
        carSizeTv = findViewById(R.id.car_size_tv);
        //添加车辆
        TextView addCarTv = findViewById(R.id.add_car_tv);
        addCarTv.setOnClickListener(view -> {
            //添加车辆
            Intent intent = new Intent(MessageDistributionActivity.this, SearchMessageDistributionCarActivity.class);
            // Forwards groupId and stationName from this screen's own intent, and passes the
            // current selection as JSON under "mlist".
            intent.putExtra("groupId", getIntent().getStringExtra("groupId"));
            intent.putExtra("stationName", getIntent().getStringExtra("stationName"));
            intent.putExtra("mlist", new Gson().toJson(mListCar));
            startActivityForResult(intent, 1003);
        });
        //下发文本信息
        messageEt = findViewById(R.id.distribution_message_et);
        TextView clearMessageTv = findViewById(R.id.message_distribution_clear_tv);
        clearMessageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageEt.setText("");
            }
        });
        //常用语列表
        messageTextRecyclerView = (RecyclerView) findViewById(R.id.message_text_recyclerView);
        GridLayoutManager messageTextLayoutManager = new GridLayoutManager(this, 2);
        messageTextLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        messageTextRecyclerView.setLayoutManager(messageTextLayoutManager);
        commonWordsAdapter = new SelectCommonWordsAdapter(commonWordsList, this);
        messageTextRecyclerView.setAdapter(commonWordsAdapter);
        commonWordsAdapter.setOnItemClickListener(new SelectCommonWordsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SelectCommonWordsAdapter.ViewHolder holder, int position) {
                // The position indexes the six-item grid list, not the full list.
                String words = commonWordsList.get(position).getContent();
                String content = messageEt.getText().toString();
                messageEt.setText(content + words);
                // Moves the caret to the end of the text after the append.
                messageEt.setSelection(messageEt.getText().length());
            }
        });
        commonWordsAdapter.notifyDataSetChanged();
        //紧急程度
        RadioGroup urgencyRadioGroup = (RadioGroup) findViewById(R.id.urgency_radio_group);
        urgencyRadioGroup.check(R.id.radio_2);
        // Attached after check(radio_2), so the initial check does not call it. An id other than
        // the two known ones leaves urgency as it was.
        urgencyRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.radio_1:
                    urgency = "1";
                    break;
                case R.id.radio_2:
                    urgency = "0";
                    break;
            }
        });
        //更多常用语
        moreCommonWordsTv = (TextView) findViewById(R.id.more_common_words_tv);
        moreCommonWordsTv.setOnClickListener(view -> showDialog());
        //编辑常用语
        TextView editCommonWordsTv = (TextView) findViewById(R.id.add_common_words_tv);
        editCommonWordsTv.setOnClickListener(view -> {
            Intent intent = new Intent(MessageDistributionActivity.this, CommonWordsSetActivity.class);
            startActivityForResult(intent, 1004);
        });
        //提交
        Button submitBt = findViewById(R.id.message_sbt);
        submitBt.setOnClickListener(view -> {
            // Checks run in order (vehicles, then text, then send mode); the first one that fails
            // shows a toast and ends the click.
            if (mListCar.size() <= 0) {
                Toa.showShort("请先添加下发车辆");
                return;
            }
            String msgContent = messageEt.getText().toString();
            if (TextUtils.isEmpty(msgContent)) {
                Toa.showShort("请先输入文本信息");
                return;
            }
            // Each selected mode button becomes "1" and each unselected one "0"; the first button
            // drives tts and the second disPlayer.
            String tts = selectTypeTv1.isSelected() ? "1" : "0";
            String disPlayer = selectTypeTv2.isSelected() ? "1" : "0";
            if (tts.equals("0") && disPlayer.equals("0")) {
                Toa.showShort("请先选择下发对象");
                return;
            }
            Intent intent = new Intent(MessageDistributionActivity.this, DistributeResultsListActivity.class);
            intent.putExtra("carList", new Gson().toJson(mListCar));
            intent.putExtra("disPlayer", disPlayer);
            intent.putExtra("msgContent", msgContent);
            intent.putExtra("tts", tts);
            intent.putExtra("urgency", urgency);
            startActivity(intent);
        });
        // Called last, after moreCommonWordsTv and commonWordsAdapter are assigned, because
        // successList uses both.
        iCommonWordsListPresenter.getMessage();
    }

    CustomDialog7 dialog;

    private void showDialog() {
        // The dialog gets the full list, so its position indexes commonWordsList1; the lambda
        // closes it through the dialog field assigned here.
        dialog = new CustomDialog7(MessageDistributionActivity.this, R.style.CustomDialog, R.layout.dialog_style_item11, true, commonWordsList1)
                .setOnClickSubmitListener((dialog1, position) -> {
                    String words = commonWordsList1.get(position).getContent();
                    String content = messageEt.getText().toString();
                    messageEt.setText(content + words);
                    dialog.dismiss();
                });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code and a non-empty carList extra decide whether the selection is
        // replaced. A missing or empty extra keeps the current vehicles.
        if (requestCode == 1003) {
            if (data != null) {
                String json = data.getStringExtra("carList");
                if (!TextUtils.isEmpty(json)) {
                    List<CarInfoEntity> list = JSON.parseArray(json, CarInfoEntity.class);
                    mListCar.clear();
                    mListCar.addAll(list);
                    for (CarInfoEntity entity : mListCar) {
                        // Every returned vehicle is marked checked. The count label is updated
                        // only here.
                        entity.setChecked(true);
                    }
                    carSizeTv.setText("下发车辆：" + mListCar.size() + "辆");
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 1004) {
            iCommonWordsListPresenter.getMessage();//刷新常用语列表
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
