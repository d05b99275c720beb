/*
 * Sends one message to each car in a list passed in the intent and shows a delivery status per
 * car. initData builds one row per car with code 0 and issues a separate distribution request per
 * car, each carrying a single-car carInfoList. Replies arrive through success, which updates rows
 * whose certId appears in the returned success or fail text, and through showErrInfo, which
 * matches a certId exactly. Row codes are 0 when created, 1 on the success path and 2 on either
 * failure path. successTv shows how many rows have code 1.
 */
package com.jallatec.newhdconcrete.mvp.statistics.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.DistributeResultsListAdapter;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.common.CustomApplication;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.CarInfoEntity;
import com.jallatec.newhdconcrete.entity.DistributeResultsListEntity;
import com.jallatec.newhdconcrete.entity.SelectCarEntity;
import com.jallatec.newhdconcrete.mvp.statistics.message.contract.IMessageDistributionContract;
import com.jallatec.newhdconcrete.mvp.statistics.message.presenter.IMessageDistributionPresenterImpl;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.RecyclerViewDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息下发结果列表
 *
 */

public class DistributeResultsListActivity extends BaseAppCompatActivity
        implements IMessageDistributionContract.IView{
    private RecyclerView recycler;
    private DistributeResultsListAdapter mAdapter;
    private List<DistributeResultsListEntity> mData = new ArrayList<>();
    private LinearLayout showData;
    private IMessageDistributionPresenterImpl iMessageDistributionPresenter;
    private TextView commonTv,successTv;
    /**
     * Holds the JSON body of the most recently built request. getPar returns it, and initData
     * overwrites it for each car before calling distribution().
     */
    private String param;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribute_results_list, getString(R.string.distribution_result));
        iMessageDistributionPresenter = new IMessageDistributionPresenterImpl(this, this);
        initView();
        initData();
    }

    protected void initView() {
        showData = (LinearLayout) findViewById(R.id.show_data);
        recycler = (RecyclerView) findViewById(R.id.distribute_results_recyclerView);
        commonTv = (TextView) findViewById(R.id.common_tv);
        successTv = (TextView) findViewById(R.id.success_tv);
    }

    @Override
    public void success(String msg) {
        try {
            // Both keys are read with getString, which throws if either is missing; the catch then
            // skips every row update, but the list is still refreshed afterwards.
            JSONObject jsonObject = new JSONObject(msg);
            String iccd_fail = jsonObject.getString("fail");
            String iccd_sucess = jsonObject.getString("sucess");
            // When the success text is non-empty the fail text is never examined, so only rows
            // matched in the success text change on this reply.
            if (!TextUtils.isEmpty(iccd_sucess)) {
                for (int i = 0; i < mData.size(); i++) {
                    // Matching is by substring: a row counts as matched if its certId occurs
                    // anywhere in the returned text.
                    if (iccd_sucess.contains(mData.get(i).getCertId())) {
                        mData.get(i).setName("下发成功");
                        mData.get(i).setId(1);
                    }
                }
            } else {
                for (int i = 0; i < mData.size(); i++) {
                    if (!TextUtils.isEmpty(iccd_fail)) {
                        if (iccd_fail.contains(mData.get(i).getCertId())) {
                            // The reason shown is everything after the first colon. For example,
                            // "A1:busy" gives colon index 2 and reason "busy". A colon at index 0,
                            // or as the last character, leaves the row unchanged.
                            int first = iccd_fail.indexOf(":");
                            if (first > 0 && first + 1 < iccd_fail.length() && iccd_fail.length() - 1 > 0) {
                                String iccds = iccd_fail.substring(first + 1, iccd_fail.length());
                                mData.get(i).setName("下发失败，" + iccds);
                                mData.get(i).setId(2);
                            }
                        }
                    }
                }
            }
            // Recounted over all rows on every reply, so the number includes successes recorded by
            // earlier replies.
            int n = 0;
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getId() == 1) {
                    n++;
                }
            }
            successTv.setText("" + n);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public String getPar() {
        return param;
    }

    @Override
    public void showErrInfo(String info) {
        // info is compared with each certId by equality; a match marks that row with code 2 and a
        // fixed failure text, and any other text changes no row.
        if (!TextUtils.isEmpty(info)) {
            for (int i = 0; i < mData.size(); i++) {
                if (info.equals(mData.get(i).getCertId())) {
                    mData.get(i).setName("下发失败，请求超时");
                    mData.get(i).setId(2);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private RecyclerView.ItemDecoration getItemDecoration() {
        RecyclerView.ItemDecoration itemDecoration = new RecyclerViewDividerItemDecoration(22);
        return itemDecoration;
    }

    protected void initData() {
        setUpAdapter();
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(mAdapter);
        recycler.addItemDecoration(getItemDecoration());

        // carList must be a JSON array of CarInfoEntity; its size sets both the number of rows and
        // the total shown in commonTv.
        String mCarInfoListJson = getIntent().getStringExtra("carList");
        List<CarInfoEntity> carInfoList = JSON.parseArray(mCarInfoListJson, CarInfoEntity.class);
        String operId = PrefsUtil.getInstance(CustomApplication.gContext).getString("key_operId");
        String disPlayer = getIntent().getStringExtra("disPlayer");
        String msgContent = getIntent().getStringExtra("msgContent");
        String tts = getIntent().getStringExtra("tts");
        String urgency = getIntent().getStringExtra("urgency");
        commonTv.setText("共" + carInfoList.size() + "条：成功");
        for (int i = 0; i < carInfoList.size(); i++) {
            DistributeResultsListEntity bean = new DistributeResultsListEntity();
            bean.setCertId(carInfoList.get(i).getCertId());
            bean.setSelfId(carInfoList.get(i).getSelfId());
            bean.setId(0);
            bean.setName("下发中");
            mData.add(bean);
            SelectCarEntity selectCarEntity = new SelectCarEntity();
            selectCarEntity.setCertId(carInfoList.get(i).getCertId());
            selectCarEntity.setCarId(carInfoList.get(i).getCarId());
            selectCarEntity.setCertColor(carInfoList.get(i).getCertColor());
            List<SelectCarEntity> carList = new ArrayList<>();
            carList.add(selectCarEntity);
            // Every request body repeats the shared message fields from the intent and names one
            // car, with subCode and adscreen fixed at "0".
            Map<String, Object> par = new HashMap();
            par.put("carInfoList", carList);
            par.put("certid", carInfoList.get(i).getCertId());
            par.put("disPlayer", disPlayer);
            par.put("msgContent", msgContent);
            par.put("tts", tts);
            par.put("operId", operId);
            par.put("urgency", urgency);
            par.put("subCode", "0");
            par.put("adscreen", "0");
            param = JSON.toJSONString(par);
            Logger.e("下发参数" + param);
            // Runs once per car right after param is rebuilt, so N cars produce N distribution
            // calls.
            iMessageDistributionPresenter.distribution();
        }
        // Refreshes once, after all rows have been added.
        mAdapter.notifyDataSetChanged();
    }

    protected void setUpAdapter() {
        mAdapter = new DistributeResultsListAdapter(mData, this);
    }
}
