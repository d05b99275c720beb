/*
 * Replays a vehicle's recorded route on an AMap map, stepping a car marker from point to point
 * while a panel shows each point's time, speeds, mileage, oil, alarm text and states. A presenter
 * fetches the route. Its getPar callback builds the query from intent extras, the chosen tab or
 * custom range and the filters, and its success callback fills the point lists, draws the polyline
 * and the start, end, unload, stop and alarm markers, then fits the camera. A worker thread,
 * TrackThead, walks trackPointList by index and posts each index to MyHandler, which updates the
 * panel and moves the marker on the main thread. The volatile flags isRun, isRunTrack, isPays and
 * canContinue, plus mPosition, are its only link to the play button, seek bar, stop() and
 * onDestroy. Station areas are fetched separately and drawn as circles or polygons with name
 * labels, shown or hidden by zoom level.
 */
package com.jallatec.newhdconcrete.mvp.trajectory;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.google.android.material.tabs.TabLayout;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.AlarmPointListEntity;
import com.jallatec.newhdconcrete.entity.LatLngEntity;
import com.jallatec.newhdconcrete.entity.StationAreaEntity;
import com.jallatec.newhdconcrete.entity.StopCarPointListEntity;
import com.jallatec.newhdconcrete.entity.TracePlayControl;
import com.jallatec.newhdconcrete.entity.TrackPointListEntity;
import com.jallatec.newhdconcrete.entity.UnloadPointListEntity;
import com.jallatec.newhdconcrete.mvp.home.contract.IStationAreaContract;
import com.jallatec.newhdconcrete.mvp.home.presenter.IStationAreaPresenterImpl;
import com.jallatec.newhdconcrete.mvp.trajectory.contract.ITrackPlayContract;
import com.jallatec.newhdconcrete.mvp.trajectory.presenter.ITrackPlayPresenterImpl;
import com.jallatec.newhdconcrete.utils.CommonMethod;
import com.jallatec.newhdconcrete.utils.DateUtils;
import com.jallatec.newhdconcrete.utils.DisplayUtil;
import com.jallatec.newhdconcrete.utils.ParChange;
import com.jallatec.newhdconcrete.utils.TimePickerDialogGetter;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.dialog.CustomDialog4;
import com.jallatec.nicespinner.NiceSpinner;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.lzy.okgo.OkGo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * TrackPlayActivity
 * 轨迹回放
 */
public class TrackPlayActivity extends BaseAppCompatActivity {
    /**
     * Taken from mMapView in initAmap, so it stays null until initView has run; zoomToSpan checks
     * for that null.
     */
    private AMap mAMap;
    private MapView mMapView;
    private Marker mStartMarker;
    private TextView  certid;
    /**
     * Sent as beginTime and endTime. The today and yesterday tabs set both to empty strings, and
     * the custom search fills them from the two time text views.
     */
    private String mStartTime = "";
    private String mEndTime = "";
    /**
     * Filled by the presenter's success callback and emptied by clearLastTraceData. The playback
     * thread and both marker methods read it by index, and its size sets the seek-bar scale.
     */
    private List<TrackPointListEntity> trackPointList = new ArrayList<>();//轨迹点的坐标
    private List<UnloadPointListEntity> unloadPointList = new ArrayList<>();//轨迹点集合(卸料）
    /**
     * Kept so clearLastTraceData can remove these markers from the map and the filter dialog can
     * show or hide them as a group; the stop and alarm marker lists work the same way.
     */
    private List<Marker> unloadMarkerList = new ArrayList<>();
    private List<StopCarPointListEntity> stopCarPointList = new ArrayList<>();//轨迹点集合(停车）
    private List<Marker> stopCarMarkerList = new ArrayList<>();
    private List<AlarmPointListEntity> alarmPointList = new ArrayList<>();//轨迹点集合(报警）
    private List<Marker> alarmMarkerList = new ArrayList<>();

    /**
     * Name labels of station areas. onCameraChangeFinish shows them only when zoom is above 14.9.
     */
    private List<Text> areaNameList=new ArrayList<>();
    /**
     * Each addPlayPoints call appends one route polyline here, so clearLastTraceData can remove it
     * before the next query draws a new one.
     */
    private List<Polyline> polylineList=new ArrayList<>();

    /**
     * Full timestamp pattern written into the time text views by the picker listeners. The search
     * check compares those strings with the current time formatted the same way.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat sf1= new SimpleDateFormat("MM-dd 23:59:59");
    /**
     * Month-to-second pattern without the year, used only for the trackTimeStr label.
     */
    private SimpleDateFormat sf2= new SimpleDateFormat("MM-dd HH:mm:ss");
    private TextView mSpeed;// 瞬时速度
    private TextView mOil; // 油耗
    private TextView mCarState;//车辆按钮状态
    private TextView mMileage;//行驶里程
    private TextView timeMileTv,trackTimeTv;//时间段以及里程
    private TextView mAlarm; // 警告信息
    private TextView mRecorder;//计价器速度
    private TextView tvSpeedx;
    private SeekBar mScheduleSeekBar;
    private ImageView mPlayControl;
    private CustomDialog4 dialog;
    private TextView mTime, totaltime, startTimeTextView;
    private TextView traceStartTime, traceEndTime;
    private String mSelectedStartTime, mSelectedEndTime;
    /**
     * Sent as timeType in getPar. It starts at "1", so the first request made at the end of
     * initTab asks for today.
     */
    private String timeType="1";
    /**
     * Playback speed multiplier, cycled by the speed button as 1, 2, 4, 8, 0 and back to 1.
     * TrackThead sleeps time/xTime per point, or time*2 when it is 0. Example: at 4 each point is
     * shown for 1000/4 = 250 ms.
     */
    private long xTime=1;
    /**
     * Uses only optional digits, so trailing zeros and a bare decimal point are dropped: 12.50
     * shows as "12.5" and 3.0 as "3".
     */
    DecimalFormat decimalFormat=new DecimalFormat("###################.###########");
    /**
     * Starts as today's local midnight through now, the same span the today tab computes. The
     * success callback copies it into trackTimeTv.
     */
    private String trackTimeStr=sf2.format(new Date((System.currentTimeMillis()+TimeZone.getDefault().getRawOffset())/86400000*86400000-TimeZone.getDefault().getRawOffset()))+" - "+sf2.format(new Date(System.currentTimeMillis()));
    /**
     * Created in onCreate after initView. addPlayPoints fills its projection, polyline options,
     * screen size and play marker only where each is still unset.
     */
    private TracePlayControl mControl;// 自定义对象，用于控制播放
    private ITrackPlayPresenterImpl iTrackPlayPresenter;
    /**
     * Both are added to the query only when non-empty. The today and yesterday tabs clear them,
     * and the custom search maps the spinner indexes into them.
     */
    private String mWorkState,mFlameFilter;
    /**
     * Last tapped marker, kept so a tap on bare map can close its info window.
     */
    private Marker currentMarker;
    private Marker endMarker;
    /**
     * Written on the main thread by the seek bar and read by TrackThead, which jumps its loop
     * index there and sets it back to -1.
     */
    private int mPosition=-1;//拖动进度条选中的点，-1表示正常播放

