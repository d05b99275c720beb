/*
 * Shows one alarm on an AMap map. On create it reads the alarm id, alarm time and record id from
 * the intent and asks a presenter for the alarm details. Only when that request succeeds does it
 * center the map, draw the vehicle marker with its label, and request the site areas for the
 * intent's group id. Area shapes and names are queued through a Handler and kept in three lists,
 * so the camera listener can show or hide them by zoom level. Two buttons send either a handle
 * request or a stop-tips request and close the screen on success, and each lifecycle call is
 * forwarded to the MapView.
 */
package com.jallatec.newhdconcrete.mvp.alarm;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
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
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.AlarmDetailsEntity;
import com.jallatec.newhdconcrete.entity.LatLngEntity;
import com.jallatec.newhdconcrete.entity.StationAreaEntity;
import com.jallatec.newhdconcrete.mvp.IContract;
import com.jallatec.newhdconcrete.mvp.alarm.contract.IAlarmDetailsContract;
import com.jallatec.newhdconcrete.mvp.alarm.presenter.IAlarmDetailsPresenterImpl;
import com.jallatec.newhdconcrete.mvp.alarm.presenter.IAlarmTypeNoTipsPresenterImpl;
import com.jallatec.newhdconcrete.mvp.alarm.presenter.IHandleAlarmPresenterImpl;
import com.jallatec.newhdconcrete.mvp.home.contract.IStationAreaContract;
import com.jallatec.newhdconcrete.mvp.home.presenter.IStationAreaPresenterImpl;
import com.jallatec.newhdconcrete.utils.CommonMethod;
import com.jallatec.newhdconcrete.utils.DisplayUtil;
import com.jallatec.newhdconcrete.utils.ParChange;
import com.jallatec.newhdconcrete.utils.Toa;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报警详情界面
 */
public class AlarmDetailsActivity extends AppCompatActivity {

    /**
     * Created in initView from savedInstanceState. Each lifecycle override forwards to it, and its
     * map is only fetched once the details arrive.
     */
    private MapView mMapView;
    private String alarmTime;
    private String alarmId;
    /**
     * Vehicle position parsed from the details, or the fixed fallback when no coordinates came
     * back. It is used for both the camera and the marker.
     */
    private LatLng mLatLng;
    /**
     * Decides in setUpMap whether the vehicle marker is drawn at all.
     */
    private boolean isShowMarker;

    private IAlarmDetailsPresenterImpl iAlarmDetailsModel;
    /**
     * Set only by the details success callback. render, setUpMap and addMarker2map all read it, so
     * none of them may run before that callback.
     */
    private AlarmDetailsEntity DetailsEntity;
    /**
     * Null until setUpMap runs. The Handler and the camera listener rely on it being set first,
     * which holds because area loading is started from setUpMap.
     */
    private AMap mAmap;

