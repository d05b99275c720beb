/*
 * Shows one vehicle on an AMap map, picked by the groupId and carId extras of the launching
 * Intent. The car details presenter is asked for the vehicle, and its result comes back through
 * success, which stores it and draws the marker. A station-area presenter returns fences, which
 * are queued through a Handler and drawn as circles, polygons and name labels. A bound MQTT
 * service then pushes positions, and only pushes whose carId matches the stored vehicle redraw it.
 * The marker holds its plate Text label as its object, and that label holds the last
 * CarInfoEntity, so each update can keep the label and slide from the previous spot.
 */
package com.jallatec.newhdconcrete.mvp.home.dispatch;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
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
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.CarInfoEntity;
import com.jallatec.newhdconcrete.entity.LatLngEntity;
import com.jallatec.newhdconcrete.entity.StationAreaEntity;
import com.jallatec.newhdconcrete.mvp.home.contract.ICarDetailsContract;
import com.jallatec.newhdconcrete.mvp.home.contract.IStationAreaContract;
import com.jallatec.newhdconcrete.mvp.home.presenter.ICarDetailsPresenterImpl;
import com.jallatec.newhdconcrete.mvp.home.presenter.IStationAreaPresenterImpl;
import com.jallatec.newhdconcrete.service.IVideoCallBack;
import com.jallatec.newhdconcrete.service.MqttMessageService;
import com.jallatec.newhdconcrete.service.MyServiceConnection;
import com.jallatec.newhdconcrete.utils.CommonMethod;
import com.jallatec.newhdconcrete.utils.DisplayUtil;
import com.jallatec.newhdconcrete.utils.ParChange;
import com.jallatec.newhdconcrete.utils.Toa;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the car details view: the presenter reads the request parameter from getPar and reports
 * back through success or showErrInfo.
 */
public class VehicleMonitoringActivity extends BaseAppCompatActivity implements ICarDetailsContract.IView {


    private MapView mMapView;
    private AMap mAMap;

    /**
     * Handed to CommonMethod.showInfoWindow each time the custom info window is built.
     */
    private GeocodeSearch trackPlayGeocoderSearch;
    /**
     * 当前查看的车辆信息
     */
    private CarInfoEntity carInfoEntity;
    /**
     * Created in onCreate; its only request here is getMessage.
     */
    private ICarDetailsPresenterImpl iCarDetailsPresenter;
    /**
     * Null until the first successful draw, and after that it is reused and never replaced; its
     * object is always the plate Text label.
     */
    private Marker carMarker;//当前选中车辆
    /**
     * Created lazily on the first update after the marker exists, then stopped and reused for
     * every later update.
     */
    private MovingPointOverlay smoothMarker;
    /**
     * The three overlay lists are kept only so the camera listener can show or hide fences and
     * names by zoom level.
     */
    private List<Text> areaNameList = new ArrayList<>();
    private List<Circle> circleList = new ArrayList<>();
    private List<Polygon> polygonList = new ArrayList<>();
    /**
     * 围栏名称
     */
    private static final int ADD_TEXT = 2;
    /**
     * 圆形围栏
     */
    private static final int ADD_CIRCLE = 3;
    /**
     * 矩形边形围栏
     */
    private static final int ADD_POLYGON = 4;
    /**
     * Held so onDestroy can clear the callback and unbind the same connection.
     */
    private MyServiceConnection serviceConnection;
    /**
     * Both ids come from Intent extras and are combined in getPar.
     */
    private String groupId;
    private String carId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The MapView must receive the saved state through mMapView.onCreate before initAmap calls
        // getMap on it.
        super.onCreate(savedInstanceState);
        //初始化View
        setContentView(R.layout.activity_schedule_details, "车辆监控");
        groupId = getIntent().getStringExtra("groupId");
        carId = getIntent().getStringExtra("carId");
        // The presenter takes this activity both as context and as the view that receives success,
        // getPar and showErrInfo.
        iCarDetailsPresenter = new ICarDetailsPresenterImpl(this, this);
        iCarDetailsPresenter.getMessage();
        mMapView = findViewById(R.id.schedule_map);
        mMapView.onCreate(savedInstanceState);
        initAmap();
        getStationArea();
        serviceConnection = new MyServiceConnection();
        Intent intent = new Intent(this, MqttMessageService.class);
        // BIND_AUTO_CREATE starts the MQTT service if it is not already running, for as long as
        // this binding lasts.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        serviceConnection.IVideoMessageCallBack(new IVideoCallBack() {
            @Override
            public void getMessage(CarInfoEntity carInfoEntity) {
                Logger.e("车辆监控消息:" + JSON.toJSONString(carInfoEntity));
                // Pushes are dropped until success has stored the vehicle, because nothing else
                // identifies which car is being watched.
                if (VehicleMonitoringActivity.this.carInfoEntity != null) {
                    if (carInfoEntity.getCarId().equals(VehicleMonitoringActivity.this.carInfoEntity.getCarId())) {
                        //如果是当前车辆，则重绘当前车辆的marker
                        Logger.e("是当前车辆");
                        // The pushed entity passes through CommonMethod.addMarkerMap together with
                        // the current marker, then goes down the same drawing path as the first
                        // fetch.
                        showMarkerToMap(CommonMethod.addMarkerMap(carInfoEntity, carMarker));
                    }
                }
            }

