/*
 * Shows live video for one vehicle's camera channels next to a map with the vehicle's position and
 * its station fence areas. The vehicle arrives as a JSON intent extra, and its channel list fills
 * a vertical list of video items. Play, stop and continue requests go through a presenter whose
 * view callbacks build request JSON from the shared fields channelId, fileNameStr and trace, so
 * those fields are set just before each presenter call. A bound message service pushes position
 * updates, which move the car marker, and continue notices, which raise continue prompts. One list
 * item at a time can open in a full-screen overlay with its own player, and the overlay's control
 * visibility is copied from that item on entry and back to it on exit.
 */
package com.jallatec.newhdconcrete.mvp.video;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.CarInfoEntity;
import com.jallatec.newhdconcrete.entity.LatLngEntity;
import com.jallatec.newhdconcrete.entity.PassageWayEntity;
import com.jallatec.newhdconcrete.entity.StationAreaEntity;
import com.jallatec.newhdconcrete.mvp.home.contract.IStationAreaContract;
import com.jallatec.newhdconcrete.mvp.home.presenter.IStationAreaPresenterImpl;
import com.jallatec.newhdconcrete.mvp.video.contract.IVideoPlayContract;
import com.jallatec.newhdconcrete.mvp.video.presenter.IVideoPlayPresenterImpl;
import com.jallatec.newhdconcrete.service.IVideoCallBack;
import com.jallatec.newhdconcrete.service.MqttMessageService;
import com.jallatec.newhdconcrete.service.MyServiceConnection;
import com.jallatec.newhdconcrete.utils.CommonMethod;
import com.jallatec.newhdconcrete.utils.DisplayUtil;
import com.jallatec.newhdconcrete.utils.ParChange;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.VideoListVertical;
import com.jallatec.newhdconcrete.view.VideoListVertical.ItemView;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the overlay controls and as the play listener of the full-screen
 * player.
 */
public class VideoListPlayActivity extends BaseAppCompatActivity implements View.OnClickListener, ITXLivePlayListener {
    private MapView mMapView;
    private VideoListVertical vlvVideoList;
    /**
     * Channels parsed from the vehicle's list. It is non-empty only after initData finds channels,
     * and onDestroy releases the video list only in that case.
     */
    private List<PassageWayEntity> passageWayEntityList = new ArrayList<>();
    private IVideoPlayPresenterImpl iVideoPlayPresenter;
    private TXLivePlayer txLivePlayer;
    private TXCloudVideoView cloudVideoView;
    public LinearLayout fullScreenLinear;
    private LinearLayout fullScreenIsContinuePlay;
    private ImageView fullScreenPlayIv;
    /**
     * Channel the next presenter request targets. Each list callback sets it before calling the
     * presenter, and getPar and getPar1 read it.
     */
    private String channelId;
    /**
     * File name and trace of the item being stopped or continued, copied from an ItemView just
     * before getMessage1 or getMessage2. getPar1 and getPar2 add them to the request only when
     * they are non-empty.
     */
    private String fileNameStr;
    private String trace;
    /**
     * Vehicle parsed from the intent. Its carId filters pushed updates and goes into every request
     * built in getVideoList.
     */
    private CarInfoEntity entity;
    private String carEntity;
    private AMap mAMap;//地图对象
    /**
     * List item currently shown in the full-screen overlay, set in onFullScreen. The overlay click
     * handlers dereference it, so they rely on onFullScreen having run first.
     */
    private VideoListVertical.ItemView videoListItemView;
    /**
     * Single car marker, null until the first draw. Its object is the plate label Text, and that
     * Text's object is the last CarInfoEntity shown.
     */
    private Marker carMarker;
    /**
     * Created on the first position update after the marker exists, then reused for every later
     * move.
     */
    private MovingPointOverlay carMove;
    private GeocodeSearch trackPlayGeocoderSearch;
    private MyServiceConnection serviceConnection;
    /**
     * Overlays added through the handler are kept here so the camera listener can show or hide
     * them by zoom level.
     */
    private List<Text> areaNameList = new ArrayList<>();
    private List<Circle> circleList = new ArrayList<>();
    private List<Polygon> polygonList = new ArrayList<>();
    private static final int ADD_TEXT = 2;
    private static final int ADD_CIRCLE = 3;
    private static final int ADD_POLYGON = 4;
    /**
     * Built with the no-argument constructor while the activity is constructed, so it uses the
     * main thread's looper. addArea posts overlay options here, and each overlay is added on a
     * later turn of the message loop.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what selects the overlay kind, and msg.obj carries its options. Each added
            // overlay is recorded in the matching list; unknown codes are ignored.
            switch (msg.what) {
                case ADD_CIRCLE:
                    CircleOptions circleOption = (CircleOptions) msg.obj;
                    Circle circle = mAMap.addCircle(circleOption);
                    circleList.add(circle);
                    break;
                case ADD_TEXT:
                    TextOptions textOptions = (TextOptions) msg.obj;
                    Text text = mAMap.addText(textOptions);
                    areaNameList.add(text);
                    break;
                case ADD_POLYGON:
                    PolygonOptions polygonOptions = (PolygonOptions) msg.obj;
                    Polygon polygon = mAMap.addPolygon(polygonOptions);
                    polygonList.add(polygon);
                    break;
            }
        }
    };

    /**
     * Raw JSON of the carEntity intent extra, kept alongside the parsed entity.
     */
    public String getCarEntity() {
        return carEntity;
    }