    /**
     * Sent together with alarmTime in both the details request and the handle request.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_details);

        // All three extras are read before any request is made, because every getPar call builds
        // its parameters from these fields.
        alarmId = getIntent().getStringExtra("alarmId");
        alarmTime = getIntent().getStringExtra("alarmTime");
        id = getIntent().getStringExtra("id");
        // initView must run first so the MapView exists and has received onCreate before the
        // details callback asks it for the map.
        initView(savedInstanceState);
        getAlarmDetails();
    }

    //获取报警详细信息
    private void getAlarmDetails() {
        // The presenter calls back into this anonymous view. getPar supplies the request body,
        // success stores the entity and builds the map, and showErrInfo only toasts the message,
        // so nothing is drawn on failure.
        iAlarmDetailsModel = new IAlarmDetailsPresenterImpl(this, new IAlarmDetailsContract.IView() {
            @Override
            public void success(AlarmDetailsEntity entity) {
                DetailsEntity = entity;
                AlarmDetailsActivity.this.setUpMap();
            }

            @Override
            public String getPar() {
                // Serialized to a JSON object with the keys alarmTime and id; alarmId is not part
                // of this request.
                Map<String, Object> map = new HashMap<>();
                map.put("alarmTime", alarmTime);
                map.put("id", id);

                return JSON.toJSONString(map);
            }

            @Override
            public void showErrInfo(String msg) {
                Toa.showShort(msg);
            }
        });

        iAlarmDetailsModel.getMessage();
    }

    private void initView(Bundle savedInstanceState) {
        //获取地图控件引用
        mMapView = (MapView) findViewById(R.id.alarm_map);
        //在activity执行onCreate时执行，创建地图
        mMapView.onCreate(savedInstanceState);

        findViewById(R.id.back_image_view).setOnClickListener(v -> finish());
        // Both action buttons send a request and close this screen only when it succeeds; on
        // failure the screen stays open and shows a toast.
        findViewById(R.id.alarm_button1).setOnClickListener(v -> HandleAlarm());
        findViewById(R.id.alarm_button2).setOnClickListener(v -> AlarmTypeNoTips());
    }

    /**
     * 初始化AMap对象
     */
    private void setUpMap() {
        // Both coordinate strings must be non-null to show the vehicle. Otherwise the map still
        // opens at a fixed default position, no marker is drawn, and the user is told that no
        // position was found.
        if (DetailsEntity.getMarsLat() != null && DetailsEntity.getMarsLon() != null) {
            mLatLng = new LatLng(Double.parseDouble(DetailsEntity.getMarsLat()), Double.parseDouble(DetailsEntity.getMarsLon()));
            isShowMarker = true;
        } else {
            isShowMarker = false;
            mLatLng = new LatLng(28.21, 113.00);
            Toa.showShort("未查询到该车的位置信息");
        }

        // The map is fetched here, after the details have arrived. It is then locked against
        // rotate and tilt gestures and animated to mLatLng at zoom 15, which is above both zoom
        // thresholds used by the camera listener.
        mAmap = mMapView.getMap();

        //禁止手势旋转
        mAmap.getUiSettings().setRotateGesturesEnabled(false);
        //禁止手势倾斜
        mAmap.getUiSettings().setTiltGesturesEnabled(false);

        //移动地图到当前位置
        mAmap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 15));

        //点击marker弹出信息框
        mAmap.setOnMarkerClickListener(Marker -> {
            Marker.showInfoWindow();
            // Returning true consumes the click, so only the info window shown above reacts to it.
            return true;
        });

        //定制info外观
        mAmap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Inflates a fresh view on each call and fills it from DetailsEntity, so the
                // window shows the loaded alarm instead of the marker's title and snippet.
                View view = getLayoutInflater().inflate(R.layout.info_window_alarm_marker, null);
                render(view);
                return view;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // Returns the same content as getInfoWindow, so whichever path the map uses shows
                // the same view.
                View view = getLayoutInflater().inflate(R.layout.info_window_alarm_marker, null);
                render(view);
                return view;
            }
        });

        //设置监听属性修改事件
        mAmap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The marker's attached object is the label Text added in addMarker2map. The
                // label's offset is fixed in screen pixels, and the same pixel gap maps to a
                // different lat/lng at each zoom, so its position is recomputed after every camera
                // change.
                if (marker != null) {
                    Text obj = (Text) marker.getObject();
                    obj.setPosition(getTextLatLng(marker.getOptions(), marker.getPosition()));
                }
                // Names need a zoom above 14.9 and shapes need one above 14. Between the two, for
                // example at 14.5, the outlines show without their names.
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

        //监听地图上点击事件，反注册掉点击弹出框
        mAmap.setOnMapClickListener(latLng -> {
            // The marker stays null when no position was found, so a map tap then does nothing.
            if (marker == null) {
                return;
            }
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            }
        });

        // The marker is drawn before the areas are requested, and the areas load whether or not
        // the vehicle has a position.
        if (isShowMarker) {
            addMarker2map();
        }
        getStationArea();
    }


    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The AMap MapView requires each lifecycle callback to be forwarded to it.
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves map state into the same bundle that onCreate later passes to mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels pending OkGo requests tagged with this activity before the map is destroyed and
        // cleared.
        OkGo.getInstance().cancelTag(this);
        if (mMapView != null) mMapView.onDestroy();
        if (iAlarmDetailsModel != null) iAlarmDetailsModel = null;
        if (mAmap != null) mAmap.clear();
        if (DetailsEntity != null) DetailsEntity = null;
    }


    private void HandleAlarm() {
        // On success the alarm is reported as handled and the screen closes. The request carries
        // alarmId, alarmTime and id as JSON.
        IHandleAlarmPresenterImpl iHandleAlarmPresenter = new IHandleAlarmPresenterImpl(this, new IContract.IView() {
            @Override
            public void success(String string) {
                Toa.showShort("处理成功！");
                finish();
            }

            @Override
            public String getPar() {
                Map<String, Object> map = new HashMap<>();
                map.put("alarmId", alarmId);
                map.put("alarmTime", alarmTime);
                map.put("id", id);
                return JSON.toJSONString(map);
            }

            @Override
            public void showErrInfo(String msg) {
                Toa.showShort(msg);
            }
        });
        iHandleAlarmPresenter.getMessage();
    }

    private void AlarmTypeNoTips() {
        // Unlike the other requests, getPar here returns the bare alarmId string rather than JSON.
        IAlarmTypeNoTipsPresenterImpl iAlarmTypeNoTipsPresenter = new IAlarmTypeNoTipsPresenterImpl(this, new IContract.IView() {
            @Override
            public void success(String string) {
                Toa.showShort("设置成功！");
                finish();
            }

            @Override
            public String getPar() {
                return alarmId;
            }

            @Override
            public void showErrInfo(String msg) {
                Toa.showShort(msg);
            }
        });
        iAlarmTypeNoTipsPresenter.getMessage();
    }

    //车辆marker
    Marker marker;

    //自定义要marker的属性
    private void addMarker2map() {
        // The label text falls back from selfId to certId to carId, each taken only when the
        // previous one is null or empty.
        String text = DetailsEntity.getSelfId();
        if (TextUtils.isEmpty(text)) {
            text = DetailsEntity.getCertId();
            if (TextUtils.isEmpty(text)) text = DetailsEntity.getCarId();
        }

        //设置模型的属性
        MarkerOptions markerOptions = new MarkerOptions()
                .anchor(0.5F, 0.5F)
                .position(mLatLng)
                .title("title")
                .snippet("content")
                .rotateAngle(360 - Float.parseFloat(DetailsEntity.getDirection()))
                .icon(BitmapDescriptorFactory.fromResource(ParChange.getSmallCarState(DetailsEntity.getBeaterStatus())));

        // The label position is computed from the options' icon before the marker is added, so the
        // label sits just below the icon from the start.
        TextOptions textOptions = getTextOptions(text, 10, getTextLatLng(markerOptions, mLatLng));

        //添加到地图
        marker = mAmap.addMarker(markerOptions);
        Text Texts = mAmap.addText(textOptions);

        // The Text is stored as the marker's object so the camera listener can find it and move it
        // along with the marker.
        marker.setObject(Texts);

        // z-index 1000 stacks the vehicle above map objects that have a lower z-index.
        marker.setZIndex(1000);

        //默认显示icon信息窗口
        marker.showInfoWindow();
    }

    /**
     * Projects the position to screen pixels, moves it down by half the icon height plus 13
     * pixels, and projects it back. For example, an icon 40 px high at screen y 500 gives y 500 +
     * 20 + 13 = 533, with x unchanged. The result depends on the current projection, which is why
     * it is recomputed after each camera change.
     */
    private LatLng getTextLatLng(MarkerOptions markerOptions, LatLng mLatLng) {
        float height = markerOptions.getIcon().getHeight();

        Projection projection = mAmap.getProjection();
        Point point = projection.toScreenLocation(mLatLng);
        Point point2 = new Point(point.x, (int) (point.y + height / 2) + 13);

        return projection.fromScreenLocation(point2);
    }

    //获取文字的TextOptions
    private TextOptions getTextOptions(String text, int size, LatLng latLng) {
        // The font size is given in sp and converted to pixels, so 10 sp scales with display
        // density and the user's font setting.
        return new TextOptions()
                .text(text)
                .fontSize(DisplayUtil.sp2px(this, size))
                .backgroundColor(ContextCompat.getColor(this, R.color.car_bg_color))
                .fontColor(ContextCompat.getColor(this, R.color.colors_text13))
                .position(latLng)
                .align(32, 4);
    }

    private void render(View view) {
        TextView tvAddress = view.findViewById(R.id.tv_warn_address);
        TextView tvTime = view.findViewById(R.id.tv_warn_time);
        TextView tvSpeed = view.findViewById(R.id.tv_warn_speed);
        TextView tvCertId = view.findViewById(R.id.tv_warn_cert_id);
        TextView tvDetails = view.findViewById(R.id.tv_warn_detail);
        TextView tvType = view.findViewById(R.id.tv_warn_type);
        //初始化内容
        tvAddress.setText("报警位置：" + DetailsEntity.getPosDesc());
        tvTime.setText(DetailsEntity.getAlarmTime());
        tvSpeed.setText("车辆速度：" + DetailsEntity.getSpeed() + "  km/h");
        tvType.setText("报警类型：" + DetailsEntity.getAlarmName());

        // The cert id line shows certId, with selfId in parentheses when present; for example, A1
        // and 7 give A1(7). With no certId the line is hidden, even if selfId exists.
        String certId = DetailsEntity.getCertId();
        if (!TextUtils.isEmpty(certId)) {
            if (!TextUtils.isEmpty(DetailsEntity.getSelfId())) {
                tvCertId.setText(certId + "(" + DetailsEntity.getSelfId() + ")");
            } else {
                tvCertId.setText(certId);
            }
            tvCertId.setVisibility(View.VISIBLE);
        } else {
            tvCertId.setVisibility(View.GONE);
        }

        // An empty detail still shows the label, with nothing after it.
        if (!TextUtils.isEmpty(DetailsEntity.getDetail())) {
            tvDetails.setText("报警详情：" + DetailsEntity.getDetail());
        } else {
            tvDetails.setText("报警详情：");
        }
    }


    /**
     * Message codes for the Handler. Each code tells which options type msg.obj holds.
     */
    private static final int ADD_TEXT = 2;
    private static final int ADD_CIRCLE = 3;
    private static final int ADD_POLYGON = 4;
    /**
     * Overlays added by the Handler, kept so that the camera listener can toggle their visibility
     * by zoom level.
     */
    private List<Text> areaNameList = new ArrayList<>();
    private List<Circle> circleList = new ArrayList<>();
    private List<Polygon> polygonList = new ArrayList<>();

    /**
     * Adds each queued overlay on the thread that owns the Handler's looper, in the order the
     * messages were sent, and records it in the matching list. A message with an unknown what is
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADD_TEXT:
                    TextOptions textOptions = (TextOptions) msg.obj;
                    Text text = mAmap.addText(textOptions);
                    areaNameList.add(text);
                    break;
                case ADD_CIRCLE:
                    CircleOptions circleOptions = (CircleOptions) msg.obj;
                    Circle circle = mAmap.addCircle(circleOptions);
                    circleList.add(circle);
                    break;
                case ADD_POLYGON:
                    PolygonOptions polygonOptions = (PolygonOptions) msg.obj;
                    Polygon polygon = mAmap.addPolygon(polygonOptions);
                    polygonList.add(polygon);
                    break;
            }
        }
    };

    //获取工地区域
    public void getStationArea() {
        // The group id comes straight from the intent. This request is started only from setUpMap,
        // after mAmap has been set.
        String blockGroupId = getIntent().getStringExtra("groupId");
        IStationAreaPresenterImpl iStationAreaPresenter = new IStationAreaPresenterImpl(this, new IStationAreaContract.IView() {
            @Override
            public void success(List<StationAreaEntity> tArrayList) {
                addArea(tArrayList);
            }

            @Override
            public String getPar() {
                return blockGroupId;
            }

            @Override
            public void showErrInfo(String msg) {
                Toa.showShort(msg);
            }
        });
        iStationAreaPresenter.getMessage1();
    }

    private void addArea(List<StationAreaEntity> data) {
        // Areas of type 1 are circles centered on their first point. Every other type is drawn as
        // a polygon, and type 2 is treated as a rectangle given by two corners.
        for (StationAreaEntity stationAreaEntity : data) {
            String purpose = stationAreaEntity.getPurpose();
            int colorArea = ParChange.GetColorArea(purpose);
            int strokeColorArea = ParChange.GetStrokeColorArea(purpose);
            if (1 == stationAreaEntity.getAreaType()) {//画圆
                List<LatLngEntity> latList = JSON.parseArray(stationAreaEntity.getPointList(), LatLngEntity.class);
                // An area with an empty point list is skipped, so it draws neither a shape nor a
                // name.
                if (latList.size() > 0) {
                    LatLng latLng = new LatLng(Double.parseDouble(latList.get(0).getLat()), Double.parseDouble(latList.get(0).getLon()));
                    CircleOptions circleOptions = new CircleOptions()
                            .center(latLng)
                            .radius(stationAreaEntity.getRadius())
                            .fillColor(ContextCompat.getColor(this, colorArea))
                            .strokeColor(ContextCompat.getColor(getApplicationContext(), strokeColorArea))
                            .strokeWidth(6);
                    // The shape message is sent before its name, and the Handler processes them in
                    // that order.
                    Message msg = new Message();
                    msg.obj = circleOptions;
                    msg.what = ADD_CIRCLE;
                    handler.sendMessage(msg);

                    // The circle's name is placed at its center point.
                    sendText2Handler(new TextOptions()
                            .text(stationAreaEntity.getAreaName())
                            .fontSize(DisplayUtil.sp2px(this, 14.0F))
                            .backgroundColor(ContextCompat.getColor(this, R.color.building_describe_bg_color))
                            .fontColor(ContextCompat.getColor(this, R.color.building_describe_font_color))
                            .position(latLng));
                }
            } else {//画多边形
                //判断是矩形还是多边形
                int areaType = stationAreaEntity.getAreaType();

                List<LatLng> listPoint = new ArrayList<>();
                List<LatLngEntity> latList = JSON.parseArray(stationAreaEntity.getPointList(), LatLngEntity.class);
                if (latList.size() > 0) {
                    //1.获取所有点的经纬度
                    for (int j = 0; j < latList.size(); j++) {
                        LatLng latLng = new LatLng(Double.parseDouble(latList.get(j).getLat()), Double.parseDouble(latList.get(j).getLon()));
                        listPoint.add(latLng);
                    }

                    // Two opposite corners become four vertices in the order (lat1, lon1), (lat1,
                    // lon2), (lat2, lon2), (lat2, lon1). For example, corners (1,2) and (3,4) give
                    // (1,2), (1,4), (3,4), (3,2). This step reads the first two points.
                    if (2 == areaType) {//判断是矩形添加四个点使polygon渲染矩形
                        LatLng latLng1 = listPoint.get(0);
                        LatLng latLng2 = listPoint.get(1);
                        listPoint.clear();
                        listPoint.add(latLng1);
                        listPoint.add(new LatLng(latLng1.latitude, latLng2.longitude));
                        listPoint.add(latLng2);
                        listPoint.add(new LatLng(latLng2.latitude, latLng1.longitude));
                    }

                    //2.多边形的属性并且添加多边形到地图
                    PolygonOptions options = new PolygonOptions().
                            addAll(listPoint)
                            .fillColor(ContextCompat.getColor(this, colorArea))
                            .strokeColor(ContextCompat.getColor(this, strokeColorArea))
                            .strokeWidth(6);
                    Message msg = new Message();
                    msg.obj = options;
                    msg.what = ADD_POLYGON;
                    handler.sendMessage(msg);

                    // The polygon's name goes at the center that CommonMethod computes from the
                    // final vertex list, so a rectangle uses its four expanded corners.
                    sendText2Handler(new TextOptions()
                            .fontSize(DisplayUtil.sp2px(this, 14.0F))
                            .backgroundColor(ContextCompat.getColor(this, R.color.building_describe_bg_color))
                            .fontColor(ContextCompat.getColor(this, R.color.building_describe_font_color))
                            .text(stationAreaEntity.getAreaName())
                            .position(CommonMethod.getCenterOfGravityPoint(listPoint)));
                }
            }
        }
    }

    /**
     * Wraps the text options in an ADD_TEXT message, so the Handler adds each area name to both
     * the map and areaNameList.
     */
    private void sendText2Handler(TextOptions textOptions) {
        Message msg = new Message();
        msg.obj = textOptions;
        msg.what = ADD_TEXT;
        handler.sendMessage(msg);
    }
}
