/*
 * Screen for managing stored phrases: it lists them, adds one from a text field and deletes one
 * when a row is tapped. Two presenters share this activity as their view. The list presenter's
 * results fill mData through successList, while the other presenter's save and delete report
 * through success or showErrInfo. The fields content, phraseId and operId hold the inputs that
 * getPar and getPar1 serialize, so each must be set before the matching save or delete call.
 */
package com.jallatec.newhdconcrete.mvp.statistics.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.CommonWordsSetAdapter;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.common.CustomApplication;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.CommonWordsEntity;
import com.jallatec.newhdconcrete.mvp.statistics.message.contract.ICommonWordsContract;
import com.jallatec.newhdconcrete.mvp.statistics.message.contract.ICommonWordsListContract;
import com.jallatec.newhdconcrete.mvp.statistics.message.presenter.ICommonWordsListPresenterImpl;
import com.jallatec.newhdconcrete.mvp.statistics.message.presenter.ICommonWordsPresenterImpl;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.RecyclerViewDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常用词设置页面
 */

public class CommonWordsSetActivity extends BaseAppCompatActivity
        implements CommonWordsSetAdapter.OnItemClickListener,
                ICommonWordsContract.IView,ICommonWordsListContract.IView {
    private RecyclerView recycler;
    private CommonWordsSetAdapter mAdapter;
    private List<CommonWordsEntity> mData = new ArrayList<>();
    private EditText setCommonWordsEt;
    private LinearLayout showData;
    /**
     * content is set when the add button is clicked and phraseId when a row is tapped, each just
     * before save() or delete(); operId is read once in onCreate.
     */
    private String content,operId,phraseId;
    private ICommonWordsListPresenterImpl iCommonWordsListPresenter;
    private ICommonWordsPresenterImpl iCommonWordsPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_words_set, getString(R.string.common_words_set));
        iCommonWordsListPresenter = new ICommonWordsListPresenterImpl(this, this);
        iCommonWordsPresenter = new ICommonWordsPresenterImpl(this, this);
        // Read before initData, because initData starts the first list request.
        operId = PrefsUtil.getInstance(CustomApplication.gContext).getString("key_operId");
        initView();
        initData();
    }

    @Override
    public void successList(List<CommonWordsEntity> results) {
        // Clearing first makes each reload replace the rows instead of appending to them; an empty
        // result leaves the list empty and shows the showData placeholder.
        mData.clear();
        if (results.size()>0){
            mData.addAll(results);
            showData.setVisibility(View.GONE);
        }else {
            showData.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void errInfoList(String info) {
        if (!TextUtils.isEmpty(info)) {
            Toa.showShort(info);
        }
    }

    @Override
    public String getPar() {
        Map<String, String> par = new HashMap();
        par.put("content", content);
        par.put("operId", operId);
        String par2String = JSON.toJSONString(par);
        Logger.e("参数：" + par2String);
        return par2String;
    }

    @Override
    public String getPar1() {
        Map<String, String> par = new HashMap();
        par.put("phraseId", phraseId);
        par.put("operId", operId);
        String par2String = JSON.toJSONString(par);
        Logger.e("参数：" + par2String);
        return par2String;
    }

    @Override
    public void success(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toa.showShort(msg);
        }
        setCommonWordsEt.setText("");
        iCommonWordsListPresenter.getMessage();
    }

    @Override
    public void showErrInfo(String info) {
        if (!TextUtils.isEmpty(info)) {
            Toa.showShort(info);
        }
    }

    protected void initView() {
        showData = (LinearLayout) findViewById(R.id.show_data);
        recycler = (RecyclerView) findViewById(R.id.distribute_results_recyclerView);
        setCommonWordsEt = (EditText) findViewById(R.id.set_common_words_et);
        Button addMessageSbt = (Button) findViewById(R.id.add_message_sbt);
        addMessageSbt.setOnClickListener(view -> {
            // content is captured at click time; empty input shows a prompt instead of sending a
            // request.
            content = setCommonWordsEt.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                iCommonWordsPresenter.save();
            } else {
                Toa.showShort("请输入话术");
            }
        });
    }

    private RecyclerView.ItemDecoration getItemDecoration() {
        RecyclerView.ItemDecoration itemDecoration = new RecyclerViewDividerItemDecoration(14);
        return itemDecoration;
    }

    protected void initData() {
        // The adapter has to exist before setAdapter below uses it.
        setUpAdapter();
        // A grid with one column, so rows stack in a single vertical list.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(mAdapter);
        recycler.addItemDecoration(getItemDecoration());
        mAdapter.notifyDataSetChanged();
        iCommonWordsListPresenter.getMessage();
    }

    protected void setUpAdapter() {
        mAdapter = new CommonWordsSetAdapter(mData, this);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(CommonWordsSetAdapter.ViewHolder viewHolder, int position) {
        // The tapped row's phraseId is stored for getPar1; rows whose phraseId is empty trigger
        // nothing.
        phraseId = mData.get(position).getPhraseId();
        if (!TextUtils.isEmpty(phraseId)) {
            iCommonWordsPresenter.delete();
        }
    }
}