    public void setCarEntity(String carEntity) {
        this.carEntity = carEntity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // The entity must be parsed before initView, because getVideoList's callbacks, initData
        // and the map-loaded listener all read it.
        entity = JSON.parseObject(getIntent().getStringExtra("carEntity"), CarInfoEntity.class);
        carEntity = getIntent().getStringExtra("carEntity");
        initView(savedInstanceState);
        //服务消息回调
        serviceConnection = new MyServiceConnection();
        Intent intent = new Intent(this, MqttMessageService.class);
        // BIND_AUTO_CREATE starts the message service if it is not running. The callback is
        // registered on the connection object right after binding.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        serviceConnection.IVideoMessageCallBack(new IVideoCallBack() {
            @Override
            public void getMessage(CarInfoEntity carInfoEntity) {
                // Position updates for other vehicles are ignored. CommonMethod.addMarkerMap
                // builds the entity to draw from the update and the current marker.
                if (carInfoEntity.getCarId().equals(entity.getCarId())) {
                    CarInfoEntity addMarker = CommonMethod.addMarkerMap(carInfoEntity, carMarker);
                    VideoListPlayActivity.this.showMarkerToMap(addMarker);
                }
            }

            @Override
            public void continueVideo(String cid, String fileName) {
                // The overlay's continue prompt appears only while the overlay is open and its
                // item's file name equals the notified one. A null or empty item file name never
                // matches.
                if (fullScreenLinear.getVisibility() == View.VISIBLE) {
                    String videoFileName = videoListItemView.getFileName();
                    if (!TextUtils.isEmpty(videoFileName)) {
                        if (videoFileName.equals(fileName)) {
                            fullScreenIsContinuePlay.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Each list item is checked against the notified file name, so a notice can reach
                // an item that is not in full screen.
                for (int i = 0; i < vlvVideoList.getChildCount(); i++) {
                    ItemView itemView = (ItemView) vlvVideoList.getChildAt(i);
                    String listFileName = itemView.getFileName();
                    if (!TextUtils.isEmpty(listFileName)) {
                        if (listFileName.equals(fileName)) {
                            // The trace is stored on every matching item, even when no prompt is
                            // shown, so a later stop or continue request can send it.
                            itemView.setTrace(cid);
                            // The prompt is shown only when both the prompt and the play button
                            // are hidden. An item already showing its play button or its prompt is
                            // left unchanged.
                            if (itemView.isContinuePlay.getVisibility() == View.GONE && itemView.ivPlay.getVisibility() == View.GONE) {
                                itemView.isContinuePlay.setVisibility(View.VISIBLE);
                                itemView.ivPlay.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onPlayEvent(int i, Bundle bundle) {
        Logger.e(i + "text:EVT_MSG");
        // Codes -2301 and 2006 both stop the full-screen player and show its play icon. Code 2004
        // and every other code are only logged.
        switch (i) {
            case 2004:
                break;
            case -2301:
            case 2006:
                fullStopPlay();
                break;
        }
    }

    /**
     * Stops recording and playback on the full-screen player only, then resets the overlay
     * controls. The list item's own player is untouched.
     */
    public void fullStopPlay() {
        txLivePlayer.stopRecord();
        txLivePlayer.stopPlay(true);
        fullScreenPlayIv.setVisibility(View.VISIBLE);
        fullScreenIsContinuePlay.setVisibility(View.GONE);
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing the overlay first copies its state back to the item. A hidden overlay play
            // icon means the stream was running, so the item keeps playing; otherwise the item is
            // stopped and shows its play button.
            case R.id.video_sign_out_iv:
                if (fullScreenPlayIv.getVisibility() == View.GONE) {
                    videoListItemView.ivPlay.setVisibility(View.GONE);
                } else {
                    videoListItemView.stopPlay();
                    videoListItemView.ivPlay.setVisibility(View.VISIBLE);
                }
                // The continue prompt is mirrored onto the item for the same reason.
                if (fullScreenIsContinuePlay.getVisibility() == View.GONE) {
                    videoListItemView.isContinuePlay.setVisibility(View.GONE);
                } else {
                    videoListItemView.isContinuePlay.setVisibility(View.VISIBLE);
                }
                // This must come after the two visibility checks above, because fullStopPlay shows
                // the play icon and hides the prompt, which would erase the state being copied.
                fullStopPlay();
                fullScreenLinear.setVisibility(View.GONE);
                break;
            // Declining to continue closes the overlay, stops both players and resets the item.
            // The item's file name and trace are then copied into fields for the stop request.
            case R.id.full_screen_no_play_tv:
                fullScreenLinear.setVisibility(View.GONE);
                fullStopPlay();
                videoListItemView.stopPlay();
                videoListItemView.ivPlay.setVisibility(View.VISIBLE);
                videoListItemView.isContinuePlay.setVisibility(View.GONE);
                fileNameStr = videoListItemView.getFileName();
                trace = videoListItemView.getTrace();
                iVideoPlayPresenter.getMessage1();
                break;
            case R.id.full_screen_continue_play_tv:
                //继续播放
                if (fullScreenIsContinuePlay.getVisibility() == View.VISIBLE) {
                    fullScreenIsContinuePlay.setVisibility(View.GONE);
                    fileNameStr = videoListItemView.getFileName();
                    trace = videoListItemView.getTrace();
                    iVideoPlayPresenter.getMessage2();
                }
                break;
            // Tapping the full-screen video stops it and sends a stop request for the current
            // item's stream.
            case R.id.cloud_video_view:
                fullStopPlay();
                fileNameStr = videoListItemView.getFileName();
                trace = videoListItemView.getTrace();
                iVideoPlayPresenter.getMessage1();
                break;
        }
    }

    protected void initView(Bundle savedInstanceState) {
        ImageView back = findViewById(R.id.iv_backs);
        back.setOnClickListener(v -> finish());
        // The full-screen player renders rotated by 270 degrees and reports its events to
        // onPlayEvent.
        txLivePlayer = new TXLivePlayer(this);
        txLivePlayer.setPlayListener(this);
        txLivePlayer.setRenderRotation(270);
        txLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        cloudVideoView = findViewById(R.id.cloud_video_view);
        cloudVideoView.setOnClickListener(this);
        txLivePlayer.setPlayerView(cloudVideoView);
        fullScreenLinear = findViewById(R.id.full_screen_linear);
        // Returning true consumes every touch on the overlay, so taps do not reach the list or map
        // beneath it.
        fullScreenLinear.setOnTouchListener((v, event) -> true);
        fullScreenIsContinuePlay = findViewById(R.id.full_screen_is_continue_play);
        TextView fullScreenNoPlayTv = findViewById(R.id.full_screen_no_play_tv);
        fullScreenNoPlayTv.setOnClickListener(this);
        TextView fullScreenContinuePlayTv = findViewById(R.id.full_screen_continue_play_tv);
        fullScreenContinuePlayTv.setOnClickListener(this);
        LinearLayout btnNoPlay = findViewById(R.id.video_sign_out_iv);
        btnNoPlay.setOnClickListener(this);
        fullScreenPlayIv = findViewById(R.id.full_screen_play_iv);
        fullScreenPlayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting from the overlay sends a play request for channelId, which onFullScreen
                // set. The icon is hidden first, so a second tap does nothing until an error or
                // stop shows it again.
                if (fullScreenPlayIv.getVisibility() == View.VISIBLE) {
                    fullScreenPlayIv.setVisibility(View.GONE);
                    iVideoPlayPresenter.getMessage();
                }
            }
        });
        mMapView = findViewById(R.id.video_mapview);
        // MapView.onCreate must run before initAmap calls getMap.
        mMapView.onCreate(savedInstanceState);
        //初始化地图
        initAmap();
        vlvVideoList = findViewById(R.id.vlv_video_list);
        View weather = findViewById(R.id.nestedScrollView);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(weather);
        // The bottom sheet peeks at 420 dp converted to pixels, for example 1260 px at a density
        // of 3, and it cannot be hidden.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 420f, getResources().getDisplayMetrics());
        behavior.setPeekHeight(px);
        behavior.setHideable(false);
        // Screen height in pixels, captured once when the view is set up.
        final int phoneHeight = getWindowManager().getDefaultDisplay().getHeight();
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                int bottomSheetY = bottomSheet.getHeight();
                // On each state change the sheet is capped 80 px below the screen height. For
                // example, with a 2000 px screen a 1950 px sheet is set to 1920 px, and a 1900 px
                // sheet is left alone.
                if (bottomSheetY > phoneHeight - 80) {
                    layoutParams.height = phoneHeight - 80;
                    bottomSheet.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        // getVideoList runs first so iVideoPlayPresenter exists before initData wires list
        // callbacks that call it and then calls setFirstItemPlay.
        getVideoList();
        initData();
        //围栏
        getStationArea();
    }

    /**
     * Requests the fence areas for the groupId intent extra. Results go to addArea, and errors are
     * shown as a toast.
     */
    public void getStationArea() {
        String stringExtra = getIntent().getStringExtra("groupId");
        IStationAreaPresenterImpl IStationAreaPresenter = new IStationAreaPresenterImpl(this, new IStationAreaContract.IView() {
            @Override
            public void success(List<StationAreaEntity> data) {
                addArea(data);
            }

            @Override
            public String getPar() {
                return stringExtra;
            }

            @Override
            public void showErrInfo(String errInfo) {
                Toa.showShort(errInfo);
            }
        });
        IStationAreaPresenter.getMessage1();
    }

    /**
     * Draws each area with fill and stroke colours chosen by its purpose. Area type 1 is a circle,
     * and every other type is a polygon. Overlays and labels are posted to the handler rather than
     * added directly.
     */
    private void addArea(List<StationAreaEntity> dataList) {
        for (StationAreaEntity entity : dataList) {
            String purpose = entity.getPurpose();
            int colorArea = ParChange.GetColorArea(purpose);
            int strokeColorArea = ParChange.GetStrokeColorArea(purpose);
            // A circle uses only the first point as its centre, plus the entity's radius. Its name
            // label is placed at that centre.
            if (1 == entity.getAreaType()) {
                List<LatLngEntity> latLngEntityList = JSON.parseArray(entity.getPointList(), LatLngEntity.class);
                // An area with an empty point list is skipped entirely, so it gets no shape and no
                // label.
                if (latLngEntityList.size() > 0) {
                    // Latitude and longitude arrive as strings. A non-numeric value makes
                    // Double.parseDouble throw NumberFormatException.
                    LatLng latLng = new LatLng(Double.parseDouble(latLngEntityList.get(0).getLat()), Double.parseDouble(latLngEntityList.get(0).getLon()));
                    CircleOptions circleOptions = new CircleOptions()
                            .center(latLng)
                            .radius(entity.getRadius())
                            .fillColor(ContextCompat.getColor(this, colorArea))
                            .strokeColor(ContextCompat.getColor(getApplicationContext(), strokeColorArea))
                            .strokeWidth(6f);
                    Message msg = new Message();
                    msg.obj = circleOptions;
                    msg.what = ADD_CIRCLE;
                    handler.sendMessage(msg);
                    TextOptions textOptions = new TextOptions()
                            .text(entity.getAreaName())
                            .fontSize(DisplayUtil.sp2px(this, 14))
                            .backgroundColor(ContextCompat.getColor(this, R.color.building_describe_bg_color))
                            .fontColor(ContextCompat.getColor(this, R.color.building_describe_font_color))
                            .position(latLng);
                    sendText2Handler(textOptions);
                }
            } else {
                int areaType = entity.getAreaType();
                List<LatLng> latLngList = new ArrayList<>();
                // Every point is converted in order, so the stored order becomes the polygon's
                // vertex order.
                List<LatLngEntity> latLngEntityList = JSON.parseArray(entity.getPointList(), LatLngEntity.class);
                if (latLngEntityList.size() > 0) {
                    for (int j = 0; j < latLngEntityList.size(); j++) {
                        latLngList.add(new LatLng(Double.parseDouble(latLngEntityList.get(j).getLat()), Double.parseDouble(latLngEntityList.get(j).getLon())));
                    }
                    //如果是矩形围栏则转化为4个点
                    if (2 == areaType) {
                        // Type 2 keeps two opposite corners and rebuilds four in ring order. For
                        // example, (30,120) and (31,121) become (30,120), (30,121), (31,121),
                        // (31,120). This needs at least two points.
                        LatLng latLng1 = latLngList.get(0);
                        LatLng latLng2 = latLngList.get(1);
                        latLngList.clear();
                        latLngList.add(latLng1);
                        LatLng latLng3 = new LatLng(latLng1.latitude, latLng2.longitude);
                        latLngList.add(latLng3);
                        latLngList.add(latLng2);
                        LatLng latLng4 = new LatLng(latLng2.latitude, latLng1.longitude);
                        latLngList.add(latLng4);
                    }
                    PolygonOptions polygonOptions = new PolygonOptions().addAll(latLngList).fillColor(ContextCompat.getColor(this, colorArea)).strokeColor(ContextCompat.getColor(this, strokeColorArea)).strokeWidth(6f);
                    Message msg = new Message();
                    msg.obj = polygonOptions;
                    msg.what = ADD_POLYGON;
                    handler.sendMessage(msg);
                    // A polygon's label goes at the centre of gravity of its final vertex list, so
                    // a rectangle uses its four rebuilt corners.
                    LatLng centerOfGravityPoint = CommonMethod.getCenterOfGravityPoint(latLngList);
                    TextOptions textOptions = new TextOptions()
                            .fontSize(DisplayUtil.sp2px(this, 14))
                            .backgroundColor(ContextCompat.getColor(this, R.color.building_describe_bg_color))
                            .fontColor(ContextCompat.getColor(this, R.color.building_describe_font_color))
                            .text(entity.getAreaName())
                            .position(centerOfGravityPoint);
                    sendText2Handler(textOptions);
                }
            }
        }
    }

    /**
     * Posts a label to the handler, which adds it and records it in areaNameList for zoom-based
     * visibility.
     */
    private void sendText2Handler(TextOptions textOptions) {
        Message msg = new Message();
        msg.obj = textOptions;
        msg.what = ADD_TEXT;
        handler.sendMessage(msg);
    }

    private void getVideoList() {
        // operId is read from preferences once and captured by every request builder below.
        String operId = PrefsUtil.getInstance(this).getString("key_operId");
        iVideoPlayPresenter = new IVideoPlayPresenterImpl(this, new IVideoPlayContract.IView() {
            @Override
            public String getPar() {
                List<String> list = new ArrayList<>();
                list.add(channelId);
                Map<String, Object> map = new HashMap<>();
                map.put("operId", operId);
                map.put("carId", entity.getCarId());
                map.put("streamType", "0");
                map.put("subCode", "0");
                map.put("cameraIds", list);
                String videoPar = JSON.toJSONString(map);
                Logger.e("播放参数:" + videoPar);
                return videoPar;
            }

            @Override
            public String getPar1() {
                List<Map<String, Object>> mapList = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("operId", operId);
                map.put("carId", entity.getCarId());
                map.put("streamType", "0");
                map.put("subCode", "0");
                map.put("cameraId", channelId);
                map.put("closeType", "0");
                map.put("reason", "0");
                if (!TextUtils.isEmpty(fileNameStr)) {
                    map.put("filename", fileNameStr);
                }
                mapList.add(map);
                String stop = JSON.toJSONString(mapList);
                Logger.e("关闭参数:" + stop);
                return stop;
            }

            @Override
            public String getPar2() {
                Map<String, Object> map = new HashMap<>();
                map.put("operId", operId);
                map.put("carId", entity.getCarId());
                map.put("certId", entity.getCertId());
                map.put("certColor", entity.getCertColor());
                if (!TextUtils.isEmpty(fileNameStr)) {
                    map.put("filename", fileNameStr);
                }
                map.put("reason", "0");
                map.put("result", "1");
                map.put("subCode", "0");
                if (!TextUtils.isEmpty(trace)) {
                    map.put("submitTrace", trace);
                }
                return JSON.toJSONString(map);
            }

            @Override
            public void success(String baseUrl, String stream, String cid) {
                for (int i = 0; i < vlvVideoList.getChildCount(); i++) {
                    ItemView itemView = (ItemView) vlvVideoList.getChildAt(i);
                    String text = itemView.getCid();
                    if (!TextUtils.isEmpty(text)) {
                        if (text.equals(cid)) {
                            if (itemView != null) {
                                itemView.startPlay(baseUrl + "/" + stream);
                                itemView.setUrlStr(baseUrl + "/" + stream);
                                itemView.setFileName(stream);
                            }
                        }
                    }
                }
                // If the overlay is open on the same channel, the full-screen player also starts
                // the same URL.
                if (fullScreenLinear.getVisibility() == View.VISIBLE) {
                    String cid1 = videoListItemView.getCid();
                    if (cid1.equals(cid)) {
                        txLivePlayer.startPlay(baseUrl + "/" + stream, 0);
                    }
                }
            }

            @Override
            public void success2(String result) {
            }

            @Override
            public void success1(String result) {
            }

            @Override
            public void showErrInfo(String errInfo, String cidMsg) {
                Toa.showShort(errInfo);
                if (!TextUtils.isEmpty(cidMsg)) {
                    for (int i = 0; i < vlvVideoList.getChildCount(); i++) {
                        ItemView itemView = (ItemView) vlvVideoList.getChildAt(i);
                        String cid = itemView.getCid();
                        if (!TextUtils.isEmpty(cid)) {
                            if (cid.equals(cidMsg)) {
                                if (itemView != null) {
                                    itemView.ivPlay.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                    fullScreenPlayIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void showErrInfo1(String errInfo) {
                Toa.showShort(errInfo);
            }

            @Override
            public void showErrInfo2(String errInfo) {
                Toa.showShort(errInfo);
            }
        });
    }

    /**
     * Fills the video list from the vehicle's channel JSON. With no channels it shows a toast and
     * returns before the list or its callbacks are set up.
     */
    protected void initData() {
        List<PassageWayEntity> lists = JSON.parseArray(entity.getList(), PassageWayEntity.class);
        if (lists.size() == 0) {
            Toa.showShort("没有可播放的通道");
            return;
        }
        passageWayEntityList.addAll(lists);
        vlvVideoList.setUpData(passageWayEntityList, this, new VideoListVertical.OnItemWidgetsClickListener() {
            @Override
            public void onStartClick(String channelId, ItemView itemView) {
                // Each callback stores channelId before calling the presenter, because the request
                // builders read the field, not an argument.
                VideoListPlayActivity.this.channelId = channelId;
                iVideoPlayPresenter.getMessage();
            }

            @Override
            public void onContinueClick(String channelId, ItemView itemView) {
                VideoListPlayActivity.this.channelId = channelId;
                fileNameStr = itemView.getFileName();
                trace = itemView.getTrace();
                iVideoPlayPresenter.getMessage2();
            }

            @Override
            public void onStopClick(String channelId, ItemView itemView) {
                VideoListPlayActivity.this.channelId = channelId;
                fileNameStr = itemView.getFileName();
                trace = itemView.getTrace();
                iVideoPlayPresenter.getMessage1();
            }

            @Override
            public void onFullScreen(String channelId, ItemView itemView) {
                VideoListPlayActivity.this.channelId = channelId;
                videoListItemView = itemView;
                fullScreenLinear.setVisibility(View.VISIBLE);
                String urlStr = itemView.getUrlStr();
                if (!TextUtils.isEmpty(urlStr)) {
                    txLivePlayer.startPlay(itemView.getUrlStr(), 0);
                }
                // The overlay's play icon and continue prompt copy the item's current state, and
                // the overlay's sign-out handler later copies them back.
                if (videoListItemView.ivPlay.getVisibility() == View.GONE) {
                    fullScreenPlayIv.setVisibility(View.GONE);
                } else {
                    fullScreenPlayIv.setVisibility(View.VISIBLE);
                }
                if (videoListItemView.isContinuePlay.getVisibility() == View.GONE) {
                    fullScreenIsContinuePlay.setVisibility(View.GONE);
                } else {
                    fullScreenIsContinuePlay.setVisibility(View.VISIBLE);
                }
            }
        });
        // Called after setUpData so the list items and their callbacks exist.
        vlvVideoList.setFirstItemPlay();
    }


    /**
     * Fetches the map only once, turns off zoom buttons, the location button, rotation and tilt,
     * and raises the logo 300 px from the bottom.
     */
    private void initAmap() {
        if (mAMap == null) {
            mAMap = mMapView.getMap();
        }
        trackPlayGeocoderSearch = new GeocodeSearch(this);//实例化GeocodeSearch
        UiSettings uiSettings = mAMap.getUiSettings();//实例化UiSettings类对象
        uiSettings.setZoomControlsEnabled(false);//控制缩放按钮的显示
        uiSettings.setLogoBottomMargin(300);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                LayoutInflater inflater = LayoutInflater.from(VideoListPlayActivity.this);
                View infoWindow = inflater.inflate(R.layout.info_window_position_marker2, null);
                CommonMethod.showInfoWindow(marker, infoWindow, VideoListPlayActivity.this, trackPlayGeocoderSearch);
                return infoWindow;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        // The first car marker is drawn from the intent entity once the map has loaded, while
        // carMarker is still null.
        mAMap.setOnMapLoadedListener(() -> {
            CarInfoEntity addMarker = CommonMethod.addMarkerMap(entity, carMarker);
            showMarkerToMap(addMarker);
        });
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The plate label is offset in screen pixels from the marker, so it is recomputed
                // under the new projection after every camera move.
                if (carMarker != null) {
                    Text text = (Text) carMarker.getObject();
                    text.setPosition(getCarTextLatLng(carMarker.getOptions(), carMarker.getPosition()));
                }
                // Area names show above zoom 14.9, and shapes show above 14. At zoom 14.5 shapes
                // are visible but names are hidden. Overlays added after the last camera change
                // keep their default visibility until the next one.
                if (cameraPosition.zoom > 14.9f) {
                    for (Text text : areaNameList) {
                        text.setVisible(true);
                    }
                } else {
                    for (Text text : areaNameList) {
                        text.setVisible(false);
                    }
                }
                if (cameraPosition.zoom > 14f) {
                    for (Circle circle : circleList) {
                        circle.setVisible(true);
                    }
                    for (Polygon polygon : polygonList) {
                        polygon.setVisible(true);
                    }
                } else {
                    for (Circle circle : circleList) {
                        circle.setVisible(false);
                    }
                    for (Polygon polygon : polygonList) {
                        polygon.setVisible(false);
                    }
                }
            }
        });
    }

    /**
     * 将Maker添加到地图上
     */
    private void showMarkerToMap(CarInfoEntity entity) {
        //位置
        LatLng latLng = new LatLng(entity.getMarsLat(), entity.getMarsLon());
        // Draws or moves the car marker for the given entity. First the camera is animated over
        // 1000 ms to the car's position at zoom 15, and the completion callbacks do nothing.
        mAMap.animateCamera(
                CameraUpdateFactory
                        .newLatLngZoom(latLng,
                                15),
                1000,
                new AMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onCancel() {
                    }
                }
        );
        // The label name falls back from selfId to certId to carId, skipping empty values.
        String carName = entity.getSelfId();
        if (TextUtils.isEmpty(carName)) {
            carName = entity.getCertId();
            if (TextUtils.isEmpty(carName)) {
                carName = entity.getCarId();
            }
        }
        String dirStr = entity.getDir();
        // A missing heading counts as "0", so the marker is drawn unrotated.
        if (TextUtils.isEmpty(entity.getDir())) {
            dirStr = "0";
        }
        MarkerOptions markerOptions = getMarkerOptions(latLng, dirStr, entity.getPictureColorStatus(), false);
        TextOptions textOptions = getCarTextOptions(carName, 12, getCarTextLatLng(markerOptions, latLng));
        // On later updates the existing marker and label are reused. The previous entity stored on
        // the label gives the start point for the move.
        if (carMarker != null) {
            Logger.e("修改marker");
            List<LatLng> points = new ArrayList<>();
            Text tex = (Text) carMarker.getObject();
            CarInfoEntity entity1 = (CarInfoEntity) tex.getObject();
            // selfId and certId are always taken from the previously shown entity, while oil is
            // kept from it only when the update has none.
            entity.setSelfId(entity1.getSelfId());
            entity.setCertId(entity1.getCertId());
            if (TextUtils.isEmpty(entity.getOil())) {
                entity.setOil(entity1.getOil());
            }
            LatLng beforeLatLng = new LatLng(entity1.getMarsLat(), entity1.getMarsLon());
            points.add(beforeLatLng);
            points.add(latLng);
            carMarker.setMarkerOptions(markerOptions);
            // The label text repeats the same selfId, certId, carId fallback on the merged entity.
            tex.setText(TextUtils.isEmpty(entity.getSelfId()) ? (TextUtils.isEmpty(entity.getCertId()) ? entity.getCarId() : entity.getCertId()) : entity.getSelfId());
            tex.setPosition(getCarTextLatLng(markerOptions, latLng));
            // The merged entity becomes the label's object, so the next update moves from this
            // position.
            tex.setObject(entity);
            carMarker.setObject(tex);
            // One overlay is reused across updates and slides the marker from the previous
            // position to the new one, with a total duration of 1.
            if (carMove == null) {
                carMove = new MovingPointOverlay(mAMap, carMarker);
            } else {
                // A move still in progress is stopped before new points are set.
                carMove.stopMove();
            }
            carMove.setPoints(points);
            carMove.setTotalDuration(1);
            carMove.startSmoothMove();
        } else {
            // The first draw scales the marker from 0 to full size over 1000 ms and links a new
            // label to it.
            carMarker = mAMap.addMarker(markerOptions);
            Animation animation1 = new ScaleAnimation(0f, 1f, 0f, 1f);
            long duration1 = 1000L;
            animation1.setDuration(duration1);
            carMarker.setAnimation(animation1);
            carMarker.startAnimation();
            Text text = mAMap.addText(textOptions);
            text.setObject(entity);
            carMarker.setObject(text);
        }
        // The info window is shown again after each draw or update.
        carMarker.showInfoWindow();
    }

    /**
     * 获得车辆图标
     */
    private MarkerOptions getMarkerOptions(LatLng latLng, String state, String pictureColorStatus, boolean isClick) {
        // Marker centred on the position and rotated by 360 minus the heading, so heading "90"
        // gives 270. A non-numeric heading makes Float.parseFloat throw NumberFormatException.
        MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 0.5f)
                .position(latLng).title("title")
                .snippet("content").draggable(false)
                .rotateAngle(360 - Float.parseFloat(state));
        // isClick picks the small or big icon for the colour status; the only call here passes
        // false.
        if (!isClick) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(ParChange.getSmallCarState(pictureColorStatus)));
        } else {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(ParChange.getBigCarState(pictureColorStatus)));
        }
        return markerOptions;
    }

    /*
     * 地图上显示车牌
     * */
    private TextOptions getCarTextOptions(String carLicense, int txtSizeSp, LatLng latLng) {
        // Plate label using the car background and text colours, with the size converted from sp
        // to pixels.
        return new TextOptions().text(carLicense)
                .fontSize(DisplayUtil.sp2px(this, txtSizeSp))
                .backgroundColor(ContextCompat.getColor(this, R.color.car_bg_color))
                .fontColor(ContextCompat.getColor(this, R.color.colors_text13))
                .position(latLng)
                .align(32, 4);
    }

    /*获取车牌位置*/
    private LatLng getCarTextLatLng(MarkerOptions markerOptions, LatLng latLng) {
        // Moves the point down by half the icon height plus 10 px in screen space, then maps it
        // back to a LatLng. For a 40 px icon at screen y 500, the label sits at y 530. The result
        // depends on the current projection.
        float markerHeight = markerOptions.getIcon().getHeight();
        Projection projection = mAMap.getProjection();
        Point curPoint = projection.toScreenLocation(latLng);
        float y = curPoint.y + markerHeight / 2 + 10;
        Point newPoint = new Point(curPoint.x, (int) y);
        return projection.fromScreenLocation(newPoint);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is forwarded the activity's lifecycle calls.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        // Map overlays and the move overlay are released before the map view is destroyed.
        super.onDestroy();
        if (mAMap != null) {
            mAMap.clear();
        }
        if (carMove != null) {
            carMove.destroy();
            carMove = null;
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // The video list is released only if initData loaded channels.
        if (passageWayEntityList.size() > 0) {
            vlvVideoList.release();
            passageWayEntityList.clear();
        }
        // The full-screen player is stopped in case it is still recording or playing.
        txLivePlayer.stopRecord();
        txLivePlayer.stopPlay(true);
        // The service callback is cleared before unbinding, so no more messages reach this
        // activity.
        serviceConnection.setVideoMessageCallBackNull();
        unbindService(serviceConnection);
    }
}
