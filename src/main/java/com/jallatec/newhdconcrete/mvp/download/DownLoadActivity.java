/*
 * Runs the on-vehicle video search screen: the user picks a car and optionally one of its channels
 * from a car list passed in the launching intent, picks a time window of at most 15 minutes, and
 * sends a search. After a successful search it pages through the results twenty at a time into a
 * pull-to-refresh list. Each row can be played, by passing it as JSON to the playback screen, or
 * sent for download, which saves a record to the local download store and opens the downloaded
 * list. Row download states are merged from that store on resume and after each page, and from
 * push callbacks while the screen is visible. The get...ReqPar methods build the JSON for the
 * contract's search, results and download steps, and the ...Success/...Failure methods receive
 * their outcomes.
 */
package com.jallatec.newhdconcrete.mvp.download;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.QueryResultsListAdapter;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.common.CustomApplication;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.db.controller.DownLoadVideoController;
import com.jallatec.newhdconcrete.entity.CarInfoEntity;
import com.jallatec.newhdconcrete.entity.DownLoadVideoInfo;
import com.jallatec.newhdconcrete.entity.LoadingInfo;
import com.jallatec.newhdconcrete.entity.PassageWayEntity;
import com.jallatec.newhdconcrete.entity.SeachedVideoResults;
import com.jallatec.newhdconcrete.entity.VideoUploadEndInfo;
import com.jallatec.newhdconcrete.mvp.download.contract.IDownloadContract;
import com.jallatec.newhdconcrete.mvp.download.presenter.DownloadPresenterImpl;
import com.jallatec.newhdconcrete.mvp.video.VideoPlayBackActivity;
import com.jallatec.newhdconcrete.push.PushManager;
import com.jallatec.newhdconcrete.push.PushWatcher;
import com.jallatec.newhdconcrete.utils.DateUtils;
import com.jallatec.newhdconcrete.utils.NoDoubleClickUtils;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.utils.TimePickerDialogGetter;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.DividerItemDecoration;
import com.jallatec.newhdconcrete.view.recycler.CustomLinearLayoutManager;
import com.jallatec.newhdconcrete.view.recycler.ILayoutManager;
import com.jallatec.newhdconcrete.view.recycler.PullRecycler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车载视频
 */

