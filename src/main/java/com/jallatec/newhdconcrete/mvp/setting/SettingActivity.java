/*
 * Shows one of three alarm-setting lists, picked by the "type" intent extra (0, 1 or 2), which
 * also picks the screen title. The list presenter fetches all three lists in one response.
 * `success` copies only the list that matches `type` into `mData`, the list the adapter displays,
 * and pull-to-refresh runs the same fetch again. Tapping a row stores that row's `alarmId` and
 * fires the alarm presenter. That presenter's view callback `getPar` builds JSON from `alarmId`
 * and the group id read from prefs in `onCreate`, so both must be set before the request runs.
 */
package com.jallatec.newhdconcrete.mvp.setting;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.SettingAlarmListAdapter;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.entity.SettingListEntity;
import com.jallatec.newhdconcrete.mvp.IContract;
import com.jallatec.newhdconcrete.mvp.setting.contract.ISettingListContract;
import com.jallatec.newhdconcrete.mvp.setting.presenter.ISettingAlarmPresenterImpl;
import com.jallatec.newhdconcrete.mvp.setting.presenter.ISettingListPresenterImpl;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.recycler.CustomLinearLayoutManager;
import com.jallatec.newhdconcrete.view.recycler.ILayoutManager;
import com.jallatec.newhdconcrete.view.recycler.PullRecycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingActivity extends BaseAppCompatActivity implements ISettingListContract.IView, PullRecycler.OnRecyclerRefreshListener {


	/**
	 * The adapter is built around `mData`, so `mData` must stay the same list instance; `success`
	 * clears and refills it in place rather than replacing it.
	 */
	private SettingAlarmListAdapter mAdapter;
	private List<SettingListEntity> mData = new ArrayList<>();
	private PullRecycler recycler;
	private ISettingListPresenterImpl iSettingListPresenter;
	private ISettingAlarmPresenterImpl iSettingAlarmPresenter;
	/**
	 * Read once in `onCreate`; later changes to the stored pref are not seen until the activity is
	 * recreated.
	 */
	private String groupId;
	/**
	 * Written by the row click listener just before the alarm request, and read back by `getPar`
	 * when that request builds its body.
	 */
	private int alarmId;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives 0. A value outside 0–2 matches no case, so `title` keeps its
		// type-0 initial value.
		int type = getIntent().getIntExtra("type", 0);
		String title = "平台报警";
		switch (type) {
			case 0:
				title = "平台报警";
				break;
			case 1:
				title = "设备报警";
				break;
			case 2:
				title = "主动安全报警";
				break;
		}
		setContentView(R.layout.activity_setting, title);

		// Must be set before any row click, because the alarm request body includes it.
		groupId = PrefsUtil.getInstance(this).getString("key_group_id");
		// The click listener set up here reads `iSettingAlarmPresenter` only when a row is tapped,
		// so that presenter can be created after `init`.
		init();

		iSettingListPresenter = new ISettingListPresenterImpl(this,this);
		// The initial load; its result arrives in `success` or `showErrInfo` below.
		iSettingListPresenter.getMessage();
		iSettingAlarmPresenter = new ISettingAlarmPresenterImpl(this, new IContract.IView() {
			@Override
			public void success(String showName) {
				Toa.showShort(showName);
			}

			@Override
			public String getPar() {
				// Both values go out as JSON strings: `alarmId` 7 and group "g1" give
				// "alarmId":"7" and "groupId":"g1".
				Map<String,String> map=new HashMap<>();
				map.put("alarmId",String.valueOf(alarmId));
				map.put("groupId",groupId);
				return JSON.toJSONString(map);
			}

			@Override
			public void showErrInfo(String errInfo) {
				Toa.showShort(errInfo);
			}
		});


	}

	private void init() {
		recycler = (PullRecycler) findViewById(R.id.setting_pullRecycler);

		setUpAdapter();

		recycler.setOnRefreshListener(this);
		recycler.setLayoutManager(getLayoutManager());
		recycler.addItemDecoration(getItemDecoration());

		recycler.setAdapter(mAdapter);
		// Only pull-to-refresh is wired; every refresh reloads the whole list.
		recycler.enableLoadMore(false);


	}

	protected void setUpAdapter() {
        mAdapter = new SettingAlarmListAdapter(mData,this);
		mAdapter.setOnItemClickListener((view, position) -> {
			// `position` indexes `mData` directly, which holds because the adapter shows exactly
			// that list.
			alarmId=mData.get(position).getAlarmId();
			iSettingAlarmPresenter.getMessage();

		});


    }

	private RecyclerView.ItemDecoration getItemDecoration() {
		return null;
	}

	protected ILayoutManager getLayoutManager() {

		CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getApplicationContext());

		return linearLayoutManager;
	}

	@Override
	public void onRefresh(int currentPage) {
		// `currentPage` is ignored; the full set of three lists is fetched again.
		iSettingListPresenter.getMessage();
	}


	@Override
	public String getPar() {
		return "";
	}

	@Override
	public void success(List<SettingListEntity> settingListEntityList1,List<SettingListEntity> settingListEntityList2,List<SettingListEntity> settingListEntityList3) {
		// Clearing first makes a refresh replace the rows instead of appending to them. If `type`
		// is outside 0–2, the list stays empty.
		mData.clear();
		int type = getIntent().getIntExtra("type", 0);

		switch (type) {
			case 0:
				mData.addAll(settingListEntityList1);
				break;
			case 1:
				mData.addAll(settingListEntityList2);
				break;
			case 2:
				mData.addAll(settingListEntityList3);
				break;
		}

		// Ends the pull indicator before the adapter redraws with the new rows.
		recycler.onRefreshCompleted();

		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void showErrInfo(String errInfo) {
		Toa.showShort(errInfo);
		// The indicator is ended on failure too, otherwise it would keep spinning.
		recycler.onRefreshCompleted();
	}


}