    /**
     * Created during activity construction on the main thread, so its no-argument Handler binds to
     * the main looper. TrackThead posts what 0 for each point and what 1 at the end of a pass.
     */
    public Handler mHandler=new MyHandler();
    /**
     * Started once in onCreate. It only leaves its outer loop after onDestroy clears isRun.
     */
    TrackThead trackThead=new TrackThead();//轨迹回放的线程
    private volatile boolean isRun=true;//轨迹回放一直执行
    private volatile boolean isRunTrack=false;//轨迹回放开始
    private volatile boolean isPays=false;//轨迹回放是否在播放，false时暂停
    private volatile boolean canContinue=true;//为false时停止轨迹回放
    /**
     * Base interval per point at normal speed, in milliseconds. It is divided by xTime, or doubled
     * in slow mode.
     */
    private long time=1000;//每一个点走多少毫秒
    private long animationStartTime;
    /**
     * Visibility chosen in the marker filter dialog. Unload markers start visible, and stop and
     * alarm markers start hidden, because the other two booleans default to false. addAllMarker
     * applies these to every new query.
     */
    boolean unload=true;
    boolean stopCar;
    boolean alarm;

    /**
     * Message codes for the area handler below. They pick which AMap add call runs on the posted
     * options object.
     */
    private static final int ADD_TEXT = 2;
    private static final int ADD_CIRCLE = 3;
    private static final int ADD_POLYGON = 4;
    private List<Circle> circleList = new ArrayList<>();
    private List<Polygon> polygonList = new ArrayList<>();
    /**
     * Receives the option objects built by addArea. It adds them to the map and records the
     * results in the lists that onCameraChangeFinish toggles by zoom.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADD_TEXT:
                    TextOptions textOptions = (TextOptions) msg.obj;
                    Text text=mAMap.addText(textOptions);
                    areaNameList.add(text);
                    break;
                case ADD_CIRCLE:
                    CircleOptions Options =(CircleOptions)msg.obj;
                    Circle circle=mAMap.addCircle(Options);
                    circleList.add(circle);
                    break;
                case ADD_POLYGON:
                    PolygonOptions Options2 =(PolygonOptions)msg.obj;
                    Polygon polygon=mAMap.addPolygon(Options2);
                    polygonList.add(polygon);
                    break;
            }
        }
    };
    /**
     * Order matters here. getAllPoint must create the presenter before initView, because initTab
     * ends by calling its getMessage. The thread then starts idle, since isRunTrack is false, and
     * waits for the play button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_play);
        getAllPoint();//获取所有的需要显示出来的坐标
        initView(savedInstanceState);
        trackThead.start();
        mControl=new TracePlayControl();
        // Area shapes come from a second request, keyed by the groupId extra, that does not depend
        // on the route data.
        getStationArea();

    }
    /**
     * Hides the built-in location, zoom and rotate controls, then wires marker taps, map taps, the
     * info-window content and zoom-based area visibility.
     */
    private void initAmap() {
        if (mAMap == null) {
            mAMap = mMapView.getMap();
        }
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);