            // Video continuation messages are not used on this screen.
            @Override
            public void continueVideo(String isOpen, String deviceId) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback is cleared before unbinding so that a push arriving during teardown no
        // longer reaches this activity.
        serviceConnection.setVideoMessageCallBackNull();
        unbindService(serviceConnection);//解绑服务
        // The moving overlay drives carMarker, so it is destroyed before the map itself is torn
        // down.
        if (smoothMarker != null) {
            smoothMarker.destroy();
            smoothMarker = null;
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mAMap != null) {
            mAMap.clear();
        }
        if (carInfoEntity != null) {
            carInfoEntity = null;
        }
    }

    public void getStationArea() {
        // Reads the same groupId extra again; the fence request needs only the group, not
        // group/car like getPar below.
        String groupId = getIntent().getStringExtra("groupId");
        IStationAreaPresenterImpl iStationAreaPresenter = new IStationAreaPresenterImpl(this, new IStationAreaContract.IView() {
            @Override
            public void success(List<StationAreaEntity> list) {
                addArea(list);
            }

            @Override
            public String getPar() {
                return groupId;
            }

            @Override
            public void showErrInfo(String errInfo) {
                Toa.showShort(errInfo);
            }
        });
        // Results arrive in success, which hands the list to addArea.
        iStationAreaPresenter.getMessage1();
    }

    //绘制围栏
    private void addArea(List<StationAreaEntity> list) {

        // Both colors are resource ids from ParChange, keyed by the area purpose, and resolved to
        // color values with ContextCompat.
        int fillcolor;//内部颜色
        int strokeColor;//边框颜色
        LatLng point;
        // Set again before each use in the polygon branch, so a value left by an earlier entity
        // never leaks into a later one.
        int areaType = 0;
        for (StationAreaEntity entity : list) {
            String purpose = entity.getPurpose();
            fillcolor = ParChange.GetColorArea(purpose);
            strokeColor = ParChange.GetStrokeColorArea(purpose);
            // Area type 1 is a circle whose first stored point is the center; any other type is
            // drawn as a polygon.
            if (1 == entity.getAreaType()) {
                //圆形围栏
                List<LatLngEntity> pointLatLngs = JSON.parseArray(entity.getPointList(), LatLngEntity.class);
                // An entity with no points is skipped entirely, so it gets no shape and no name
                // label.
                if (pointLatLngs.size() > 0) {
                    // Latitude and longitude are stored as strings; a non-numeric value throws
                    // NumberFormatException and stops the loop.
                    point = new LatLng(Double.parseDouble(pointLatLngs.get(0).getLat()), Double.parseDouble(pointLatLngs.get(0).getLon()));//圆心位置
                    CircleOptions circleOptions = new CircleOptions().center(point)
                            .radius(entity.getRadius())//半径
                            .fillColor(ContextCompat.getColor(this, fillcolor))//填充颜色
                            .strokeColor(ContextCompat.getColor(getApplicationContext(), strokeColor))//边颜色
                            .strokeWidth(6);//边宽度

                    // Shapes go through the Handler, which adds them to the map in the order sent,
                    // so each shape is drawn before its own label.
                    Message circleMessage = new Message();
                    circleMessage.obj = circleOptions;
                    circleMessage.what = ADD_CIRCLE;
                    handler.sendMessage(circleMessage);

                    TextOptions textOptions = new TextOptions().text(entity.getAreaName())
                            .fontSize(DisplayUtil.sp2px(this, 14))
                            .backgroundColor(ContextCompat.getColor(this, R.color.building_describe_bg_color))
                            .fontColor(ContextCompat.getColor(this, R.color.building_describe_font_color))
                            .position(point);
                    sendText2Handler(textOptions);
                }
            } else {
                // Type 2 is a rectangle given as two opposite corners; other types use their point
                // list as it stands.
                areaType = entity.getAreaType();
                List<LatLng> pointLatLng = new ArrayList<>();

                List<LatLngEntity> pointList = JSON.parseArray(entity.getPointList(), LatLngEntity.class);
                if (pointList.size() > 0) {
                    for (int i = 0; i < pointList.size(); i++) {
                        // Each stored point becomes one polygon vertex, in list order.
                        pointLatLng.add(new LatLng(Double.parseDouble(pointList.get(i).getLat()), Double.parseDouble(pointList.get(i).getLon())));
                    }
                    //矩形只有两个对角点，补齐另外两个角
                    if (2 == areaType) {
                        //再添加2个坐标
                        LatLng latLng1 = pointLatLng.get(0);
                        // This branch needs at least two points. Corners (30,120) and (31,121)
                        // become (30,120), (30,121), (31,121), (31,120), going round the
                        // rectangle.
                        LatLng latLng2 = pointLatLng.get(1);
                        pointLatLng.clear();
                        pointLatLng.add(latLng1);
                        pointLatLng.add(new LatLng(latLng1.latitude, latLng2.longitude));
                        pointLatLng.add(latLng2);
                        pointLatLng.add(new LatLng(latLng2.latitude, latLng1.longitude));
                    }

                    PolygonOptions polygonOptions = new PolygonOptions()
                            .addAll(pointLatLng)//经纬度
                            .fillColor(ContextCompat.getColor(this, fillcolor))//填充颜色
                            .strokeColor(ContextCompat.getColor(this, strokeColor))//边颜色
                            .strokeWidth(6);//边宽度

                    Message polygonMessage = new Message();
                    polygonMessage.obj = polygonOptions;
                    polygonMessage.what = ADD_POLYGON;
                    // Polygons are queued exactly like circles, and the Handler keeps every result
                    // in polygonList.
                    handler.sendMessage(polygonMessage);

                    TextOptions textOptions = new TextOptions().
                            fontSize(DisplayUtil.sp2px(this, 14))
                            .backgroundColor(ContextCompat.getColor(this, R.color.building_describe_bg_color))
                            .fontColor(ContextCompat.getColor(this, R.color.building_describe_font_color))
                            .text(entity.getAreaName())
                            .position(CommonMethod.getCenterOfGravityPoint(pointLatLng));
                    sendText2Handler(textOptions);
                }
            }
        }
    }

    /**
     * Wraps a fence name label in an ADD_TEXT message so it is drawn after the shape queued just
     * before it.
     */
    private void sendText2Handler(TextOptions textOptions) {
        Message textMessage = new Message();
        textMessage.obj = textOptions;
        textMessage.what = ADD_TEXT;
        handler.sendMessage(textMessage);
    }

    /**
     * Built while the activity is constructed, so it runs on the main thread's looper. The lists
     * only grow, and overlays added here keep their default visibility until the next camera
     * change finishes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADD_CIRCLE:
                    CircleOptions options = (CircleOptions) msg.obj;
                    // Each added overlay is kept so onCameraChangeFinish can toggle it by zoom.
                    Circle circle = mAMap.addCircle(options);
                    circleList.add(circle);
                    break;
                case ADD_POLYGON:
                    PolygonOptions polygonOptions = (PolygonOptions) msg.obj;
                    Polygon polygon = mAMap.addPolygon(polygonOptions);
                    polygonList.add(polygon);
                    break;
                case ADD_TEXT:
                    TextOptions textOptions = (TextOptions) msg.obj;
                    Text text = mAMap.addText(textOptions);
                    areaNameList.add(text);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 初始化AMap对象
     */
    private void initAmap() {

        if (mAMap == null) {
            // Reuses an existing map object; otherwise it is taken from the MapView that already
            // got onCreate.
            mAMap = mMapView.getMap();
        }
        // One geocoder is created here and shared by every info window built later.
        trackPlayGeocoderSearch = new GeocodeSearch(this);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setLogoBottomMargin(300);
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        //自定义弹出框
        mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                View infoWindow = LayoutInflater.from(VehicleMonitoringActivity.this).inflate(
                        R.layout.info_window_position_marker2, null);
                CommonMethod.showInfoWindow(marker, infoWindow, VehicleMonitoringActivity.this, trackPlayGeocoderSearch);
                return infoWindow;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        //地图点击事件
        mAMap.setOnMapClickListener(latLng -> {
            //点击地图关闭弹窗
            if (carMarker == null) {
                return;
            }
            if (carMarker.isInfoWindowShown()) {
                carMarker.hideInfoWindow();
            }
        });

        // Returning true consumes the click, so taps only toggle the info window and leave the
        // camera where it is.
        mAMap.setOnMarkerClickListener(marker -> {
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            } else {
                marker.showInfoWindow();
            }
            return true;
        });
        //地图加载完毕
        mAMap.setOnMapLoadedListener(() -> {

        });
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (carMarker != null) {
                    // The cast relies on showMarkerToMap always storing the label Text as the
                    // marker's object.
                    Text object = (Text) carMarker.getObject();
                    // The label offset is a fixed number of screen pixels, so its geographic
                    // position must be worked out again after each zoom or pan.
                    object.setPosition(getCarTextLatLng(carMarker.getOptions(), carMarker.getPosition()));
                }
                // Names need zoom above 14.9, shapes above 14. At zoom 14.5 fences show without
                // names, and at 14 both are hidden.
                if (cameraPosition.zoom > 14.9) {
                    //显示围栏名称
                    for (Text text : areaNameList) {
                        text.setVisible(true);
                    }
                } else {
                    for (Text text : areaNameList) {
                        text.setVisible(false);
                    }
                }
                if (cameraPosition.zoom > 14) {
                    //显示围栏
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

        // The traffic layer button toggles the layer and swaps its own icon to match the new
        // state.
        ImageView home_traffic_image = findViewById(R.id.home_traffic_image);
        home_traffic_image.setOnClickListener(view -> {
            if (mAMap.isTrafficEnabled()) {
                mAMap.setTrafficEnabled(false);
                home_traffic_image.setBackgroundResource(R.mipmap.new_traffic_none);
            } else {
                mAMap.setTrafficEnabled(true);
                home_traffic_image.setBackgroundResource(R.mipmap.new_traffic_show);
            }
        });
    }

    /**
     * 在地图上描点
     *
     * @param carInfoEntity 当前需要绘制的点
     */
    private void showMarkerToMap(CarInfoEntity carInfoEntity) {
        Logger.e("更新:" + JSON.toJSONString(carInfoEntity));
        // Every update also re-centers on the car at zoom 15, which is above both fence
        // thresholds, so fences and names appear once the camera settles.
        LatLng latLng = new LatLng(carInfoEntity.getMarsLat(), carInfoEntity.getMarsLon());
        //绘制marker之后要将地图的可视区域移动过来
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 15);
        mAMap.animateCamera(cameraUpdate, 1000, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {
            }
        });
        // The label text falls back from selfId to certId and then to carId when earlier values
        // are empty.
        String id = carInfoEntity.getSelfId();//车牌号
        if (TextUtils.isEmpty(id)) {
            id = carInfoEntity.getCertId();
            if (TextUtils.isEmpty(id)) {
                id = carInfoEntity.getCarId();
            }
        }
        String dir = carInfoEntity.getDir();//方向
        // A missing direction becomes "0" so that Float.parseFloat in getMarkerOptions never sees
        // an empty string.
        if (TextUtils.isEmpty(carInfoEntity.getDir())) {
            dir = "0";
        }

        MarkerOptions markerOptions = getMarkerOptions(latLng, dir, carInfoEntity.getPictureColorStatus(), false);
        // These text options are used only for the first draw; later updates edit the existing
        // label in place.
        TextOptions textOptions = getCarTextOptions(id, 12, getCarTextLatLng(markerOptions, latLng));

        if (carMarker != null) {
            Logger.e("修改marker");
            List<LatLng> mPoints = new ArrayList<>();
            Text text = (Text) carMarker.getObject();
            // The entity from the previous draw is read back from the label so its ids, fuel and
            // position can be carried forward.
            CarInfoEntity object = (CarInfoEntity) text.getObject();
            // The earlier selfId and certId always overwrite the incoming ones, while oil is
            // carried over only when the new data lacks it.
            carInfoEntity.setSelfId(object.getSelfId());
            carInfoEntity.setCertId(object.getCertId());
            if (TextUtils.isEmpty(carInfoEntity.getOil())) {
                carInfoEntity.setOil(object.getOil());
            }
            // The slide starts at the previously drawn position and ends at the new one.
            mPoints.add(new LatLng(object.getMarsLat(), object.getMarsLon()));
            mPoints.add(latLng);
            // Icon, rotation and position are replaced before the overlay starts moving the
            // marker.
            carMarker.setMarkerOptions(markerOptions);
            // The label keeps the earlier selfId when set, otherwise the earlier certId, then carId.
            text.setText(TextUtils.isEmpty(carInfoEntity.getSelfId()) ? (TextUtils.isEmpty(carInfoEntity.getCertId()) ? carInfoEntity.getCarId() : carInfoEntity.getCertId()) : carInfoEntity.getSelfId());
            text.setPosition(getCarTextLatLng(markerOptions, latLng));
            // The new entity is stored on the label, so the next update slides from this position.
            text.setObject(carInfoEntity);
            carMarker.setObject(text);

            // One overlay is reused across updates and slides the existing marker from the last
            // stored position to the new one, with a total duration of 1.
            if (smoothMarker == null) {
                smoothMarker = new MovingPointOverlay(mAMap, carMarker);
            } else {
                smoothMarker.stopMove();
            }
            // 设置滑动的轨迹左边点
            smoothMarker.setPoints(mPoints);
            // 设置滑动的总时间
            smoothMarker.setTotalDuration(1);

            // 开始滑动
            smoothMarker.startSmoothMove();
        } else {
            //第一次到这里
            carMarker = mAMap.addMarker(markerOptions);

            // The first draw scales the marker up from nothing to full size over one second.
            Animation animation = new ScaleAnimation(0, 1, 0, 1);//缩放
            animation.setDuration(1000);//动画时间
            carMarker.setAnimation(animation);
            carMarker.startAnimation();
            //添加车牌号文字
            Text carText = mAMap.addText(textOptions);
            carText.setObject(carInfoEntity);
            carMarker.setObject(carText);
            // A high z-index keeps the car above the fence shapes and labels.
            carMarker.setZIndex(1000);
        }
        // The info window is reopened after every update, including pushed ones.
        carMarker.showInfoWindow();//展示弹出框
    }

    /**
     * 获取markerOptions
     *
     * @param latLng 经纬度
     */
    private MarkerOptions getMarkerOptions(LatLng latLng, String dir, String pictureStatus, boolean isInfoWindows) {
        // The centered anchor puts the icon's middle on the coordinate, which getCarTextLatLng
        // relies on when it offsets by half the icon height.
        MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 0.5f);//覆盖物的锚点
        markerOptions.position(latLng).title("title").snippet("content");//覆盖物的显示内容
        markerOptions.draggable(false);//覆盖物是否可以拖拽
        // The heading is mirrored for AMap's rotation; a dir of "90" gives a rotateAngle of 270.
        markerOptions.rotateAngle(360 - Float.parseFloat(dir));
        // Every call here passes false, so the small car icon is always chosen, based on the
        // picture status.
        if (!isInfoWindows) {
            return markerOptions.icon(BitmapDescriptorFactory.fromResource(ParChange.getSmallCarState(pictureStatus)));
        } else {
            return markerOptions.icon(BitmapDescriptorFactory.fromResource(ParChange.getBigCarState(pictureStatus)));
        }
    }

    /**
     * description: 获取车辆选项
     */
    private TextOptions getCarTextOptions(String carId, int textSize, LatLng textLatLng) {
        // The plate label uses its own car colors, different from the fence name colors.
        return new TextOptions().text(carId)
                .fontSize(DisplayUtil.sp2px(this, textSize))
                .backgroundColor(ContextCompat.getColor(this, R.color.car_bg_color))
                .fontColor(ContextCompat.getColor(this, R.color.colors_text13))
                .position(textLatLng).align(32, 4);
    }

    /**
     * description: 获取车辆文本经纬度
     */
    private LatLng getCarTextLatLng(MarkerOptions markerOptions, LatLng carLatLng) {
        // The icon height is in pixels, so the offset is worked out in screen space.
        float iconHeight = markerOptions.getIcon().getHeight();
        Projection projection = mAMap.getProjection();
        Point carPoint = projection.toScreenLocation(carLatLng);
        // The label sits half an icon below the center plus 10 pixels. With a 40-pixel icon at
        // screen y 500, gap is 30 and the label y is 530, which is then converted back to LatLng.
        float gap = iconHeight / 2 + 10;
        int textY = (int) (carPoint.y + gap);
        Point textPoint = new Point(carPoint.x, textY);
        return projection.fromScreenLocation(textPoint);
    }

    @Override
    public void success(CarInfoEntity carInfoEntity) {
        // Storing the entity turns on the MQTT filter in onCreate, which ignores pushes until this
        // is set.
        this.carInfoEntity = carInfoEntity;
        showMarkerToMap(CommonMethod.addMarkerMap(carInfoEntity, carMarker));
    }

    @Override
    public String getPar() {
        // The request key is groupId and carId joined by a slash; extras "g1" and "c7" give
        // "g1/c7".
        return groupId + "/" + carId;
    }

    @Override
    public void showErrInfo(String errInfo) {
        Toa.showShort(errInfo);
    }
}
