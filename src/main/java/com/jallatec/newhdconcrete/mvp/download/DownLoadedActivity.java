/*
 * Lists the account's stored video download records and lets the user filter, play, share, delete
 * and retry them. onCreate reads the account id, starts DownLoadVideoService if it is not running,
 * wires the filter panel and pickers in initView, then fills mData and attaches the adapter and
 * presenter in initData. mData is the one list that every handler reads and edits by position. The
 * push watcher is registered only between onResume and onPause; it updates each row's load state,
 * progress and file paths as upload-end and loading messages arrive. A retry either re-announces a
 * known file URL through PushChanger or fills the request fields and asks the presenter to send a
 * download request.
 */
package com.jallatec.newhdconcrete.mvp.download;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.DownLoadVideoListAdapter;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.common.CustomApplication;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.db.controller.DownLoadVideoController;
import com.jallatec.newhdconcrete.entity.DownLoadVideoInfo;
import com.jallatec.newhdconcrete.entity.LoadingInfo;
import com.jallatec.newhdconcrete.entity.SeachedVideoResults;
import com.jallatec.newhdconcrete.entity.VideoUploadEndInfo;
import com.jallatec.newhdconcrete.mvp.download.contract.IDownloadContract;
import com.jallatec.newhdconcrete.mvp.download.presenter.DownloadPresenterImpl;
import com.jallatec.newhdconcrete.mvp.video.VideoPlayTvActivity;
import com.jallatec.newhdconcrete.push.PushChanger;
import com.jallatec.newhdconcrete.push.PushManager;
import com.jallatec.newhdconcrete.push.PushWatcher;
import com.jallatec.newhdconcrete.service.DownLoadVideoService;
import com.jallatec.newhdconcrete.utils.DateUtils;
import com.jallatec.newhdconcrete.utils.FileUtil;
import com.jallatec.newhdconcrete.utils.Function;
import com.jallatec.newhdconcrete.utils.PhoneInfoUtils;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.utils.TimePickerDialogGetter;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.DividerItemDecoration;
import com.jallatec.newhdconcrete.view.dialog.CustomDialog2;
import com.jallatec.newhdconcrete.view.recycler.MyGridLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownLoadedActivity extends BaseAppCompatActivity {
    private RelativeLayout searchVideo, relativeSearch;
    private TextView searchStartTime, searchEndTime;
    private TimePickerView startTimePickerView, endTimePickerView;
    private String account;
    private CustomDialog2 dialog, dialog1;
    private TextView carID;
    private RecyclerView recycler;
    private DownLoadVideoListAdapter adapter;
    private int pageIndex = 0;
    private int currentPage = 0;
    private int pageCount = 0;
    /**
     * Rows shown by the adapter; it is cleared and refilled in place and never reassigned after
     * setUpAdapter passes it to the adapter.
     */
    private List<DownLoadVideoInfo> mData = new ArrayList<>();
    /**
     * The retry handler copies a row's values into these fields just before
     * presenter.downloadSend(), and getDownloadReqPar reads them back to build the request JSON.
     */
    private String videoID, cameraids, startTimeStr, endTimeStr, carId, operId;
    private int action;
    private String uploadNo;
    private String batchNo;
    private DownloadPresenterImpl presenter;
    private Date selectedStartTime;
    private Date selectedEndTime;
    private String mSelectedStartTime;
    private String mSelectedEndTime;
    private LinearLayout showData;
    private int itemClickedPosition = 0;
    private OptionsPickerView pvOptions1;
    private OptionsPickerView pvOptions2;

    /**
     * Push callbacks change only the in-memory rows and the adapter; nothing here writes back
     * through DownLoadVideoController.
     */
    private PushWatcher watcher = new PushWatcher() {
        @Override
        public void onVideoUploadEndInfo(VideoUploadEndInfo uploadEndInfo) {
            Logger.e("服务器上传消息--更新已下载页面");
            // Rows are matched by video id. A sub-code of "0" sets state 3 and records both the
            // server URL and a local path; any other sub-code sets state 2. For video id "abc" the
            // local path becomes the download dir, a separator, then "abc.mp4".
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getVideoId().equals(uploadEndInfo.getVideoId())) {
                    if (uploadEndInfo.getSubCode().equals("0")) {
                        mData.get(i).setLoadState(3);
                        mData.get(i).setFileUrl(uploadEndInfo.getFileUrl());
                        mData.get(i).setFileAppUrl(FileUtil.getDownloadDir() + File.separator + uploadEndInfo.getVideoId() + ".mp4");
                    } else {
                        mData.get(i).setLoadState(2);
                    }
                }
            }
            // The whole list is refreshed because more than one row may have changed; the adapter
            // check guards a push that arrives before setUpAdapter has run.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onVideoLoadingInfo(LoadingInfo loadingInfo) {
            // Loading messages are matched by file URL, not by video id. State 0 carries a
            // progress value, which is turned into an int through its string form; states 1 and 2
            // are copied onto the row as its load state.
            if (loadingInfo.getLoadingState() == 0) {
                Logger.e("当前下载进度刷新" + loadingInfo.getProgress() + "videoid" + ":" + loadingInfo.getFileurl());
                String s = String.valueOf(loadingInfo.getProgress());
                int i = Integer.parseInt(s);
                setLoadingProgressState(i, loadingInfo.getFileurl());
            } else if (loadingInfo.getLoadingState() == 1) {
                setLoadingState(1, loadingInfo.getFileurl());
            } else if (loadingInfo.getLoadingState() == 2) {
                setLoadingState(2, loadingInfo.getFileurl());
            }
            super.onVideoLoadingInfo(loadingInfo);
        }
    };

    /**
     * Sets the progress on every row whose file URL equals fileUrl and redraws each one
     * separately. Rows with no URL are skipped, so equals is never called on a null URL.
     */
    private void setLoadingProgressState(int progress, String fileUrl) {
        for (int i = 0; i < mData.size(); i++) {
            if (!TextUtils.isEmpty(mData.get(i).getFileUrl())) {
                if (mData.get(i).getFileUrl().equals(fileUrl)) {
                    mData.get(i).setLoadingProgress(progress);
                    if (adapter != null) {
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * Same matching as setLoadingProgressState, but writes the load state instead of the progress.
     */
    private void setLoadingState(int loadingState, String fileUrl) {
        for (int i = 0; i < mData.size(); i++) {
            if (!TextUtils.isEmpty(mData.get(i).getFileUrl())) {
                if (mData.get(i).getFileUrl().equals(fileUrl)) {
                    mData.get(i).setLoadState(loadingState);
                    if (adapter != null) {
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Observing only while in the foreground means messages that arrive while paused are never
        // applied here; onCreate reloads from the database, but a plain resume does not.
        PushManager.getInstance(this).addObserver(watcher);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PushManager.getInstance(this).removeObserver(watcher);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The account id must be read before initView and initData, because both query the
        // database by it. initView must run before initData, because relist and the recycler setup
        // use the views it finds.
        setContentView(R.layout.activity_down_loaded, getString(R.string.video_history_download));
        account = PrefsUtil.getInstance(CustomApplication.gContext).getString("key_account_id");
        isServiceLive();
        initView();
        initData();
    }

    private void isServiceLive() {//判断服务是否在运行
        // The service is looked up by its fully qualified class name as a string, so renaming or
        // moving DownLoadVideoService breaks this check and the service is started on every
        // create.
        boolean isWorked = PhoneInfoUtils.isWorked(this,("com.jallatec.newhdconcrete.service.DownLoadVideoService"));
        if (!isWorked) {
            Intent intent = new Intent(this, DownLoadVideoService.class);
            startService(intent);
        }
    }

    /**
     * mList holds one record per car for the car picker; mList1 holds the channel names of the
     * selected car's cameras for the camera picker.
     */
    private ArrayList<DownLoadVideoInfo> mList = new ArrayList<>();
    private ArrayList<String> mList1 = new ArrayList<>();
    private Map<Integer, String> cameraRealIdMap = new HashMap<>();

    protected void initView() {
        recycler = findViewById(R.id.pr_search_history_video);
        searchStartTime = findViewById(R.id.search_start_time);
        carID = findViewById(R.id.set_car_id_tv);
        // The picker is built on the first tap and reused afterwards. Its container is stretched
        // to full width with no side margins and pinned to the bottom of the dialog window with a
        // slide animation.
        searchStartTime.setOnClickListener(v -> {
                if (startTimePickerView == null) {
                    startTimePickerView = TimePickerDialogGetter.getNewZeroTimePickerDialog(this, "请选择开始时间", new OnStartTimeSelectedTimeListener());
                    Dialog timePickerDialog = startTimePickerView.getDialog();
                    if (timePickerDialog != null) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

                        params.leftMargin = 0;
                        params.rightMargin = 0;
                        startTimePickerView.getDialogContainerLayout().setLayoutParams(params);

                        Window dialogWindow = timePickerDialog.getWindow();
                        if (dialogWindow != null) {
                            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                            dialogWindow.setGravity(Gravity.BOTTOM);
                        }
                    }
                }
                startTimePickerView.show();
        });
        searchEndTime = findViewById(R.id.search_end_time);
        searchEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (endTimePickerView == null) {
                        // The end picker comes from a different TimePickerDialogGetter factory
                        // than the start picker but gets the same bottom, full-width layout.
                        endTimePickerView = TimePickerDialogGetter.getPointedTimePickerView(DownLoadedActivity.this, "请选择结束时间", new OnEndTimeSelectedTimeListener());
                        Dialog timePickerDialog = endTimePickerView.getDialog();
                        if (timePickerDialog != null) {
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

                            params.leftMargin = 0;
                            params.rightMargin = 0;
                            endTimePickerView.getDialogContainerLayout().setLayoutParams(params);

                            Window dialogWindow = timePickerDialog.getWindow();
                            if (dialogWindow != null) {
                                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                                dialogWindow.setGravity(Gravity.BOTTOM);
                            }
                        }
                    }
                    endTimePickerView.show();
                }
        });

        searchVideo = (RelativeLayout) findViewById(R.id.search_video);
        relativeSearch = (RelativeLayout) findViewById(R.id.relative_search);
        showData = (LinearLayout) findViewById(R.id.show_data);
        // A null listener is set on the panel itself, while the search button toggles the panel
        // between shown and gone.
        relativeSearch.setOnClickListener(null);
        searchVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (relativeSearch.isShown()) {
                    relativeSearch.setVisibility(View.GONE);
                } else {
                    relativeSearch.setVisibility(View.VISIBLE);
                }
            }
        });
        // The car list is loaded once here, so cars recorded after the activity opens do not
        // appear until it is recreated.
        List<DownLoadVideoInfo> downLoadVideoInfos = DownLoadVideoController.queryByCar(account);
        mList.addAll(downLoadVideoInfos);
        //设置车辆下拉框
        TextView setCarIdTv = (TextView) findViewById(R.id.set_car_id_tv);
        TextView cameraidsTv = (TextView) findViewById(R.id.cameraids_tv);
        setCarIdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pvOptions1 is assigned further down, but this click can only happen after
                // initView has finished, so the picker exists by then.
                if (mList.size()>0){
                    pvOptions1.show();
                }else {
                    Toa.showShort("没有可以选择的车辆！");
                }
            }
        });
        pvOptions1 = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            String certid = mList.get(options1).getCertid();
            setCarIdTv.setText(certid);
            List<DownLoadVideoInfo> downLoadVideoInfos2 = DownLoadVideoController.queryByCarCam(certid,account);
            mList1.clear();
            for (int i = 0; i < downLoadVideoInfos2.size(); i++) {
                mList1.add(Function.getChannelName(downLoadVideoInfos2.get(i).getCameraids()));
            }
            cameraidsTv.setText("");
        })
                .setSubmitColor(ContextCompat.getColor(this, R.color.colors_text11))//确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(this, R.color.colors_text11))//取消按钮文字颜色
                .build();
        pvOptions1.setPicker(mList);
        pvOptions2 = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            cameraidsTv.setText(mList1.get(options1));
        })
                .setSubmitColor(ContextCompat.getColor(this, R.color.colors_text11))//确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(this, R.color.colors_text11))//取消按钮文字颜色
                .build();
        pvOptions2.setPicker(mList1);
        cameraidsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera picker opens only once a car is chosen, because mList1 is filled only
                // by the car selection.
                if (TextUtils.isEmpty(setCarIdTv.getText().toString())){
                    Toa.showShort("请先选择车辆！");
                }else{
                    pvOptions2.show();
                }

            }
        });
        TextView searchCancelText = (TextView) findViewById(R.id.search_cancel_text);
        searchCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears both the labels and the Date fields, so the order check on search
                // no longer applies until new times are chosen.
                searchStartTime.setText("");
                searchEndTime.setText("");
                mSelectedStartTime = null;
                selectedStartTime = null;
                mSelectedEndTime = null;
                selectedEndTime = null;
                setCarIdTv.setText("");
                cameraidsTv.setText("");
            }
        });
        TextView searchGoText = (TextView) findViewById(R.id.search_go_text);
        searchGoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order check runs only when both times are set; with one or neither set, the
                // search goes ahead using empty strings from the labels.
                if (selectedStartTime != null && selectedEndTime != null) {
                    if (selectedStartTime.after(selectedEndTime)) {
                        Toa.showShort("开始时间必须小于结束时间");
                        return;
                    }
                }
                if (relativeSearch.isShown()) {
                    relativeSearch.setVisibility(View.GONE);
                } else {
                    relativeSearch.setVisibility(View.VISIBLE);
                }
                String startTime = searchStartTime.getText().toString();
                String endTime = searchEndTime.getText().toString();
                String carId = setCarIdTv.getText().toString();
                String s = cameraidsTv.getText().toString();
                // The camera label is turned back into a channel number for the query; an empty
                // label is passed as it stands to Function.getChannelNameInt.
                int channelNameInt = Function.getChannelNameInt(s);
                List<DownLoadVideoInfo> downLoadVideoInfos1 = DownLoadVideoController.queryByVideoList(account, startTime, endTime, carId,channelNameInt);
                // The filter results replace the list in place, and relist shows the empty view
                // when nothing matched.
                mData.clear();
                mData.addAll(downLoadVideoInfos1);
                relist();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Deletes from the database first, while index i still points at the row, and only then
     * removes it from mData. The lambda's own dialog parameter hides the field, so this.dialog is
     * used to dismiss the one created here.
     */
    private void showDiaLog(final int i) {
        dialog = new CustomDialog2(this, R.style.CustomDialog
                , R.layout.dialog_style_item12, false, "是否删除本条视频？")
                .setOnClickSubmitListener(dialog -> {
                    DownLoadVideoController.delete(mData.get(i));
                    mData.remove(i);
                    adapter.notifyDataSetChanged();
                    Logger.e("position:" + i);
                    // Called after the removal so the empty view appears when the last row is
                    // deleted.
                    relist();
                    this.dialog.dismiss();
                }).setOnClickCancelListener(dialog -> {
                    this.dialog.dismiss();
                });
        dialog.show();
    }

    protected void initData() {
        operId = PrefsUtil.getInstance(CustomApplication.gContext).getString("key_operId");
        setUpAdapter();
        // The adapter is created in setUpAdapter before setAdapter, because the adapter field is
        // null until then.
        recycler.setLayoutManager(new MyGridLayoutManager(this, 1));
        recycler.addItemDecoration(getItemDecoration());
        recycler.setAdapter(adapter);
        List<DownLoadVideoInfo> downLoadVideoInfos = DownLoadVideoController.queryAllBy(account);
        mData.addAll(downLoadVideoInfos);
        relist();
        // The extra named scrollToPosition carries a video id, not an index. Every matching row
        // triggers a scroll, so the last match wins; with no extra, equals(null) is false and no
        // scroll happens.
        String scrollVideoId = getIntent().getStringExtra("scrollToPosition");
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getVideoId().equals(scrollVideoId)) {
                recycler.scrollToPosition(i);
            }
        }
        adapter.notifyDataSetChanged();
        // Only the download callbacks and getDownloadReqPar do work; the query and search
        // callbacks are empty, and their request builders return null.
        presenter = new DownloadPresenterImpl(this, new IDownloadContract.IView() {
            @Override
            public void queryResultsSuccess(List<SeachedVideoResults> searchQueryList, int clickedPosition) {
            }

            @Override
            public void queryResultsFailure(String resultMsg) {
            }

            @Override
            public void searchSuccess(String videoNo) {
            }

            @Override
            public void downloadSendSuccess(String batchNo) {
                // This uses the video id stored at the last retry click. If a second retry is
                // clicked before the reply, the later row is the one marked.
                for (int j = 0; j < mData.size(); j++) {
                    if (mData.get(j).getVideoId().equals(videoID)) {
                        mData.get(j).setLoadState(0);
                        adapter.notifyItemChanged(j);
                    }
                }
            }

            @Override
            public void searchFailure(String resultMsg) {
            }

            // Failure messages are shown only when the presenter supplies non-empty text.
            @Override
            public void downloadSendFailure(String resultMsg) {
                if (!TextUtils.isEmpty(resultMsg))
                    Toa.showShort(resultMsg);
            }

            @Override
            public String getQueryResultsReqPar() {
                return null;
            }

            @Override
            public String getSearchReqPar() {
                return null;
            }

            @Override
            public String getDownloadReqPar() {
                // memoryType, streamType and subCode are always sent as "0"; the other values come
                // from the row last chosen for retry, so this must run after onRestDownloadClick
                // has set them.
                Map<String, String> map = new HashMap<>();
                map.put("carId", carId);
                map.put("cameraId", cameraids);
                map.put("operId", operId);
                map.put("memoryType", "0");
                map.put("streamType", "0");
                map.put("subCode", "0");
                map.put("startTime", startTimeStr);
                map.put("endTime", endTimeStr);
                map.put("videoId", videoID);
                String s = JSON.toJSONString(map);
                Logger.e("服务器下载参数：" + s);
                return s;
            }
        });
    }

    /**
     * Shows the empty-data view exactly when mData has no rows; call it after every change to the
     * list's size.
     */
    private void relist() {
        if (mData.size() == 0) {
            showData.setVisibility(View.VISIBLE);
        } else {
            showData.setVisibility(View.GONE);
        }
    }

    /**
     * The confirm button only shows a toast and closes the dialog; no file is written here.
     */
    private void showDiaLog1(final int i) {
        dialog1 = new CustomDialog2(this, R.style.CustomDialog
                , R.layout.dialog_style_item12, false, "是否保存到相册？")
                .setOnClickSubmitListener(dialog -> {
                    Toa.showShort("已保存到相册！");
                    dialog1.dismiss();
                }).setOnClickCancelListener(dialog -> {
                    dialog1.dismiss();
                });
        dialog1.show();
    }

    protected void setUpAdapter() {
        adapter = new DownLoadVideoListAdapter(mData, this);
        adapter.setListener(new DownLoadVideoListAdapter.OnItemWidgetsClickListener() {
            @Override
            public void onPlayClick(int i) {
                // Playback needs the local path; a row with only a server URL shows a toast
                // instead of opening the player.
                Log.e("lyt", "下载播放地址：" + mData.get(i).getFileAppUrl());
                if (!TextUtils.isEmpty(mData.get(i).getFileAppUrl())) {
                    Intent intent1 = new Intent(DownLoadedActivity.this, VideoPlayTvActivity.class);
                    intent1.putExtra("type", 1);//本地下载播放
                    intent1.putExtra("URL", mData.get(i).getFileAppUrl());
                    startActivity(intent1);
                } else {
                    Toa.showShort("文件播放地址不存在");
                }
            }

            @Override
            public void onShareVideoClick(int i) {
                shareFile(DownLoadedActivity.this, mData.get(i).getFileAppUrl());
            }

            @Override
            public void onDeleteVideoClick(int i) {
                showDiaLog(i);
            }

            @Override
            public void onRestDownloadClick(int i) {
                // With a known server URL, no new request is made: a VideoUploadEndInfo with that
                // URL and sub-code "0" is built from the row and handed to PushChanger.
                if (!TextUtils.isEmpty(mData.get(i).getFileUrl())) {
                    Log.e("lyt", "直接下载");
                    final VideoUploadEndInfo videoUploadEndInfo = new VideoUploadEndInfo();
                    videoUploadEndInfo.setFileUrl(mData.get(i).getFileUrl());
                    videoUploadEndInfo.setSubCode("0");
                    videoUploadEndInfo.setVideoId(mData.get(i).getVideoId());
                    videoUploadEndInfo.setCarId(mData.get(i).getCarId());
                    PushChanger.getInstance().notifyVideoUploadEndChanged(videoUploadEndInfo);
                } else {
                    // Without a URL, the row's values are copied into the fields that
                    // getDownloadReqPar reads, then the presenter sends the request. Appending an
                    // empty string turns the camera id into the text form the map needs.
                    itemClickedPosition = i;
                    cameraids = mData.get(i).getCameraids() + "";
                    startTimeStr = mData.get(i).getStartTime();
                    endTimeStr = mData.get(i).getEndTime();
                    videoID = mData.get(i).getVideoId();
                    carId = mData.get(i).getCarId();
                    Log.e("lyt", "重新下载");
                    presenter.downloadSend();
                }
            }

        });
    }


    //调系统分享
    public void shareFile(Context context, String filePath) {
        // The file is checked for existence before sharing, so a row whose local file has been
        // removed only shows a toast.
        File file = new File(filePath);
        if (file.exists()) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //判读版本是否在7.0以上
                // From Android 7.0 on, a file URI outside the app triggers an exception, so a
                // content URI from FileProvider is used. The authority string must match the
                // provider declared in the manifest.
                Uri uri = FileProvider.getUriForFile(context, "com.jallatec.newhdconcrete.base.fileprovider", file);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            share.setType("video/*");
            // setFlags replaces any earlier flags, including the read grant added in the branch
            // above, so the read grant is added again on the next line.
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "分享文件"));
        } else {
            Toa.showShort("分享文件不存在");
        }
    }

    //调用系统分享--分享文字
    public void shareText(Context context, String text) {
        // Sends plain text through the system chooser with the same flags as shareFile.
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, text);
        share.setType("text/plain");
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "分享视频链接"));
    }

    private RecyclerView.ItemDecoration getItemDecoration() {
        // The divider uses the application context and a drawable resource, not the activity's
        // theme.
        return new DividerItemDecoration(getApplicationContext(), R.drawable.list_divider1);
    }

    /**
     * Handles the end-time picker. A future time is rejected, and both the label and the stored
     * Date are cleared.
     */
    private final class OnEndTimeSelectedTimeListener implements OnTimeSelectListener {

        @Override
        public void onTimeSelect(Date date, View v) {
            if (date.after(new Date())) {
                Toa.showShort("结束时间不能超过当前时间");
                searchEndTime.setText("");
                mSelectedEndTime = null;
                selectedEndTime = null;
                return;
            }
            String selectedTimeStr = DateUtils.getFormatedFullTime(date);
            searchEndTime.setText(selectedTimeStr);
            mSelectedEndTime = selectedTimeStr;
            selectedEndTime = date;
            // A start after the end only shows a warning here; the selection is kept, and the
            // search button repeats the check and refuses to search.
            if (selectedStartTime != null && selectedEndTime != null) {
                if (selectedStartTime.after(selectedEndTime)) {
                    Toa.showShort("开始时间必须小于结束时间");
                }
            }
        }
    }

    /**
     * Same as the end listener, but for the start time. The formatted string goes to the label
     * that the search reads, and the Date is kept for the order check.
     */
    private final class OnStartTimeSelectedTimeListener implements OnTimeSelectListener {

        @Override
        public void onTimeSelect(Date date, View v) {
            if (date.after(new Date())) {
                Toa.showShort("开始时间不能超过当前时间");
                searchStartTime.setText("");
                mSelectedStartTime = null;
                selectedStartTime = null;
                return;
            }
            String selectedTimeStr = DateUtils.getFormatedFullTime(date);
            searchStartTime.setText(selectedTimeStr);
            mSelectedStartTime = selectedTimeStr;
            selectedStartTime = date;
            // selectedStartTime was just assigned, so this effectively checks only whether an end
            // time exists. For example, start 10:00 and end 09:00 gives a warning, but both values
            // stay.
            if (selectedStartTime != null && selectedEndTime != null) {
                if (selectedStartTime.after(selectedEndTime)) {
                    Toa.showShort("开始时间必须小于结束时间");
                }
            }
        }
    }
}