public class DownLoadActivity extends BaseAppCompatActivity implements View.OnClickListener,
        IDownloadContract.IView, PullRecycler.OnRecyclerRefreshListener {


    /**
     * Account id read from preferences; it is the key for the local download store lookups and is
     * written into each saved download record.
     */
    private String account;
    private String operId;
    private PullRecycler recycler;
    /**
     * Offset of the next results page sent as "offset"; it goes up by 20 each time a page arrives
     * and more pages remain, and returns to 0 on pull-to-refresh.
     */
    private int pageIndex = 0;// 后台定义的视频索引
    /**
     * Zero-based index of the page being requested, compared against pageCount to decide whether
     * load-more stays enabled.
     */
    private int currentPage = 0;
    /**
     * Total pages for the current batch, computed as the ceiling of totalSize / 20 in
     * queryResultsSuccess.
     */
    private int pageCount = 0;// 总页数
    /**
     * Channel index sent as cameraIds; null right after a car is picked, and set to "0" when a
     * search is sent with no channel chosen.
     */
    private String cameraidsStr;
    /**
     * Car currently chosen in the picker; it can change after a search without affecting the
     * results already shown.
     */
    private String carId;
    /**
     * Copy of carId taken when the search request is built, so a car picked while the search is in
     * flight does not change resultsCarId.
     */
    private String searchedCarId;
    /**
     * Car the shown results belong to, set on search success; play and download requests use it
     * instead of carId.
     */
    private String resultsCarId;
    private String batchNo;
    private String uploadNo;
    private OptionsPickerView pvOptions1;
    private OptionsPickerView pvOptions2;
    private DownloadPresenterImpl presenter;
    /**
     * Rows shown in the list; the adapter holds this same list, so it is always changed in place
     * and followed by a notify call.
     */
    private List<SeachedVideoResults> mData = new ArrayList<>();
    private QueryResultsListAdapter adapter;
    private TextView setCarIdTv;
    private TextView cameraidsTv;
    /**
     * Flag from the last onRefresh, used by queryResultsSuccess to decide whether to clear the old
     * rows first.
     */
    private int action;
    private String startTimeStr;
    private String endTimeStr;
    /**
     * Row whose download was last requested; getDownloadReqPar and downloadSendSuccess both read
     * mData at this index.
     */
    private int itemClickedPosition = -1;
    private LinearLayout showData;
    private RelativeLayout relativeSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_load, "车载视频");

        // Both ids are read once at creation; the account keys the local store and operId goes
        // into every server request.
        account = PrefsUtil.getInstance(CustomApplication.gContext).getString("key_account_id");
        operId = PrefsUtil.getInstance(CustomApplication.gContext).getString("key_operId");

        presenter = new DownloadPresenterImpl(this, this);
        setUpView();
        // Must run after setUpView, because it configures the recycler that setUpView looks up.
        setUpData();

    }

    protected void setUpView() {
        recycler = findViewById(R.id.pr_search_history_video);
        showData = findViewById(R.id.show_data);
        RelativeLayout searchVideo = findViewById(R.id.search_video);//搜索
        relativeSearch = (RelativeLayout) findViewById(R.id.relative_search);
        relativeSearch.setOnClickListener(null);
        searchVideo.setOnClickListener(this);
        setCarIdTv = findViewById(R.id.set_car_id_tv);
        setCarIdTv.setOnClickListener(this);
        cameraidsTv = findViewById(R.id.cameraids_tv);

        //解析车辆列表，选择车辆
        String carList = getIntent().getStringExtra("carList");
        List<CarInfoEntity> carInfoEntities = JSON.parseArray(carList, CarInfoEntity.class);
        for (int i = 0; i < carInfoEntities.size(); i++) {
            CarInfoEntity info = carInfoEntities.get(i);
            // A car is offered only if its channel list string is non-empty, parses to at least
            // one channel, and its pictureColorStatus is empty or anything other than "99".
            if (!TextUtils.isEmpty(info.getList())) {
                List<PassageWayEntity> passageWayEntityList = JSON.parseArray(info.getList(), PassageWayEntity.class);
                if (passageWayEntityList.size() > 0) {
                    String pictureColorStatus = info.getPictureColorStatus();
                    if (!TextUtils.isEmpty(pictureColorStatus)) {
                        if (!"99".equals(pictureColorStatus)) {
                            mList.add(info);
                        }
                    } else {
                        mList.add(info);
                    }
                }
            }
        }

        // Car picker over mList; choosing entry options1 stores its carId and shows its certId in
        // the car field.
        pvOptions1 = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            String certId = mList.get(options1).getCertId();
            carId = mList.get(options1).getCarId();
            setCarIdTv.setText(certId);

            List<PassageWayEntity> passageWayEntityList = JSON.parseArray(mList.get(options1).getList(),
                    PassageWayEntity.class);
            if (passageWayEntityList != null) {
                // Picking a car replaces the channel choices with that car's channels and clears
                // the shown channel name and the chosen channel.
                mList1.clear();
                mList1.addAll(passageWayEntityList);
                cameraidsTv.setText("");
                cameraidsStr = null;
            }
        }).setSubmitColor(ContextCompat.getColor(this,
                R.color.colors_text11)).setCancelColor(ContextCompat.getColor(this,
                R.color.colors_text11)).build();
        // mList is already filled by the loop above when it is handed to the picker.
        pvOptions1.setPicker(mList);

        // Channel picker over mList1, which the car picker refills in place rather than replacing.
        pvOptions2 = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            String alias = mList1.get(options1).getAlias();
            cameraidsTv.setText(alias);
            // The channel's index, not its alias, is what the search sends as cameraIds.
            cameraidsStr = mList1.get(options1).getIndex();
        }).setSubmitColor(ContextCompat.getColor(this,
                R.color.colors_text11)).setCancelColor(ContextCompat.getColor(this,
                R.color.colors_text11)).build();
        pvOptions2.setPicker(mList1);
        cameraidsTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The channel picker opens only once a car is shown, since mList1 is empty until a
                // car has been picked.
                if (TextUtils.isEmpty(setCarIdTv.getText().toString())) {
                    Toa.showShort("请先选择车辆！");
                } else {
                    pvOptions2.show();
                }
            }
        });


        // Default window: the start comes from DateUtils.getStringDate2 and is parsed back into a
        // Date; the end is the current time, both as text and as a Date.
        mSelectedStartTime = DateUtils.getStringDate2();
        selectedStartTime = new Date(DateUtils.changeDates(mSelectedStartTime));

        mSelectedEndTime = DateUtils.getStringDate();
        selectedEndTime = new Date(System.currentTimeMillis());

        tvStartTime = (TextView) findViewById(R.id.search_start_time);
        tvStartTime.setText(mSelectedStartTime);
        tvEndTime = (TextView) findViewById(R.id.search_end_time);
        tvEndTime.setText(mSelectedEndTime);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        ((TextView) findViewById(R.id.search_cancel_text))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel restores the default window and clears the car, but leaves mList1
                        // holding the last car's channels.
                        setCarIdTv.setText("");
                        cameraidsTv.setText("");
                        mSelectedStartTime = DateUtils.getStringDate2();      //查询的起始时间
                        mSelectedEndTime = DateUtils.getStringDate();         //查询的截止时间
                        tvStartTime.setText(mSelectedStartTime);
                        tvEndTime.setText(mSelectedEndTime);
                        selectedStartTime = new Date(DateUtils.changeDates(mSelectedStartTime));
                        selectedEndTime = new Date(System.currentTimeMillis());
                        carId = "";
                        // Unlike a car pick, which sets cameraidsStr to null, cancel sets it to
                        // "0", the same value a search sends when no channel is chosen.
                        cameraidsStr = "0";
                    }
                });
        ((TextView) findViewById(R.id.search_go_text))
                .setOnClickListener(DownLoadActivity.this);

    }

    /**
     * Shows the empty-state view when there are no rows and hides it otherwise.
     */
    private void relist() {
        if (mData.size() == 0) {
            showData.setVisibility(View.VISIBLE);
        } else {
            showData.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Push updates are only observed between onResume and onPause, so rows are refreshed from
        // the local store in setlistView when the screen returns.
        PushManager.getInstance(this).addObserver(watcher);
        // Re-reads download states, for example after returning from the downloaded list where a
        // download may have finished.
        setlistView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PushManager.getInstance(this).removeObserver(watcher);
    }

    protected void setUpData() {
        setUpAdapter();
        recycler.setOnRefreshListener(this);
        recycler.setLayoutManager(getLayoutManager());
        recycler.addItemDecoration(getItemDecoration());
        recycler.setAdapter(adapter);

    }


    protected void setUpAdapter() {
        // The adapter is built over mData itself, so later in-place edits show after
        // notifyDataSetChanged or notifyItemChanged.
        adapter = new QueryResultsListAdapter(mData);
        adapter.setListener(new QueryResultsListAdapter.OnItemWidgetsClickListener() {

            @Override
            public void onDownloadClick(int position, View v) {
                // The double-click guard keeps a quick second tap from sending the same download
                // twice.
                if (!NoDoubleClickUtils.isDoubleClick(v)) {
                    // State 0 means not yet requested; any other state opens the downloaded list
                    // scrolled to the row's stored position, which setlistView fills with the
                    // local videoId, or to "0" when none was matched.
                    if (mData.get(position).getDownloadState() == 0) {//未下载
                        // The position is stored before the presenter call because the request
                        // builder and the success callback both read it.
                        itemClickedPosition = position;
                        presenter.downloadSend();
                    } else {
                        Intent intent = new Intent(DownLoadActivity.this,
                                DownLoadedActivity.class);
                        if (!TextUtils.isEmpty(mData.get(position).getPosition())) {
                            intent.putExtra("scrollToPosition",
                                    mData.get(position).getPosition());
                        } else {
                            intent.putExtra("scrollToPosition", "0");
                        }

                        startActivity(intent);
                    }
                }

            }

            @Override
            public void onPlayClick(int position, View v) {
                if (!NoDoubleClickUtils.isDoubleClick(v)) {
                    // Play works on any row, whatever its download state.
                    SeachedVideoResults results = mData.get(position);
                    // The row is stamped with the carId of the search it came from before it is
                    // serialized, so the playback screen gets it in the JSON.
                    results.setCarId(resultsCarId);
                    Gson gson = new Gson();
                    String jsonStr = gson.toJson(results);
                    if (!TextUtils.isEmpty(jsonStr)) {
                        Intent intent = new Intent(DownLoadActivity.this,
                                VideoPlayBackActivity.class);
                        intent.putExtra("jsonStr", jsonStr);
                        startActivity(intent);
                    } else {
                        Toa.showShort("文件播放地址不存在");
                    }
                }
            }

        });
    }

    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(DownLoadActivity.this.getApplicationContext());
    }

    private RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecoration(DownLoadActivity.this.getApplicationContext(),
                R.drawable.list_divider1);
    }

    /**
     * 显示已经下的视频中状态信息
     */
    private void setlistView() {
        // For every pair of shown row and locally stored download, the row takes the stored
        // videoId as its scroll position and a mapped state when certid, begin/end time and camera
        // id all match.
        List<DownLoadVideoInfo> queryAllBy = DownLoadVideoController.queryAllBy(account);
        for (int i = 0; i < mData.size(); i++) {
            for (int j = 0; j < queryAllBy.size(); j++) {
                String certid = mData.get(i).getCertid();
                String beginTime = mData.get(i).getBeginTime();
                String endTime = mData.get(i).getEndTime();
                int cameraids = mData.get(i).getCameraids();
                int cameraids1 = queryAllBy.get(j).getCameraids();
                String certid1 = queryAllBy.get(j).getCertid();
                String startTime = queryAllBy.get(j).getStartTime();
                String endTime1 = queryAllBy.get(j).getEndTime();
                // Match key is certid, begin time, end time and camera id together; videoId is not
                // compared.
                if (certid.equals(certid1) && beginTime.equals(startTime) && endTime.equals(endTime1) && cameraids == cameraids1) {
                    mData.get(i).setPosition(queryAllBy.get(j).getVideoId());

                    // Local loadState to row state: 1 becomes 2, 0 or 3 become 1, 2 becomes 3; any
                    // other value leaves the row state unchanged.
                    if (queryAllBy.get(j).getLoadState() == 1) {
                        mData.get(i).setDownloadState(2);
                    } else if (queryAllBy.get(j).getLoadState() == 3 || queryAllBy.get(j).getLoadState() == 0) {
                        mData.get(i).setDownloadState(1);
                    } else if (queryAllBy.get(j).getLoadState() == 2) {
                        mData.get(i).setDownloadState(3);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void searchSuccess(String batchNo) {
        // Stores the batch that the results query pages over and fixes resultsCarId to the car
        // this search was built for.
        this.batchNo = batchNo;
        resultsCarId = searchedCarId;
        // Starts the list refresh; getQueryResultsReqPar will send the batchNo stored just above.
        recycler.setRefreshing();
    }

    @Override
    public void searchFailure(String errMsg) {
        if (!TextUtils.isEmpty(errMsg.trim())) {
            Toa.showShort(errMsg);

        }
    }

    @Override
    public void queryResultsSuccess(List<SeachedVideoResults> data, int totalSize) {
        Logger.e("数量" + data.size());
        Logger.e("总共" + totalSize);
        // Ceiling division by the page size of 20: totalSize 45 gives (45 + 19) / 20 = 3 pages,
        // and totalSize 0 gives 0.
        pageCount = (totalSize + 20 - 1) / 20;
        // 下拉刷新时清空已有数据
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            mData.clear();
        }

        // An empty page turns off load-more and still notifies, so a pull-to-refresh that cleared
        // mData shows the empty state.
        if (data == null || data.size() == 0) {
            recycler.enableLoadMore(false);
            recycler.onRefreshCompleted();
            adapter.notifyDataSetChanged();
            relist();
            return;
        } else {
            //判断查询的总页数是否等于当前的页码
            if (pageCount > currentPage + 1) {
                recycler.enableLoadMore(true);
                mData.addAll(data);
                pageIndex += 20;
            } else {
                recycler.enableLoadMore(false);
                mData.addAll(data);
            }
            // Merge local download states into the rows just added before the refresh completes.
            setlistView();
            recycler.onRefreshCompleted();


        }
        relist();
    }

    @Override
    public void queryResultsFailure(String errMsg) {
        // Ends the refresh indicator on failure too, so the list does not stay in its loading
        // state.
        recycler.onRefreshCompleted();
        if (!TextUtils.isEmpty(errMsg.trim())) {
            Toa.showShort(errMsg);
        }
    }

    @Override
    public void downloadSendSuccess(String uploadNo) {
        // Marks the row as state 1 and saves a local record built from its fields, so setlistView
        // can match it again later by certid, times and camera id.
        this.uploadNo = uploadNo;
        mData.get(itemClickedPosition).setDownloadState(1);
        adapter.notifyItemChanged(itemClickedPosition);

        DownLoadVideoInfo videoInfo = new DownLoadVideoInfo();
        videoInfo.setAccount(account);
        videoInfo.setCarId(resultsCarId);
        videoInfo.setCameraids(mData.get(itemClickedPosition).getCameraids());
        videoInfo.setVideoId(mData.get(itemClickedPosition).getVideoId());
        videoInfo.setStartTime(mData.get(itemClickedPosition).getBeginTime());
        videoInfo.setEndTime(mData.get(itemClickedPosition).getEndTime());
        videoInfo.setCertid(mData.get(itemClickedPosition).getCertid());
        videoInfo.setFileSize(mData.get(itemClickedPosition).getFilesize());
        // Begin and end times are also stored as longs parsed by DateUtils.changeDates, next to
        // their text forms.
        long startTimeLong = DateUtils.changeDates(mData.get(itemClickedPosition).getBeginTime());
        videoInfo.setStartTimeL(startTimeLong);
        long endTimeLong = DateUtils.changeDates(mData.get(itemClickedPosition).getEndTime());
        videoInfo.setEndTimeL(endTimeLong);

        // addOrUpdate is used so that requesting the same clip again updates its record.
        DownLoadVideoController.addOrUpdate(videoInfo);
        Intent intent = new Intent(DownLoadActivity.this,
                DownLoadedActivity.class);
        // Opens the downloaded list scrolled to this row's videoId, the same value setlistView
        // later stores as the row's position.
        intent.putExtra("scrollToPosition", mData.get(itemClickedPosition).getVideoId());
        startActivity(intent);
    }

    @Override
    public void downloadSendFailure(String errMsg) {
        Toa.showShort(errMsg);
    }

    @Override
    public String getSearchReqPar() {
        Map<String, String> reqPar = new HashMap<String, String>();
        // Snapshot of the chosen car taken at request time; searchSuccess copies it into
        // resultsCarId.
        searchedCarId = carId;
        reqPar.put("carId", carId);
        reqPar.put("operId", operId);
        reqPar.put("memoryType", "0");// MemoryType
        reqPar.put("streamType", "0");// 码流类型
        reqPar.put("subCode", "0");
        reqPar.put("cameraIds", cameraidsStr);
        // Times are the field text copied when the search button passed checkReqParam.
        reqPar.put("startTime", startTimeStr);
        reqPar.put("endTime", endTimeStr);
        String reqStr = JSON.toJSONString(reqPar);
        Logger.e("检索参数:" + reqStr);
        return reqStr;
    }

    /**
     * 查询结果过滤参数
     */
    @Override
    public String getQueryResultsReqPar() {
        Map<String, Object> reqPar = new HashMap<>();

        // Pages over the batch returned by the last successful search; pageIndex and pageCount
        // come from the refresh logic.
        reqPar.put("batchNo", batchNo);
        reqPar.put("needTotalCount", true);
        reqPar.put("offset", pageIndex + "");
        reqPar.put("pageNum", pageCount + "");
        // The page size here must stay at 20 to match the 20 used for pageCount and the pageIndex
        // step.
        reqPar.put("pageSize", "20");
        String reqStr = JSON.toJSONString(reqPar);
        Logger.e("检索参数2:" + reqStr);
        return reqStr;
    }


    @Override
    public String getDownloadReqPar() {
        Map<String, String> reqPar = new HashMap<>();
        // Uses the car of the shown results and the clicked row's camera, times and videoId, not
        // the current picker choices.
        reqPar.put("carId", resultsCarId);
        reqPar.put("cameraId",
                String.valueOf(mData.get(itemClickedPosition).getCameraids()));

        reqPar.put("operId", operId);
        reqPar.put("memoryType", "0");// MemoryType
        reqPar.put("streamType", "0");// 码流类型
        reqPar.put("subCode", "0");
        reqPar.put("startTime", mData.get(itemClickedPosition).getBeginTime());
        reqPar.put("endTime", mData.get(itemClickedPosition).getEndTime());
        reqPar.put("videoId", mData.get(itemClickedPosition).getVideoId());
        String reqstr = JSON.toJSONString(reqPar);
        Logger.e("服务器下载参数：" + reqstr);
        return reqstr;
    }


    /**
     * 推送回调：更新视频上传结果和下载状态
     */

    private PushWatcher watcher = new PushWatcher() {
        @Override
        public void onVideoUploadEndInfo(VideoUploadEndInfo info) {
            // Rows are matched by videoId; the file URL is saved on the row so onVideoLoadingInfo
            // can match it later.
            if (adapter != null) {
                for (int i = 0; i < mData.size(); i++) {
                    String videoId = mData.get(i).getVideoId();
                    if (!TextUtils.isEmpty(videoId) && videoId.equals(info.getVideoId())) {
                        mData.get(i).setFilename(info.getFileUrl());
                        mData.get(i).setUploadResult(info.getSubCode());
                        // subCode "0" sets the row to state 1 and "1" sets it to state 3; other
                        // codes store the upload result but keep the state.
                        if(info.getSubCode().equals("0")){
                            mData.get(i).setDownloadState(1);
                        }else if(info.getSubCode().equals("1")){
                            mData.get(i).setDownloadState(3);
                        }

                        adapter.notifyItemChanged(i);
                    }
                }
            }

        }

        @Override
        public void onVideoLoadingInfo(LoadingInfo info) {
            // Any non-zero loading state marks rows whose saved file name equals the pushed file
            // URL as state 2; rows with no file name never match.
            if (info.getLoadingState() != 0) {
                for (int i = 0; i < mData.size(); i++) {
                    String fileUrl = mData.get(i).getFilename();
                    if (!TextUtils.isEmpty(fileUrl) && fileUrl.equals(info.getFileurl())) {
                        mData.get(i).setDownloadState(2);
                        if (adapter != null) {
                            adapter.notifyItemChanged(i);
                        }

                    }
                }
            }
            // The base watcher is still called after the rows are updated.
            super.onVideoLoadingInfo(info);
        }
    };

    private String mSelectedStartTime;
    private String mSelectedEndTime;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TimePickerView pvStartTime;
    private TimePickerView pvEndTime;
    private Date selectedStartTime;
    private Date selectedEndTime;
    /**
     * Cars that passed the filter in setUpView, in the order the car picker shows them.
     */
    private ArrayList<CarInfoEntity> mList = new ArrayList<>();
    /**
     * Channels of the last picked car; refilled in place on each car pick.
     */
    private List<PassageWayEntity> mList1 = new ArrayList<>();





    /**
     * Checks run in order and the first failure shows its message and stops the search.
     */
    private boolean checkReqParam() {
        if (TextUtils.isEmpty(mSelectedStartTime)) {
            Toa.showShort("请选择查询的开始时间");
            return false;
        }

        if (TextUtils.isEmpty(mSelectedEndTime)) {
            Toa.showShort("请选择查询的截止时间");
            return false;
        }

        // Both Dates are non-null here, because each is set and cleared together with its text
        // field, which the two checks above require to be non-empty.
        if (selectedStartTime.after(selectedEndTime)) {
            Toa.showShort("开始时间必须小于结束时间");
            return false;
        }

        long startTime = DateUtils.changeDates(mSelectedStartTime);
        long endTime = DateUtils.changeDates(mSelectedEndTime);
        // The limit is 1000 * 60 * 15 = 900000 ms: 10:00:00 to 10:15:00 passes, 10:00:00 to
        // 10:16:00 (960000 ms) is rejected.
        if (endTime - startTime > 1000 * 60 * 15) {
            Toa.showShort("查询时间间隔不能超过15分钟");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_start_time:
                // Each time picker is built once on first tap and reused; the start picker opens
                // at the start time current at that first tap.
                if (null == pvStartTime) {
                    pvStartTime = TimePickerDialogGetter.getNewZeroTimePickerDialog1(DownLoadActivity.this,
                            "请选择开始时间",
                            new OnStartTimeSelectedTimeListener(),
                            DateUtils.changeDates(mSelectedStartTime));

                    Dialog mDialog = pvStartTime.getDialog();
                    if (null != mDialog) {
                        // Full-width container anchored to the bottom with no side margins, so the
                        // picker sheet spans the screen width.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                Gravity.BOTTOM);
                        params.leftMargin = 0;
                        params.rightMargin = 0;
                        pvStartTime.getDialogContainerLayout().setLayoutParams(params);
                        Window dialogWindow = mDialog.getWindow();
                        if (null != dialogWindow) {
                            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                            dialogWindow.setGravity(Gravity.BOTTOM);// 改成Bottom,底部显示
                        }
                    }
                }
                pvStartTime.show();
                break;

            case R.id.set_car_id_tv:  //选择车辆
                // The car picker opens only when at least one car passed the filter.
                if (mList.size() > 0) {
                    pvOptions1.show();
                } else {
                    Toa.showShort("没有可以选择的车辆！");
                }
                break;

            case R.id.search_end_time:
                if (null == pvEndTime) {
                    pvEndTime = TimePickerDialogGetter.getPointedTimePickerView(this,
                            "请选择结束时间",
                            new OnEndTimeSelectedTimeListener());

                    Dialog mDialog = pvEndTime.getDialog();
                    if (null != mDialog) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                Gravity.BOTTOM);
                        params.leftMargin = 0;
                        params.rightMargin = 0;
                        pvEndTime.getDialogContainerLayout().setLayoutParams(params);
                        Window dialogWindow = mDialog.getWindow();
                        if (null != dialogWindow) {
                            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                            dialogWindow.setGravity(Gravity.BOTTOM);// 改成Bottom,底部显示
                        }
                    }
                }
                pvEndTime.show();
                break;

            case R.id.search_go_text:
                if (checkReqParam()) {
                    // Times are taken from the text fields, which always mirror mSelectedStartTime
                    // and mSelectedEndTime.
                    startTimeStr = tvStartTime.getText().toString();
                    endTimeStr = tvEndTime.getText().toString();
                    if (TextUtils.isEmpty(carId)) {
                        Toa.showShort("请先选择车辆！");
                    } else {
                        // No channel chosen is sent as "0".
                        if (TextUtils.isEmpty(cameraidsStr)) {
                            cameraidsStr = "0";
                        }
                        // Toggles the search panel before sending, the same way the search_video
                        // button does.
                        if (relativeSearch.isShown()) {
                            relativeSearch.setVisibility(View.GONE);
                        } else {
                            relativeSearch.setVisibility(View.VISIBLE);
                        }
                        presenter.search();
                    }

                }
                break;

            case R.id.search_video:
                if (relativeSearch.isShown()) {
                    relativeSearch.setVisibility(View.GONE);
                } else {
                    relativeSearch.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onRefresh(int flag) {
        // Pull-to-refresh resets paging to the first page; load-more keeps the counters from the
        // last page.
        action = flag;
        // 下拉刷新时重置分页
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            pageIndex = 0;
            currentPage = 0;
            pageCount = 0;
        }
        // Moves to the next page only while pages remain: with pageCount 3, load-more raises
        // currentPage from 0 to 1 and then 2; after a reset pageCount is 0, so the first page
        // stays at 0.
        if ((currentPage + 1) < pageCount) {
            currentPage++;
        }
        presenter.resultsQuery();
    }

    /**
     * 选择开始时间监听器
     */
    private final class OnStartTimeSelectedTimeListener implements
            OnTimeSelectListener {

        @Override
        public void onTimeSelect(Date date, View v) {
            // A future start clears both the text and the Date, so checkReqParam later blocks the
            // search with its "choose a start time" message.
            if (date.after(new Date())) {
                Toa.showShort("开始时间不能超过当前时间");
                tvStartTime.setText("");
                mSelectedStartTime = null;
                selectedStartTime = null;
                return;
            }
            String time = DateUtils.getFormatedFullTime(date);
            tvStartTime.setText(time);
            mSelectedStartTime = time;
            selectedStartTime = date;
            // An inverted range only triggers a warning here; the value is still kept, and
            // checkReqParam blocks the search later.
            if (null != selectedStartTime && null != selectedEndTime) {
                if (selectedStartTime.after(selectedEndTime)) {
                    Toa.showShort("开始时间必须小于结束时间");
                }
            }
        }
    }

    /**
     * 选择结束日期监听器
     */
    private final class OnEndTimeSelectedTimeListener implements
            OnTimeSelectListener {
        @Override
        public void onTimeSelect(Date date, View v) {
            // Same rules as the start picker: a future end clears the field, and an end before the
            // start only triggers a warning.
            if (date.after(new Date())) {
                Toa.showShort("结束时间不能超过当前时间");
                tvEndTime.setText("");
                mSelectedEndTime = null;
                selectedEndTime = null;
                return;
            }
            String time = DateUtils.getFormatedFullTime(date);
            tvEndTime.setText(time);
            mSelectedEndTime = time;
            selectedEndTime = date;
            if (null != selectedStartTime && null != selectedEndTime) {
                if (selectedStartTime.after(selectedEndTime)) {
                    Toa.showShort("开始时间必须小于结束时间");
                }
            }
        }
    }


}