        // 设置marker的点击事件
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Remembers the tapped marker so that onMapClick can later close its window.
                currentMarker=marker;
                marker.showInfoWindow();
                // Returning true marks the tap as handled, so the map's own marker tap behaviour
                // is skipped.
                return true;
            }
        });
        // 设置地图的点击事件
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (currentMarker==null){
                    return;
                }
                if (currentMarker.isInfoWindowShown()){
                    currentMarker.hideInfoWindow();
                }
            }
        });


        // The window's two text lines depend on the entity stored with setObject: start and end
        // times for unload and stop points, or alarm name and time for alarm points. Start and end
        // markers carry no object, and the play marker carries a TrackPointListEntity, so they get
        // null here and from getInfoContents.
        mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(final Marker marker) {
                final View mInfoWindow = LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.info_window_position_marker4, null);
                if (marker.getObject() instanceof UnloadPointListEntity) {
                    UnloadPointListEntity entity = (UnloadPointListEntity) marker.getObject();
                    String title_1 = "开始：" + entity.getStartTime();
                    String title_2 = "结束：" + entity.getEndTime();
                    ShowInfoWindow(title_1, title_2, mInfoWindow);
                    return mInfoWindow;
                } else if (marker.getObject() instanceof StopCarPointListEntity) {
                    StopCarPointListEntity entity = (StopCarPointListEntity) marker.getObject();
                    String title_1 = "开始：" + entity.getStartTime();
                    String title_2 = "结束：" + entity.getEndTime();
                    ShowInfoWindow(title_1, title_2, mInfoWindow);
                    return mInfoWindow;
                } else if (marker.getObject() instanceof AlarmPointListEntity) {
                    AlarmPointListEntity entity = (AlarmPointListEntity) marker.getObject();
                    String title_1 = entity.getAlarmName();
                    String title_2 = entity.getAlarmTime();
                    ShowInfoWindow(title_1, title_2, mInfoWindow);
                    return mInfoWindow;
                }

                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }


        });

        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The two thresholds differ. At zoom 14.5, for example, circles and polygons are
                // visible but their name labels are still hidden. At 14 or below everything is
                // hidden.
                float currentZoom=cameraPosition.zoom;
                //缩放级别大于14.9才显示区域名称
                if (currentZoom>14.9){
                    for (Text itemText:areaNameList){
                        itemText.setVisible(true);
                    }
                }else {
                    for (Text itemText:areaNameList){
                        itemText.setVisible(false);
                    }
                }
                if (currentZoom>14){
                    for (Circle itemText:circleList){
                        itemText.setVisible(true);
                    }
                    for (Polygon itemText:polygonList){
                        itemText.setVisible(true);
                    }
                }else {
                    for (Circle itemText:circleList){
                        itemText.setVisible(false);
                    }
                    for (Polygon itemText:polygonList){
                        itemText.setVisible(false);
                    }
                }

            }
        });
    }



    /*********获取播轨迹和发送轨迹返回的所有点************/
    private void getAllPoint() {
        // The presenter calls back through this view: success with the fetched lists and total
        // distance, getPar for the JSON request body, and showErrInfo for error text.
        iTrackPlayPresenter = new ITrackPlayPresenterImpl(this, new ITrackPlayContract.IView() {
            @Override
            public void success(List<AlarmPointListEntity> alarmPointList, List<TrackPointListEntity> trackPointList, List<StopCarPointListEntity> stopCarPointList,
                                List<UnloadPointListEntity> unloadPointList, Double sumDistance) {
                // addAll appends, so each new request relies on clearLastTraceData having emptied
                // these lists first; otherwise points from two queries would be merged into one
                // route.
                TrackPlayActivity.this.alarmPointList.addAll(alarmPointList);//轨迹点集合(报警）
                TrackPlayActivity.this.trackPointList.addAll(trackPointList);//轨迹点集合
                TrackPlayActivity.this.stopCarPointList.addAll(stopCarPointList);//轨迹点集合(停车）
                TrackPlayActivity.this.unloadPointList.addAll(unloadPointList);//轨迹点集合(卸料）
                trackTimeTv.setText(trackTimeStr);//显示时间段
                // NaN needs its own test because NaN <= 0 is false. Without it, a NaN total would
                // be formatted instead of the "--" placeholder.
                if (sumDistance==null||sumDistance<=0||Double.isNaN(sumDistance)){
                    timeMileTv.setText( "总里程："+"-- km");
                }else {
                    timeMileTv.setText( "总里程："+decimalFormat.format(sumDistance)+" km");
                }
                // addPlayPoints must come before initMarker(0), because it creates
                // mControl.playMarker, which initMarker changes without a null check. With no
                // points, nothing is drawn and the user gets a toast.
                if (TrackPlayActivity.this.trackPointList.size()>0) {
                    addPlayPoints();
                    addAllMarker();
                    setTime();
                    initMarker(0);//默认展示起始点的数据
                    zoomToSpan();//显示所有的点
                }else {
                    Toa.showShort("没有查询到轨迹数据");
                }
            }
            @Override
            public String getPar() {
                // certId and certColor come from intent extras. filterFlag and beaterStatus appear
                // only after a custom search has set them, and beginTime and endTime are empty
                // except for custom searches.
                Map<String, String> map = new HashMap<>();
                map.put("certId", getIntent().getStringExtra("certId"));
                map.put("certColor", getIntent().getStringExtra("certColor"));
                map.put("timeType",timeType);
                if (!TextUtils.isEmpty(mFlameFilter))
                map.put("filterFlag", mFlameFilter);
                if (!TextUtils.isEmpty(mWorkState))
                map.put("beaterStatus", mWorkState);
                map.put("beginTime", mStartTime);
                map.put("endTime", mEndTime);
                String js = JSON.toJSONString(map);
                Logger.e("参数:"+js);
                return js;
            }
            @Override
            public void showErrInfo(String errMsg) {
                Toa.showShort(errMsg);
            }
        });
    }
    public void zoomToSpan() {
        // Fits the camera to every route point with 50 px padding. It does nothing for an empty
        // list or before the map exists.
        if (trackPointList != null && trackPointList.size()>0) {
            if (mAMap == null)
                return;
            LatLngBounds bounds = getLatLngBounds(trackPointList);
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        }
    }

    /**
     * 把LatLng 对象转化为LatLngBounds对象
     */
    private LatLngBounds getLatLngBounds(List<TrackPointListEntity> pointlist) {
        // Grows the bounds point by point. The only caller passes a non-empty list, so build()
        // always has at least one point to work with.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (int i = 0; i < pointlist.size(); i++) {
            TrackPointListEntity entity = pointlist.get(i);
            LatLng temp = new LatLng(entity.getMlat(), entity.getMlng());
            builder.include(temp);
        }
        return builder.build();
    }


    /**
     * Binds the views and their listeners, forwards onCreate to the MapView, then sets up the map
     * and the tabs. The last step fires the first route request.
     */
    protected void initView(Bundle savedInstanceState) {
        // This card opens the dialog that shows or hides each group of event markers.
        CardView cardView = (CardView) findViewById(R.id.mark_point_card_view);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDiaLog();
            }
        });
        LinearLayout top_info_window_ll = (LinearLayout) findViewById(R.id.top_info_window_ll);
        LinearLayout top_info_show_ll =  (LinearLayout)findViewById(R.id.top_info_show_ll);
        // Tapping the header shows or hides the detail panel.
        top_info_window_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (top_info_show_ll.getVisibility()==View.VISIBLE){
                    top_info_show_ll.setVisibility(View.GONE);
                }else {
                    top_info_show_ll.setVisibility(View.VISIBLE);
                }

            }
        });

        mMapView = (MapView) findViewById(R.id.mapview_trace_replay);
        // MapView needs each activity lifecycle call forwarded to it. This one passes the saved
        // state, and onResume, onPause, onSaveInstanceState and onDestroy forward the rest.
        mMapView.onCreate(savedInstanceState);
        certid = ((TextView) findViewById(R.id.certid_tv));
        String selfid = TrackPlayActivity.this.getIntent().getStringExtra("selfId");
        // Shows "certId(selfId)" when a selfId extra is present, otherwise only the certId.
        if (!TextUtils.isEmpty(selfid)){
            certid.setText(TrackPlayActivity.this.getIntent().getStringExtra("certId")+"("+selfid+")");
        }else {
            certid.setText(TrackPlayActivity.this.getIntent().getStringExtra("certId"));
        }


        ImageView backImageView = ((ImageView) findViewById(R.id.back_image_view));
        backImageView.setOnClickListener(view -> finish());

        startTimeTextView = ((TextView) findViewById(R.id.start_time_text_view));
        mTime = (TextView) findViewById(R.id.tv_time);
        trackTimeTv= (TextView) findViewById(R.id.track_time_tv);
        mSpeed = (TextView) findViewById(R.id.tv_speed);
        totaltime = (TextView) findViewById(R.id.totaltime);
        mRecorder = (TextView) findViewById(R.id.tv_recorder);
        mMileage = (TextView) findViewById(R.id.tv_mileage);
        timeMileTv= (TextView) findViewById(R.id.time_mile_tv);

        mAlarm = (TextView) findViewById(R.id.tv_alarm);
        mOil = (TextView) findViewById(R.id.tv_oil);
        mCarState = (TextView) findViewById(R.id.tv_car_state);
        mPlayControl = (ImageView) findViewById(R.id.iv_play_control);
        mScheduleSeekBar = (SeekBar) findViewById(R.id.sb_schedule);

        LinearLayout ll_trace_replay = (LinearLayout) findViewById(R.id.ll_trace_replay);
        // Returns true for every touch, so touches on the playback panel are consumed there and
        // not passed on.
        ll_trace_replay.setOnTouchListener((view, motionEvent) -> true);
        tvSpeedx= (TextView) findViewById(R.id.tv_speed_x);
        // Each tap advances the multiplier one step. Example: from 8 it goes to 0, slow mode,
        // where the thread waits 2000 ms per point; the next tap restores 1.
        tvSpeedx.setOnClickListener(v -> {
                if (xTime==8){
                    xTime=0;
                    tvSpeedx.setText("慢速");
                }else if (xTime==4){
                    xTime=8;
                    tvSpeedx.setText("八倍速");
                }else if (xTime==2){
                    xTime=4;
                    tvSpeedx.setText("四倍速");
                }else if (xTime==1){
                    xTime=2;
                    tvSpeedx.setText("两倍速");
                }else if (xTime==0){
                    tvSpeedx.setText("正常");
                    xTime=1;
                }
            //加动画效果
            AnimatorSet mAnimatorSet=new AnimatorSet(); // 组合动画
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(tvSpeedx, "scaleX", 1f, 1.5f, 1f).setDuration(1000);//水平X轴缩放
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(tvSpeedx, "scaleY", 1f, 1.5f, 1f).setDuration(1000);//垂直Y轴缩放
            ObjectAnimator alpha = ObjectAnimator.ofFloat(tvSpeedx, "alpha", 0f, 1f, 1f).setDuration(1000);//透明度
            // Puts the pivot at the bottom-right corner, so the grow-and-shrink animation expands
            // up and to the left.
            tvSpeedx.setPivotX(tvSpeedx.getWidth()) ;//中心点X坐标
            tvSpeedx.setPivotY(tvSpeedx.getHeight()) ;//中心点Y坐标
            mAnimatorSet.playTogether(scaleX,scaleY,alpha);//一起进行
            mAnimatorSet.start();
        });

        // The first branch starts or resumes play. It runs when paused, after a finished pass,
        // since the thread cleared isPays and isRunTrack, or after stop(), which leaves isPays
        // true but canContinue false. Setting all three flags lets the thread begin a pass or
        // leave its pause loop. The second branch only clears isPays, so the thread waits in its
        // pause loop at the current point.
        mPlayControl.setOnClickListener(v -> {
            if (trackPointList.size() > 0) {
                if (!isPays || !canContinue) {
                    mPlayControl.setImageResource(R.mipmap.pause);
                    isPays=true;//开始播放
                    isRunTrack=true;
                    canContinue=true;//允许继续播放
                } else {
                    mPlayControl.setImageResource(R.mipmap.play);
                    isPays=false;//轨迹回放暂停

                }
            } else {
                Toa.showShort("没有轨迹数据");
            }

        });

        mScheduleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //根据进度改变拖动条的位置:自己点击拖动条的时候发生的变化
                if (fromUser) {
                     // Turns a 0–100 progress into a point index with integer math. Example: 201
                     // points at progress 50 gives 200 * 50 / 100 = 100. The fromUser check keeps
                     // the progress set by initMarkerView from being read back as a seek.
                     mPosition = (trackPointList.size() - 1)
                            * TrackPlayActivity.this.mScheduleSeekBar.getProgress() / 100;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Runs after mMapView is assigned, because initAmap gets the map from it.
        initAmap();

        initTab();
    }

    /**
     * Sets up the filter spinners, the time pickers and the today/yesterday/custom tabs, each of
     * which stops playback, clears the old route and refetches it. It ends by sending the first
     * request.
     */
    private void initTab() {
        //轨迹回放查询监听
        LinearLayout linear_time = ((LinearLayout) findViewById(R.id.linear_time));
        //轨迹回放
        LinearLayout title_linear = ((LinearLayout) findViewById(R.id.title_linear));
        NiceSpinner mWrokState = ((NiceSpinner) findViewById(R.id.mwork_state_spinner));
        NiceSpinner mFlameoutFilter = (NiceSpinner) findViewById(R.id.mflameout_filter_spinner);
        // Spinner order matters: the search handler maps work-state index 0–3 to "", "2", "3", "4"
        // and flameout index 0 ("是") to "1" and 1 ("否") to "0".
        List<String> workStateData = Arrays.asList("所有", "卸料泵送", "停止", "未知");
        List<String> flameoutFilterData = Arrays.asList("是", "否");
        mWrokState.attachDataSource(workStateData);
        mFlameoutFilter.attachDataSource(flameoutFilterData);


        // Both default values come from DateUtils and are copied into the text views that the
        // search handler reads.
        mSelectedStartTime=DateUtils.getStringDate1();
        mSelectedEndTime=DateUtils.getStringDate();
        //轨迹回放列表
        traceStartTime = ((TextView) findViewById(R.id.trace_start_time));
        traceStartTime.setText(mSelectedStartTime);
        traceStartTime.setOnClickListener(view -> {
            // Opens the picker at the current time when no start is chosen yet, otherwise at the
            // chosen start converted to millis.
            TimePickerDialog dialog = TextUtils.isEmpty(mSelectedStartTime) ?
                    TimePickerDialogGetter.getCurrentTimePickerDialog(TrackPlayActivity.this, "请选择开始时间", Type.ALL, new StartTimeSetListener()) :
                    TimePickerDialogGetter.getPointedTimePickerDialog(TrackPlayActivity.this, "请选择开始时间", DateUtils.changeDate2Millis(mSelectedStartTime), Type.ALL, new StartTimeSetListener());
            dialog.show(getSupportFragmentManager(), "all");
        });

        traceEndTime = ((TextView) findViewById(R.id.trace_end_time));
        traceEndTime.setText(mSelectedEndTime);
        traceEndTime.setOnClickListener(view -> {
            TimePickerDialog dialog = TextUtils.isEmpty(mSelectedEndTime) ?
                    TimePickerDialogGetter.getCurrentTimePickerDialog(TrackPlayActivity.this, "请选择结束时间", Type.ALL, new EndTimeSetListener()) :
                    TimePickerDialogGetter.getPointedTimePickerDialog(TrackPlayActivity.this, "请选择结束时间", DateUtils.changeDates(mSelectedEndTime), Type.ALL, new EndTimeSetListener());
            dialog.show(getSupportFragmentManager(), "all");
        });

        //切换控制
        TabLayout tabLayout = (TabLayout) findViewById(R.id.trace_tablayout);
        // Each tab's tag is its index. The listener compares String.valueOf(tag) with "0", "1" and
        // "2" to tell today, yesterday and custom apart.
        final String[] traceArray = {"今天", "昨天", "自定义"};
        for (int i = 0; i < traceArray.length; i++) {
            View tabItem = LayoutInflater.from(this).inflate(R.layout.tab_button_track_play, null);
            TextView tv_tab_button = (TextView) tabItem.findViewById(R.id.tv_tab_button);
            tv_tab_button.setText(traceArray[i]);
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabItem).setTag(i));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Resets the elapsed-time label, because the old route is being replaced.
                startTimeTextView.setText("00:00");
                // Selecting the custom tab only opens the search form. No request is sent until
                // the search button is pressed.
                if ("2".equals(String.valueOf(tab.getTag()))){
                    linear_time.setVisibility(View.VISIBLE);
                    title_linear.setVisibility(View.GONE);
                }else if ("1".equals(String.valueOf(tab.getTag()))){
                    // Start of the range: adding the raw offset (28800000 ms for UTC+8) before
                    // flooring to 86400000 ms and subtracting it again gives local 00:00 of
                    // yesterday. DST is not part of getRawOffset. The end uses sf1, whose pattern
                    // holds the literal text 23:59:59, so only month and day come from the date.
                    trackTimeStr=sf2.format(new Date((DateUtils.getDayDifferMillis(-1)+TimeZone.getDefault().getRawOffset())/86400000*86400000-TimeZone.getDefault().getRawOffset()))
                            +" - "+sf1.format(new Date(DateUtils.getDayDifferMillis(-1)));//来显示播放的时间段
                    // beginTime and endTime go out empty for this tab, and the earlier custom
                    // filters are dropped.
                    mStartTime="";
                    mEndTime="";
                    mFlameFilter="";
                    mWorkState="";
                    // Ordered stop, clear, request. Playback is halted and the old lists and map
                    // objects are removed before getMessage, so success appends to empty lists.
                    stop();//停止轨迹回放
                    timeType="2";//1代表今天  2代表昨天  3代表自定义
                    clearLastTraceData();//清空上次所有轨迹数据
                    iTrackPlayPresenter.getMessage();//请求接口
                }else if ("0".equals(String.valueOf(tab.getTag()))){
                    // Today's span: local midnight, found by the same offset-and-floor step as the
                    // yesterday branch, through the current moment.
                    trackTimeStr=sf2.format(new Date((System.currentTimeMillis()+TimeZone.getDefault().getRawOffset())/86400000*86400000-TimeZone.getDefault().getRawOffset()))
                            +" - "+sf2.format(new Date(System.currentTimeMillis()));//来显示播放的时间段
                    mStartTime="";
                    mEndTime="";
                    mFlameFilter="";
                    mWorkState="";
                    stop();//停止轨迹回放
                    timeType="1";//1代表今天  2代表昨天  3代表自定义
                    clearLastTraceData();//清空上次所有轨迹数据
                    iTrackPlayPresenter.getMessage();//请求接口
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Selecting the tab that is already selected does not fire onTabSelected, so the
                // custom form must be reopened here.
                if ("2".equals(String.valueOf(tab.getTag()))){
                    linear_time.setVisibility(View.VISIBLE);
                    title_linear.setVisibility(View.GONE);
                }
            }
        });

        ((TextView) findViewById(R.id.search_go_text)).setOnClickListener(view -> {//搜索按钮
            startTimeTextView.setText("00:00");
            // These locals shadow the fields of the same name. The fields are only assigned
            // further down, after every check has passed.
            String mStartTime = traceStartTime.getText().toString();
            String mEndTime = traceEndTime.getText().toString();
            String workState=mWrokState.getText().toString();
            String flameoutFilter=mFlameoutFilter.getText().toString();

            if (TextUtils.isEmpty(mStartTime)) {
                Toa.showShort("请选择开始时间");
                return;
            }
            Date nowDate = new Date(System.currentTimeMillis());
            // Strings in the fixed-width "yyyy-MM-dd HH:mm:ss" form sort in the same order as the
            // times they show, so a positive compareTo means the start lies after now.
            if (mStartTime.compareTo(sf.format(nowDate))>0){
                Toa.showShort("开始时间不能超过当前时间");
                return;
            }
            if (TextUtils.isEmpty(mEndTime)) {
                Toa.showShort("请选择结束时间");
                return;
            }

            // These checks read the mSelected values, which the picker listeners keep equal to the
            // text views. They are skipped if either is empty, and a range longer than five days
            // by DateUtils.getDateDiff is refused.
            if (!TextUtils.isEmpty(mSelectedStartTime)&&!TextUtils.isEmpty(mSelectedEndTime)){
                if (DateUtils.changeDates(mSelectedEndTime)<DateUtils.changeDates(mSelectedStartTime)){
                    Toa.showShort("开始时间不能超过结束时间");
                    return;
                }
                if (DateUtils.getDateDiff(DateUtils.changeDates(mSelectedStartTime),DateUtils.changeDates(mSelectedEndTime))>5){
                    Toa.showShort("查询时间间隔不能超过五天");
                    return;
                }
            }

            if (TextUtils.isEmpty(workState)) {
                Toa.showShort("请选择工作状态");
                return;
            }
            if (TextUtils.isEmpty(flameoutFilter)) {
                Toa.showShort("请选择熄火过滤");
                return;
            }
            // Custom queries are sent with timeType "3", and the form is closed so the route panel
            // shows again.
            timeType="3";//1代表今天  2代表昨天  3代表自定义
            linear_time.setVisibility(View.GONE);
            title_linear.setVisibility(View.VISIBLE);
            // The label shows the chosen range without the year, formatted from the millis that
            // DateUtils.changeDates returns.
            trackTimeStr=sf2.format(DateUtils.changeDates(mStartTime))+" - "+sf2.format(DateUtils.changeDates(mEndTime));//来显示播放的时间段
            this.mStartTime = mStartTime;
            this.mEndTime = mEndTime;
            Logger.e("index:"+mWrokState.getSelectedIndex());
            // Index 0, meaning all states, leaves beaterStatus empty, so getPar leaves it out of
            // the query.
            if (mWrokState.getSelectedIndex()==0){
                mWorkState="";
            }else if (mWrokState.getSelectedIndex()==1){
                mWorkState="2";
            }else if (mWrokState.getSelectedIndex()==2){
                mWorkState="3";
            }else if (mWrokState.getSelectedIndex()==3){
                mWorkState="4";
            }
            if (mFlameoutFilter.getSelectedIndex()==0){
                mFlameFilter="1";
            }else if (mFlameoutFilter.getSelectedIndex()==1){
                mFlameFilter="0";
            }


            // Stops the current pass and resets the seek bar before the lists are emptied and the
            // new request goes out.
            stop();//初始化播放器
            clearLastTraceData();//清空上次所有轨迹数据
            iTrackPlayPresenter.getMessage();//请求接口
        });


        ((TextView) findViewById(R.id.search_cancel_text)).setOnClickListener(view -> {
            linear_time.setVisibility(View.GONE);
            title_linear.setVisibility(View.VISIBLE);
        });
        // First request on opening: timeType is still "1" and every filter is empty.
        iTrackPlayPresenter.getMessage();//请求接口

    }


    /****求多边形的中心点相关的代码******/
    private LatLng getCenterFromPolygon(List<LatLng> list) {
        // Returns the middle of the bounding box, not a true centroid. Example: points (0,0),
        // (2,4), (1,1) give latitudes 0..2 and longitudes 0..4, so the result is (1, 2). An empty
        // list throws at x.get(0).
        List<Double> x = new ArrayList<Double>();
        List<Double> y = new ArrayList<Double>();

        for (LatLng latLng : list) {
            x.add(latLng.latitude);
            y.add(latLng.longitude);
        }
        sortListOfDoubleData(x);
        sortListOfDoubleData(y);

        double centerX = (x.get(0) + x.get(x.size() - 1)) / 2;
        double centerY = (y.get(0) + y.get(y.size() - 1)) / 2;

        return new LatLng(centerX, centerY);

    }
    private void sortListOfDoubleData(List<Double> list) {
        // Orders the values the same way as Double.compareTo, with the result reduced to -1, 0 or
        // 1.
        Collections.sort(list, new Comparator<Double>() {
            @Override
            public int compare(Double t, Double t1) {
                int compare = t.compareTo(t1);
                if (compare > 0) {
                    return 1;
                } else if (compare == 0) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume to the MapView, which needs every lifecycle call.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels OkGo requests tagged with this activity, so no callback arrives after teardown.
        OkGo.getInstance().cancelTag(this);
        if (mAMap != null) {
            mAMap.clear();//清空地图上的Polyline,Marker,Groundoverlay等各种图层。
        }
        if (mMapView != null) {
            mMapView.onDestroy();

        }
        stop();
        // After stop(), isRunTrack is set true on purpose so the thread leaves its idle wait. It
        // then hits the canContinue break, sees isRun false and returns. Setting only isRun false
        // would leave it sleeping in the wait loop for as long as the process lives.
        isRunTrack=true;
        isRun=false;
    }
    //停止轨迹回放
    private void stop(){
        // Ends the current pass without ending the thread. canContinue false makes the for loop
        // break, and mPosition -1 drops any pending seek. The play button sets canContinue back to
        // true.
        isRunTrack=false;
        canContinue=false;//停止轨迹回放
        isPays=true;//让播放线程不再阻塞在暂停中，以便跳出循环
        mPosition=-1;//点正常播放
        // Changes views, so stop() has to run on the main thread; each caller is a click handler
        // or onDestroy.
        mPlayControl.setImageResource(R.mipmap.play);//显示播放的图标
        mScheduleSeekBar.setProgress(0);//进度条返回到0
    }
    //计算出需要多少秒
    private void setTime() {
        // One second per gap between points at normal speed. Example: 61 points give 60 seconds,
        // which secToTime2 formats for the total-time label.
        totaltime.setText(DateUtils.secToTime2(trackPointList.size() - 1));
    }

    /**
     * Called from TrackThead. The int is boxed into obj and read back by MyHandler on the main
     * thread.
     */
    private void sendMessage(int position, int what){
        Message msg = new Message();
        msg.obj=position;
        msg.what=what;
        mHandler.sendMessage(msg);
    }

    class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            // Elapsed seconds equal the point index, because points are one second apart at normal
            // speed. Index 0 leaves the label as it is, since the tab and search handlers already
            // reset it to "00:00".
            if (msg.what == 0) {
                int position= (int) msg.obj;
                if (position>0){
                    //初始化进度条
                    startTimeTextView.setText(DateUtils.secToTime2(position));
                }
                initMarkerView(position);
            }

            // Sent after the last point. The thread has already cleared isPays and isRunTrack, so
            // the button goes back to play and the marker returns to the first point.
            if (msg.what == 1) {
                mPlayControl.setImageResource(R.mipmap.play);//显示播放的图标
                initMarkerView(0);//初始化到开始的点
            }
        }
    }

    /**
     * Background playback loop, started once from onCreate. It only reads the flags set on the UI
     * thread and hands every point to mHandler, because views may only be touched on the main
     * thread. State rules: isRun keeps the thread alive, isRunTrack lets a pass over
     * trackPointList begin, isPays false holds the pass paused, canContinue false ends the pass
     * early.
     */
    class  TrackThead extends Thread{
        @Override
        public void run() {
            // One trip through this loop is one idle wait followed by at most one pass over the
            // points.
            while (isRun){
                try {
                    Thread.sleep(1000);//先休眠1秒判断轨迹回放是否开始
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Logger.e("isRun"+isRun);
                //开始回放
                while (!isRunTrack){
                    try {
                        Thread.sleep(1000);//先休眠1秒判断轨迹回放是否开始
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Logger.e("所有暂停中"+isRunTrack);
                }
                // The loop reads size() on every pass, so clearing the list for a new query ends
                // the loop early.
                for (int i = 0; i < trackPointList.size(); i++) {
                    //暂停时每秒检查一次是否继续播放
                    while (!isPays){
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Logger.e("暂停播放"+isPays);
                    }

                    // Checked after the pause wait, so stop() ends the pass even when it comes
                    // during a pause.
                    if (!canContinue){
                        Logger.e("跳出for"+i);
                        break;
                    }
                    //上方的拖动条的点击事件所对应的点
                    if (mPosition!=-1){
                        i=mPosition;
                        mPosition=-1;
                    }

                    Logger.e("播放中"+i);
                    //刷新UI数据
                    sendMessage(i,0);
                    try {
                        // Sets the delay per point from xTime. Example: at xTime 8, 1000 / 8 = 125
                        // ms.
                        if(xTime==0){
                            Thread.sleep(time*2);//慢速：间隔加倍
                        }else {
                            Thread.sleep(time/xTime);//按倍速缩短间隔
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // At the last point the flags are cleared, so the outer loop goes back to its
                    // idle wait, and MyHandler is asked to reset the view.
                    if (i==trackPointList.size()-1){
                        isPays=false;//轨迹回放暂停
                        isRunTrack=false;
                        //重头播放刷新UI数据，将播放的图标再次显示
                        sendMessage(i,1);
                    }
                }
            }
            Logger.e("结束");
        }
    }




    /**
     * Fills the panel and moves the play marker to one point without moving the camera. It is used
     * once after loading to show the first point, and it needs playMarker to exist already.
     */
    private void initMarker(int position) {
        if (position >= 0 && position < trackPointList.size()) {
            String time = trackPointList.get(position).getTime();//设备获取点的时间
            float speed = trackPointList.get(position).getSpeed();//瞬时速度
            float recorderSpeed = trackPointList.get(position).getRecorderSpeed();//计价器速度
            float mile = trackPointList.get(position).getMile();//行驶里程
            String alarmDetail = trackPointList.get(position).getAlarmDetail();//报警信息
            String oil = trackPointList.get(position).getOil();//油耗
            String accFlag = trackPointList.get(position).getAccFlag();//ACC状态
            String gpsValid = trackPointList.get(position).getGpsValid();//定位状态
            String beaterStatus = trackPointList.get(position).getBeaterStatus();//工作状态
            String scheduleCarStatus = ParChange.ScheduleCarStatusText(beaterStatus);
            String accStateText = ParChange.getAccState(accFlag);
            String posBackPosStateText = ParChange.getPosBackPosState(gpsValid);

            if (!TextUtils.isEmpty(time)) {
                mTime.setText(time);
            } else {
                mTime.setText("-");
            }

            // Zero is written as "0" because concatenating a float 0 would give "0.0 km/h".
            if (speed != 0) {
                mSpeed.setText(speed + " km/h");
            } else {
                mSpeed.setText("0 km/h");
            }

            if (recorderSpeed != 0) {
                mRecorder.setText(recorderSpeed + " km/h");
            } else {
                mRecorder.setText("0 km/h");
            }

            if (mile != 0) {
                mMileage.setText(mile + " km");
            } else {
                mMileage.setText("0 km");
            }

            if (!TextUtils.isEmpty(alarmDetail)) {
                mAlarm.setText(alarmDetail);
            } else {
                mAlarm.setText("--");
            }

            if (!TextUtils.isEmpty(oil)) {
                mOil.setText(oil + " L");
            } else {
                mOil.setText("0 L");
            }

            mCarState.setText(accStateText + "|" + posBackPosStateText + "|" + scheduleCarStatus);

            // Maps the index to 0–100 and pins the last point to 100. Example: with 201 points,
            // index 100 gives (int) (100 / 201.0 * 100) = 49, and index 200 would only reach 99 by
            // the formula.
            if (position==0){
                mScheduleSeekBar.setProgress(0);
            }else if (position==trackPointList.size()-1){
                mScheduleSeekBar.setProgress(100);
            }else {
                int size=trackPointList.size();
                int xpace = (int) (position/(size+0.0)* 100);
                mScheduleSeekBar.setProgress(xpace);
            }
            //marker
            if (!TextUtils.isEmpty(beaterStatus)) {
                // Picks the car icon from the point's beaterStatus through ParChange, which is
                // passed "999" when the status is empty.
                mControl.playMarker.setIcon(BitmapDescriptorFactory.fromResource(ParChange.getBigCarState(beaterStatus)));
            } else {
                mControl.playMarker.setIcon(BitmapDescriptorFactory.fromResource(ParChange.getBigCarState("999")));
            }

            double mlat = trackPointList.get(position).getMlat();
            double mlng = trackPointList.get(position).getMlng();
            LatLng latLng = new LatLng(mlat, mlng);
            // Rotates the icon by 360 minus the point's direction. Example: a direction of 90
            // gives 270.
            mControl.playMarker.setRotateAngle((float) (360 - trackPointList.get(position).getDir()));//marker的旋转角度360-
            mControl.playMarker.setPosition(latLng);
        }
    }


    /**
     * Same panel and marker update as initMarker, plus a camera pan to the point. MyHandler calls
     * it for every played or sought point.
     */
    private void initMarkerView(int position) {
        if (position >= 0 && position < trackPointList.size()) {
            String time = trackPointList.get(position).getTime();//设备获取点的时间
            float speed = trackPointList.get(position).getSpeed();//瞬时速度
            float recorderSpeed = trackPointList.get(position).getRecorderSpeed();//计价器速度
            float mile = trackPointList.get(position).getMile();//行驶里程
            String alarmDetail = trackPointList.get(position).getAlarmDetail();//报警信息
            String oil = trackPointList.get(position).getOil();//油耗
            String accFlag = trackPointList.get(position).getAccFlag();//ACC状态
            String gpsValid = trackPointList.get(position).getGpsValid();//定位状态
            String beaterStatus = trackPointList.get(position).getBeaterStatus();//工作状态
            String scheduleCarStatus = ParChange.ScheduleCarStatusText(beaterStatus);
            String accStateText = ParChange.getAccState(accFlag);
            String posBackPosStateText = ParChange.getPosBackPosState(gpsValid);

            if (!TextUtils.isEmpty(time)) {
                mTime.setText(time);
            } else {
                mTime.setText("-");
            }

            if (speed != 0) {
                mSpeed.setText(speed + " km/h");
            } else {
                mSpeed.setText("0 km/h");
            }

            if (recorderSpeed != 0) {
                mRecorder.setText(recorderSpeed + " km/h");
            } else {
                mRecorder.setText("0 km/h");
            }

            if (mile != 0) {
                mMileage.setText(mile + " km");
            } else {
                mMileage.setText("0 km");
            }

            if (!TextUtils.isEmpty(alarmDetail)) {
                mAlarm.setText(alarmDetail);
            } else {
                mAlarm.setText("--");
            }

            if (!TextUtils.isEmpty(oil)) {
                mOil.setText(oil + " L");
            } else {
                mOil.setText("0 L");
            }

            mCarState.setText(accStateText + "|" + posBackPosStateText + "|" + scheduleCarStatus);

            if (position==0){
                mScheduleSeekBar.setProgress(0);
            }else if (position==trackPointList.size()-1){
                mScheduleSeekBar.setProgress(100);
            }else {
                int size=trackPointList.size();
                int xpace = (int) (position/(size+0.0)* 100);
                mScheduleSeekBar.setProgress(xpace);
            }
            //marker
            if (!TextUtils.isEmpty(beaterStatus)) {
                mControl.playMarker.setIcon(BitmapDescriptorFactory.fromResource(ParChange.getBigCarState(beaterStatus)));
            } else {
                mControl.playMarker.setIcon(BitmapDescriptorFactory.fromResource(ParChange.getBigCarState("999")));
            }

            double mlat = trackPointList.get(position).getMlat();
            double mlng = trackPointList.get(position).getMlng();
            LatLng latLng = new LatLng(mlat, mlng);
            mControl.playMarker.setRotateAngle((float) (360 - trackPointList.get(position).getDir()));//marker的旋转角度360-
            mControl.playMarker.setPosition(latLng);

            //将地图中心移动到当前点
            mAMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(mlat,mlng)), 1000, new AMap.CancelableCallback() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onCancel() {

                }
            });

        }
    }

    public void getStationArea(){
        // The request sends only the groupId extra from getPar. Results go to addArea, and errors
        // are shown as a toast.
        String groupId = getIntent().getStringExtra("groupId");
        new IStationAreaPresenterImpl(TrackPlayActivity.this, new IStationAreaContract.IView() {
            @Override
            public void success(List<StationAreaEntity> list) {

                addArea(list);

            }
            @Override
            public String getPar() {

                return groupId;
            }
            @Override
            public void showErrInfo(String msg) {
                Toa.showShort(msg);
            }
        }).getMessage1();

    }

    /**
     * Area type 1 is a circle centred on its first point, with the entity's radius. Type 2 is a
     * rectangle given by two corners. Any other type is a polygon through every point. Colors come
     * from the purpose, and each shape gets a name label.
     */
    private void addArea(List<StationAreaEntity> list){
           for (StationAreaEntity item:list){
                String purpose = item.getPurpose();
               int drawLayerA = ParChange.GetColorArea(purpose);
               int drawLayerB = ParChange.GetStrokeColorArea(purpose);
               int areaType=item.getAreaType();
               if (1==areaType){
                   List<LatLngEntity> latLngEntityList = JSON.parseArray(item.getPointList(), LatLngEntity.class);
                   if (latLngEntityList.size() > 0) {
                       // Latitude and longitude arrive as strings, and parseDouble throws on text
                       // that is not a number.
                       LatLng center = new LatLng(Double.parseDouble(latLngEntityList.get(0).getLat()), Double.parseDouble(latLngEntityList.get(0).getLon()));
                       CircleOptions options = new CircleOptions()
                               .center(center)
                               .radius(item.getRadius())
                               .fillColor(ContextCompat.getColor(this, drawLayerA))
                               .strokeColor(ContextCompat.getColor(getApplicationContext(), drawLayerB))
                               .strokeWidth(6);
                       // The shape is not added here. It is posted to the area handler, which adds
                       // it to the map and stores it for zoom toggling.
                       Message msg=new Message();
                       msg.obj=options;
                       msg.what=ADD_CIRCLE;
                       handler.sendMessage(msg);
                       TextOptions textOptions=new TextOptions().text(item.getAreaName()).fontSize(DisplayUtil.sp2px(this,14))
                               .backgroundColor(ContextCompat.getColor(this,R.color.building_describe_bg_color))
                               .fontColor(ContextCompat.getColor(this,R.color.building_describe_font_color))
                               .position(center);
                       sendText2Handler(textOptions);
                   }
               }else {
                   int areaType1=item.getAreaType();
                   List<LatLng> lstLatLng = new ArrayList<>();
                   List<LatLngEntity> latLngEntityList = JSON.parseArray(item.getPointList(), LatLngEntity.class);
                   if (latLngEntityList.size() > 0) {
                       for (int i = 0; i < latLngEntityList.size(); i++) {
                           lstLatLng.add(new LatLng(Double.parseDouble(latLngEntityList.get(i).getLat()), Double.parseDouble(latLngEntityList.get(i).getLon())));
                       }
                       /*矩形转多边形*/
                       if (2==areaType1){
                           LatLng temp0=lstLatLng.get(0);
                           LatLng temp1=lstLatLng.get(1);
                           lstLatLng.clear();
                           lstLatLng.add(temp0);
                           lstLatLng.add(new LatLng(temp0.latitude,temp1.longitude));
                           lstLatLng.add(temp1);
                           lstLatLng.add(new LatLng(temp1.latitude,temp0.longitude));
                       }

                       PolygonOptions options = new PolygonOptions()
                               .addAll(lstLatLng)
                               .fillColor(ContextCompat.getColor(this, drawLayerA))
                               .strokeColor(ContextCompat.getColor(this, drawLayerB))
                               .strokeWidth(6);
                       Message msg=new Message();
                       msg.obj=options;
                       msg.what=ADD_POLYGON;
                       handler.sendMessage(msg);
                       TextOptions textOptions=new TextOptions().fontSize(DisplayUtil.sp2px(this,14))
                               .backgroundColor(ContextCompat.getColor(this,R.color.building_describe_bg_color))
                               .fontColor(ContextCompat.getColor(this,R.color.building_describe_font_color))
                               .text(item.getAreaName())
                               .position(CommonMethod.getCenterOfGravityPoint(lstLatLng));
                       sendText2Handler(textOptions);
                   }
               }
            }
    }

    private void sendText2Handler(TextOptions textOptions){
        // Posts a label's options with ADD_TEXT, so the area handler adds it and records it in
        // areaNameList.
        Message msg=new Message();
        msg.obj=textOptions;
        msg.what=ADD_TEXT;
        handler.sendMessage(msg);
    }

    private void drawPoint() {
        // Places the freshly created play marker on the first point, with the icon and rotation
        // for that point. It stores the entity as the marker object, so the info-window adapter
        // returns null for it.
        TrackPointListEntity drawPoint = trackPointList.get(0);
        LatLng mPosition = new LatLng(drawPoint.getMlat(), drawPoint.getMlng());
        mControl.playMarker.setPosition(mPosition);
        mControl.playMarker.setObject(drawPoint);
        //设置为车
        mControl.playMarker.setIcon(BitmapDescriptorFactory.fromResource(ParChange.getBigCarState(drawPoint.getBeaterStatus())));
        mControl.playMarker.setRotateAngle((float) (360 - drawPoint.getDir()));//marker的旋转角度360-
        mControl.projection.toScreenLocation(mPosition);
    }

    /**
     * 清空上次轨迹数据
     */
    private void clearLastTraceData() {
        // Removes the previous route's polyline and every marker group from the map, then empties
        // the data lists, so the next success callback starts from nothing. mControl is
        // null-checked because a tab event could in principle come before onCreate assigns it.
        if (mControl!=null){
            mControl.clearTraceOptions();
        }
        for (Polyline item:polylineList){
            item.remove();
        }
        polylineList.clear();

        for (Marker item : unloadMarkerList) {
            item.remove();
        }
        unloadMarkerList.clear();
        for (Marker item : stopCarMarkerList) {
            item.remove();
        }
        stopCarMarkerList.clear();
        for (Marker item : alarmMarkerList) {
            item.remove();
        }
        if (mStartMarker!=null){
            mStartMarker.remove();
        }
        if (endMarker!=null){
            endMarker.remove();
        }

        alarmMarkerList.clear();
        alarmPointList.clear();
        trackPointList.clear();
        stopCarPointList.clear();
        unloadPointList.clear();
    }

    /**
     * 初次添加轨迹点
     */
    private void addPlayPoints() {
        //初始化投影 用来在手机上画出marker的对象  通过当前地理坐标得到对应到地图控件上的坐标，然后更新图层
        if (mControl.projection == null) {
            // Each part of mControl is created only while still unset, so repeated queries reuse
            // the projection, line style, screen size and play marker.
            mControl.projection = mAMap.getProjection();
        }

        //初始化折线
        if (mControl.normalLine == null) {
            mControl.normalLine = new PolylineOptions();
            // Draws the route 20 px wide with the normal_line image as its texture.
            mControl.normalLine.width(20f);
            //设置将要画的线条的花型
            mControl.normalLine.setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.normal_line));
        }

        //初始化手机的参数
        if (mControl.screenWidth == 0) {
            //屏幕对象
            DisplayMetrics dm = new DisplayMetrics();
            //获取窗口的管理器
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            mControl.screenWidth = dm.widthPixels;
            mControl.screenHeight = dm.heightPixels;
        }

        //初始化PlayMarker
        if (mControl.playMarker == null) {
            // Anchors the icon at its centre, so the marker rotates around the middle of the car.
            mControl.playMarker = mAMap
                    .addMarker(new MarkerOptions()
                            .anchor(0.5f, 0.5f));
            drawPoint();
        }

        //对存储路线的定位点进行for循环，把轨迹画出来
        for (TrackPointListEntity item : trackPointList) {
            // Appends every route point to the shared line options before the polyline is added.
            mControl.normalLine.add(new LatLng(item.getMlat(), item.getMlng()));
        }

        //初始化轨迹折线图
        Polyline polyline = mAMap.addPolyline(mControl.normalLine);
        polylineList.add(polyline);

    }

    private void addAllMarker() {
        //起点和终点
        if (trackPointList.size()>0){
            double mlatStart = trackPointList.get(0).getMlat();
            double xStart = trackPointList.get(0).getMlng();

            mStartMarker = mAMap.addMarker(new MarkerOptions()
                    .position(new LatLng(mlatStart, xStart))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.start_marker)));

            //终点
            int size = trackPointList.size();
            double mlatEnd = trackPointList.get(size - 1).getMlat();
            double xEnd = trackPointList.get(size - 1).getMlng();

            endMarker = mAMap.addMarker(new MarkerOptions()
                    .position(new LatLng(mlatEnd, xEnd))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.end_marker)));
        }

        /**
         * 1.用来区分是哪种类型的marker
         * 2.如果是同一种类型怎么去区分（设置不同的标题言）
         */
        //卸料点
        for (UnloadPointListEntity item : unloadPointList) {
            Marker mVdoTaskStartMarker = mAMap.addMarker(new MarkerOptions()
                    .position(new LatLng(item.getMlat(), item.getMlng()))
                    .icon(BitmapDescriptorFactory.fromResource(
                            R.mipmap.marker_unload)));
            // The attached entity lets the info-window adapter tell the marker type and fill in
            // its texts.
            mVdoTaskStartMarker.setObject(item);
            unloadMarkerList.add(mVdoTaskStartMarker);
            // Each new marker takes the current dialog choice, so hidden groups stay hidden after
            // a new query.
            mVdoTaskStartMarker.setVisible(unload);
        }

        //停车点
        for (StopCarPointListEntity item : stopCarPointList) {
            Marker mAlarmTaskStartMarker = mAMap.addMarker(new MarkerOptions()
                    .position(new LatLng(item.getMlat(), item.getMlng()))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_stop_car)));
            mAlarmTaskStartMarker.setObject(item);
            stopCarMarkerList.add(mAlarmTaskStartMarker);
            mAlarmTaskStartMarker.setVisible(stopCar);

        }

        //报警点
        for (AlarmPointListEntity item : alarmPointList) {
            Marker mStopTaskStartMarker = mAMap.addMarker(new MarkerOptions()
                    .position(new LatLng(item.getMlat(), item.getMlng()))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_alarm)));
            mStopTaskStartMarker.setObject(item);
            alarmMarkerList.add(mStopTaskStartMarker);
            mStopTaskStartMarker.setVisible(alarm);

        }
    }
    //marker按钮被点击出来的提示框
    private void showDiaLog(){
        // The dialog gets each group's point count and current visibility. On submit, the chosen
        // flags are stored for later queries, applied to the existing markers, and the dialog is
        // closed.
        dialog = new CustomDialog4(this, R.style.CustomDialog, R.layout.dialog_style_item6, true,
                unloadPointList.size(),stopCarPointList.size(),alarmPointList.size(),unload,stopCar,alarm).setOnClickSubmitListener((dialog1, unloading, stopping, alarming) -> {
            unload=unloading;
            stopCar=stopping;
            alarm=alarming;
            for (Marker item : unloadMarkerList) {
                item.setVisible(unloading);
            }

            for (Marker item : stopCarMarkerList) {
                item.setVisible(stopping);
            }

            for (Marker item : alarmMarkerList) {
                item.setVisible(alarming);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    private void ShowInfoWindow(String title_1, String title_2, View mInfoWindow) {
        // Fills the two lines of the inflated window and shows "-" for any empty text.
        TextView mTitle_1 = (TextView) mInfoWindow.findViewById(R.id.marker_title_1);
        TextView mTitle_2 = (TextView) mInfoWindow.findViewById(R.id.marker_title_2);
        if (!TextUtils.isEmpty(title_1)) {
            mTitle_1.setText(title_1);
        } else {
            mTitle_1.setText("-");
        }

        if (!TextUtils.isEmpty(title_2)) {
            mTitle_2.setText(title_2);
        } else {
            mTitle_2.setText("-");
        }
    }

    /*********开始时间********/
    private final class StartTimeSetListener implements OnDateSetListener {

        /**
         * Writes the picked time in the sf pattern to both the text view, which the search reads,
         * and mSelectedStartTime, which the range checks and the picker's initial value use. The
         * end-time listener below does the same for the end.
         */
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millis) {
            String start = DateUtils.getDate2String(sf, millis);
            traceStartTime.setText(start);
            mSelectedStartTime = start;
        }
    }
    /*********结束时间********/
    private final class EndTimeSetListener implements OnDateSetListener {

        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millis) {
            String end = DateUtils.getDate2String(sf, millis);
            traceEndTime.setText(end);
            mSelectedEndTime= end;
        }
    }
}
