/*
 * Shows one vehicle and its current delivery task on an AMap map. onCreate ties the MapView to the
 * activity lifecycle, init registers the map listeners and then asks the presenter for data, and
 * success() places the car marker. When a task exists, success() also adds the station and
 * building markers and requests a driving route between them. Each marker stores its name label (a
 * Text) as its attached object, and the car's Text in turn holds the CarInfoEntity that the info
 * window reads. Route results arrive through the AMapNaviListener callbacks, which draw the first
 * non-null path or show a one-time failure toast.
 */
package com.jallatec.newhdconcrete.mvp.home.dispatch;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.LatLonPoint;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.CarInfoEntity;
import com.jallatec.newhdconcrete.entity.ScheduleDetailsEntity;
import com.jallatec.newhdconcrete.entity.ScheduleTaskDetailsEntity;
import com.jallatec.newhdconcrete.mvp.home.dispatch.contract.IScheduleDetailsContract;
import com.jallatec.newhdconcrete.mvp.home.dispatch.presenter.IScheduleDetailsPresenterImpl;
import com.jallatec.newhdconcrete.utils.DisplayUtil;
import com.jallatec.newhdconcrete.utils.ParChange;
import com.jallatec.newhdconcrete.utils.PhoneInfoUtils;
import com.jallatec.newhdconcrete.utils.Toa;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * class describe: 详情地图调度
 */
public class ScheduleDetailsActivity extends BaseAppCompatActivity implements IScheduleDetailsContract.IView,
        AMapNaviListener {
    /**
     * Created in onCreate before init, because init ends by calling getMessage on it; set to null
     * again in onDestroy.
     */
    private IScheduleDetailsPresenterImpl iScheduleDetailsPresenter;
    private MapView mMapView;
    private AMap mAMap;
    /**
     * Task of the shown car, taken from the loaded details. It is null when the details carry no
     * task; then no route, station or building marker is added, and the info window hides its task
     * rows.
     */
    private ScheduleTaskDetailsEntity entity;
    private AMapNavi mAMapNavi;
    /**
     * The car marker and the station and building markers. Each one's attached object is its label
     * Text, which the camera listener moves after every camera change.
     */
    private Marker carMarker,marker1,marker2;
    /**
     * Set once the first route-failure toast is shown, so later failures on this screen only log.
     */
    private boolean isShowTs = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            // The layout must be set before findViewById can return the map view below.
            setContentView(R.layout.activity_schedule_details, "车辆详情");
        iScheduleDetailsPresenter = new IScheduleDetailsPresenterImpl(this, this);
        mMapView = findViewById(R.id.schedule_map);
        // The MapView needs onCreate with the saved state before init calls getMap on it.
        mMapView.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarding pause and resume keeps the map's rendering in step with the activity.
        if (null != mMapView) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the map view, its markers and texts, and the navigation instance used for route
        // planning. The presenter and task references are also dropped.
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mAMap != null) {
            mAMap.clear();
        }

        if (mAMapNavi != null) {
            mAMapNavi.destroy();
        }
        if (iScheduleDetailsPresenter != null) {
            iScheduleDetailsPresenter = null;
        }
        if (entity!=null){
            entity=null;
        }
    }


    /**
     * Sets up map behaviour before any data exists. Every listener therefore has to cope with
     * markers that are still null.
     */
    private void init() {
        mAMap = mMapView.getMap();
        // Returning true consumes every marker click. Only the car marker opens an info window,
        // because only its label Text carries the CarInfoEntity that the adapter casts to. A
        // station or building marker would fail that cast.
        mAMap.setOnMarkerClickListener(marker -> {
            if (marker.equals(carMarker)) {
                marker.showInfoWindow();
            }
            return true;
        });
        // A tap on empty map closes the car's info window. The null check covers taps made before
        // success() has added the car marker.
        mAMap.setOnMapClickListener(latLng -> {
            if (carMarker==null){
                return;
            }
            if (carMarker.isInfoWindowShown()){
                carMarker.hideInfoWindow();
            }
        });
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            // Label positions are derived from screen pixels under the current projection, so they
            // go stale after any zoom or pan. Recomputing them once the camera settles keeps each
            // label under its icon.
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (marker1 != null) {
                    ((Text) marker1.getObject()).setPosition(getTextLatLng(marker1.getOptions(), marker1.getPosition()));
                }
                if (marker2!=null){
                    ((Text) marker2.getObject()).setPosition(getTextLatLng(marker2.getOptions(), marker2.getPosition()));
                }
                if (carMarker != null) {
                    ((Text) carMarker.getObject()).setPosition(getCarTextLatLng(carMarker.getOptions(), carMarker.getPosition()));
                }
            }
        });

        // getInfoWindow returns the whole custom view, so getInfoContents is never needed and
        // returns null. A fresh layout is inflated on each call, so the GONE/VISIBLE choices made
        // in showInfoWindow always start from the layout's defaults.
        mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                View inflate = LayoutInflater.from(getApplicationContext()).inflate(R.layout.info_window_position_marker3, null);
                showInfoWindow(marker, inflate);
                return inflate;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });

        // The data request comes last, after every listener and the adapter are in place, so the
        // markers added by success() are handled from the start.
        iScheduleDetailsPresenter.getMessage();
    }

    /**
     * Receives the loaded details, copies the car fields into a CarInfoEntity for the marker and
     * info window, then draws the car and, if present, the task.
     */
    @Override
    public void success(ScheduleDetailsEntity scheduleDetailsEntity) {
        CarInfoEntity carInfoEntity = new CarInfoEntity(scheduleDetailsEntity.getMobile()
                , scheduleDetailsEntity.getCertColor(), scheduleDetailsEntity.getCertId()
                , scheduleDetailsEntity.getSelfId(), scheduleDetailsEntity.getAlarmDetail()
                , scheduleDetailsEntity.getGroupId(), scheduleDetailsEntity.getCarId()
                , scheduleDetailsEntity.getGprsStatus(), scheduleDetailsEntity.getLoctime()
                , scheduleDetailsEntity.getBeaterStatus(), scheduleDetailsEntity.getSpeed()
                , scheduleDetailsEntity.getRecorderSpeed(), scheduleDetailsEntity.getAccFlag()
                , scheduleDetailsEntity.getLon(), scheduleDetailsEntity.getLat()
                , scheduleDetailsEntity.getLastTotalMile(), scheduleDetailsEntity.getDirection()
                , scheduleDetailsEntity.getOil(), scheduleDetailsEntity.getPosStatus()
                , scheduleDetailsEntity.getLocationAddress(), scheduleDetailsEntity.getPositionResult());
        // Must be assigned before addMarkerMap, because that method opens the info window, which
        // reads this field.
        entity = scheduleDetailsEntity.getCarTask();
        addMarkerMap(carInfoEntity);
        // Station and building coordinates come only from the task, so without one the map shows
        // just the car.
        if (entity != null) {
            double stationLat = entity.getStationLat();
            double stationLon = entity.getStationLon();
            double buildingLat = entity.getBuildingLat();
            double buildingLon = entity.getBuildingLon();
            LatLng mStartPoint = new LatLng(stationLat, stationLon);
            LatLng mEndPoint = new LatLng(buildingLat, buildingLon);
            // The station is the route start and the building the destination. The route request
            // and the camera fit both use the same two points.
            startGetDirection(new NaviLatLng(stationLat, stationLon), new NaviLatLng(buildingLat, buildingLon));
            addRouteOverlay(mStartPoint, mEndPoint);
            // These assignments also make the camera listener start repositioning the station and
            // building labels.
            marker1 = addMarker1(stationLat, stationLon, R.mipmap.marker_station,entity.getStationName());
            marker2 = addMarker1(buildingLat, buildingLon, R.mipmap.marker_build,entity.getBuildingName());
        }
    }

    /**
     * Returns the "carId" string extra the activity was started with, or null when the intent has
     * none.
     */
    @Override
    public String getPar() {
        return getIntent().getStringExtra("carId");
    }

    /**
     * Error text is shown as a short toast; the map keeps whatever it already displays.
     */
    @Override
    public void showErrInfo(String msg) {
        Toa.showShort(msg);
    }

    /**
     * Adds a fixed, unrotated marker centred on the point. Its label is built from the icon's
     * height under the current projection, and the Text is attached to the marker so it can be
     * moved later.
     */
    private Marker addMarker1(double lat, double lon, int iconId, String name) {
        LatLng latLng = new LatLng(lat, lon);
        MarkerOptions options = new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(latLng)
                .title("title")
                .snippet("content")
                .draggable(false)
                .rotateAngle(0f);
        options.icon(BitmapDescriptorFactory.fromResource(iconId));
        Marker addMarker = mAMap.addMarker(options);
        // The icon grows from scale 0 to full size over 1000 ms after it is added.
        Animation scaleAnimation = new ScaleAnimation(0, 1, 0, 1);
        scaleAnimation.setDuration(1000);
        addMarker.setAnimation(scaleAnimation);
        addMarker.startAnimation();
        // The label is 13 sp and uses the building background colour and align(16, 4). The car
        // label differs with align(32, 4).
        TextOptions textOptions = getTextOptions(name, 13, getTextLatLng(options, latLng));
        Text addText = mAMap.addText(textOptions);
        addMarker.setObject(addText);
        return addMarker;
    }


    /**
     * Builds the car's id label at the given sp size with the car background colour; only
     * addMarkerMap uses it.
     */
    private TextOptions getCarTextOptions(String s, int desc, LatLng latLng) {
        return new TextOptions()
                .text(s)
                .fontSize(DisplayUtil.sp2px(this, desc))
                .backgroundColor(ContextCompat.getColor(this, R.color.car_bg_color))
                .fontColor(ContextCompat.getColor(this, R.color.colors_text13))
                .position(latLng)
                .align(32, 4);
    }

    /**
     * Places the car label just under the icon centre: half the icon height plus 10 px lower on
     * screen. Example: a marker at screen y 800 with an 80 px icon gives y = 800 + 40 + 10 = 850
     * at the same x. That point is converted back to a LatLng, with the float sum truncated to
     * int.
     */
    private LatLng getCarTextLatLng(MarkerOptions options, LatLng latLng) {
        BitmapDescriptor icon = options.getIcon();
        float height = icon.getHeight();
        Projection projection = mAMap.getProjection();
        Point point = projection.toScreenLocation(latLng);
        return projection.fromScreenLocation(new Point(point.x, (int) (point.y + (height / 2) + 10)));
    }



    private TextOptions getTextOptions(String name, int textSize, LatLng latLng) {
        return new TextOptions()
                .text(name)
                .fontSize(DisplayUtil.sp2px(this, textSize))
                .backgroundColor(ContextCompat.getColor(this, R.color.building_describe_bg_color))
                .fontColor(ContextCompat.getColor(this, R.color.colors_text13))
                .position(latLng)
                .align(16, 4);
    }


    /**
     * Moves the point one full icon height down on screen, then converts it back to a LatLng.
     * Example: y 800 with a 60 px icon gives y 860. Because the offset is in pixels, the resulting
     * LatLng is only right for the zoom it was computed at.
     */
    private LatLng getTextLatLng(MarkerOptions options, LatLng latLng) {
        BitmapDescriptor icon = options.getIcon();
        float height = icon.getHeight();
        Projection projection = mAMap.getProjection();
        Point point = projection.toScreenLocation(latLng);
        return projection.fromScreenLocation(new Point(point.x, (int) (point.y + height)));
    }


    /**
     * Flies the camera to the car, adds its rotated icon and id label, and links the label to the
     * car data that the info window reads.
     */
    private void addMarkerMap(CarInfoEntity carInfoEntity) {
        LatLng latLng = new LatLng(carInfoEntity.getMarsLat(), carInfoEntity.getMarsLon());
        // Zoom 15 over 1000 ms. The callbacks are empty, so nothing waits for this animation to
        // end.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0f),
                1000, new AMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        // The label text falls back from self id to cert id to car id, stopping at the first one
        // that is not empty.
        String selfId = carInfoEntity.getSelfId();
        if (TextUtils.isEmpty(selfId)) {
            selfId = carInfoEntity.getCertId();
            if (TextUtils.isEmpty(selfId)) {
                selfId = carInfoEntity.getCarId();
            }
        }
        String dir = carInfoEntity.getDir();
        // An empty direction is replaced by "0", so the rotation becomes 360 - 0 = 360. Otherwise
        // the direction must be numeric text for Float.parseFloat.
        MarkerOptions options = getMarkerOptions(latLng, TextUtils.isEmpty(carInfoEntity.getDir()) ? "0" : dir, carInfoEntity.getPictureColorStatus(), true);
        TextOptions textOptions = getCarTextOptions(selfId, 12, getCarTextLatLng(options, latLng));
        carMarker = mAMap.addMarker(options);
        Animation scaleAnimation = new ScaleAnimation(0, 1, 0, 1);
        scaleAnimation.setDuration(1000);
        carMarker.setAnimation(scaleAnimation);
        carMarker.startAnimation();
        // The Text holds the car data and the marker holds the Text. showInfoWindow and the camera
        // listener rely on this two-level chain.
        Text mText = mAMap.addText(textOptions);
        mText.setObject(carInfoEntity);
        carMarker.setObject(mText);
        // This runs inside success() after entity is assigned, so the window opened here
        // shows the task rows.
        carMarker.showInfoWindow();
    }


    //获取车辆状态
    private MarkerOptions getMarkerOptions(LatLng latLng, String dir, String pictureColor, boolean isPresenter) {
        // The rotation is 360 minus the direction in degrees. For example, "90" gives 270.
        MarkerOptions options = new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(latLng)
                .title("title")
                .snippet("content")
                .draggable(false)
                .rotateAngle(360f - Float.parseFloat(dir));
        // Chooses between the small and the big car icon for the colour status; the only call in
        // this activity passes true, so it gets the big icon.
        if (!isPresenter) {
            return options.icon(BitmapDescriptorFactory.fromResource(ParChange.getSmallCarState(pictureColor)));
        } else {
            return options.icon(BitmapDescriptorFactory.fromResource(ParChange.getBigCarState(pictureColor)));
        }
    }


    private void showInfoWindow(Marker marker, View inflate) {
        // The marker's object must be a Text whose object is a CarInfoEntity. In this activity
        // only the car marker is set up that way.
        CarInfoEntity carEntity = (CarInfoEntity) ((Text) marker.getObject()).getObject();
        String carId = carEntity.getCertId();
        TextView tvCarId = inflate.findViewById(R.id.tv_carid);
        TextView tvMileage = inflate.findViewById(R.id.tv_mileage);
        TextView tvFuel = inflate.findViewById(R.id.tv_fuel);
        TextView tvCurrentSpeed = inflate.findViewById(R.id.tv_current_speed);
        TextView tvReportedTime = inflate.findViewById(R.id.tv_reported_time);
        TextView tvState = inflate.findViewById(R.id.tv_state);
        TextView tvPositionState = inflate.findViewById(R.id.tv_position_state);
        TextView tvAddress = inflate.findViewById(R.id.tv_address);
        TextView tvSurplusDistance = inflate.findViewById(R.id.tv_surplus_distance);
        TextView tvAlarmDesc = inflate.findViewById(R.id.tv_alarm_desc);
        TextView tvBuildName = inflate.findViewById(R.id.tv_build_name);
        TextView tvConstructionSite = inflate.findViewById(R.id.tv_construction_site);
        TextView tvPlanTime = inflate.findViewById(R.id.tv_plan_time);
        // Task rows appear only for non-empty values. With no task they are all hidden, and the
        // remaining-distance row keeps the layout's own text.
        if (entity != null) {
            if (!TextUtils.isEmpty(entity.getBuildingName())) {
                tvBuildName.setVisibility(View.VISIBLE);
                tvBuildName.setText("工地名称：" + entity.getBuildingName());
            } else {
                tvBuildName.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(entity.getCreateTime())) {
                tvPlanTime.setVisibility(View.VISIBLE);
                tvPlanTime.setText("计划时间：" + entity.getCreateTime());
            } else {
                tvPlanTime.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(entity.getPourPosition())) {
                tvConstructionSite.setVisibility(View.VISIBLE);
                tvConstructionSite.setText("施工部位：" + entity.getPourPosition());
            } else {
                tvConstructionSite.setVisibility(View.GONE);
            }
            // Any distance that is zero or negative is shown as 0 km.
            if (entity.getMileageFromBuilding() > 0) {
                tvSurplusDistance.setText(" 剩余距离：" + entity.getMileageFromBuilding() + " km");
            } else {
                tvSurplusDistance.setText(" 剩余距离：" + 0 + "km");
            }
        } else {
            tvBuildName.setVisibility(View.GONE);
            tvPlanTime.setVisibility(View.GONE);
            tvConstructionSite.setVisibility(View.GONE);
        }
        // The cert id is shown alone, or with the self id in brackets when both exist. For
        // example, cert "X1" and self "7" give "X1(7)". With no cert id the view keeps its layout
        // text.
        if (!TextUtils.isEmpty(carId)) {
            tvCarId.setText(carId);
            String selfId = carEntity.getSelfId();
            if (!TextUtils.isEmpty(selfId)) {
                tvCarId.setText(carId + "(" + selfId + ")");
            }
        }
        if (!TextUtils.isEmpty(carEntity.getMile())) {
            tvMileage.setText("里程：" + carEntity.getMile() + " km");
        } else {
            tvMileage.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(carEntity.getOil())) {
            tvFuel.setText("油量：" + carEntity.getOil() + " L");
        } else {
            tvFuel.setVisibility(View.GONE);
        }
        String accFlag = carEntity.getAccFlag();
        String positionResult = carEntity.getPositionResult();
        String stirFLag = carEntity.getBeaterStatus();
        // Always shown: ACC, positioning and mixer states, each mapped by ParChange and joined
        // with "|".
        tvState.setText("状态：" + ParChange.getAccState(accFlag) + "|" + ParChange.getPosBackPosState(positionResult) + "|" + ParChange.getStirState(stirFLag));
        if (!TextUtils.isEmpty(carEntity.getPosStatus())) {
            tvPositionState.setText("位置状态：" + ParChange.getCarStates(carEntity.getPosStatus()));
        } else {
            tvPositionState.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(carEntity.getSpeed())) {
            tvCurrentSpeed.setText("速度：" + carEntity.getSpeed() + " km/h");
        } else {
            tvCurrentSpeed.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(carEntity.getTime())) {
            tvReportedTime.setVisibility(View.VISIBLE);
            tvReportedTime.setText("定位时间：" + carEntity.getTime());
        } else {
            tvReportedTime.setVisibility(View.GONE);
        }
        // Address and alarm rows are never shown in this window.
        tvAddress.setVisibility(View.GONE);
        tvAlarmDesc.setVisibility(View.GONE);
    }


    /**
     * The map view resumes with the activity, the counterpart of the onPause forwarding.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 导航
     */
    private void startGetDirection(NaviLatLng NaviLatLng1, NaviLatLng NaviLatLng2) {
        // Takes the shared navigation instance and registers this activity for its route
        // callbacks. onDestroy releases the instance again.
        mAMapNavi = AMapNavi.getInstance(this);
        mAMapNavi.addAMapNaviListener(this);

        List<NaviLatLng> startList = new ArrayList<>();
        //路径规划需要出发点。
        startList.add(NaviLatLng1);
        List<NaviLatLng> endList = new ArrayList<>();
        //路径规划需要目的地。
        endList.add(NaviLatLng2);
        // One start, one end, no waypoints, and strategy 10 passed as is. The result arrives later
        // in onCalculateRouteSuccess or onCalculateRouteFailure.
        mAMapNavi.calculateDriveRoute(startList, endList, (List) null, 10);
    }

    /**
     * 在地图上 画路线
     *
     * @param coureId
     * @param path
     */
    private void drawRoutes(int coureId, AMapNaviPath path) {
        mAMap.moveCamera(CameraUpdateFactory.changeTilt(0));
        RouteOverLay routeOverLay = new RouteOverLay(mAMap, path, this);
        RouteOverlayOptions routeOverlayOptions = new RouteOverlayOptions();
        routeOverlayOptions.setArrowColor(ContextCompat.getColor(this, R.color.colors_text11));
        routeOverlayOptions.setLineWidth(30);
        // The start and end are hidden here because the station and building markers already mark
        // them.
        routeOverLay.showEndMarker(false);//是否显示起点和终点
        routeOverLay.showStartMarker(false);
        routeOverLay.setLightsVisible(false);
        routeOverLay.setRouteOverlayOptions(routeOverlayOptions);
        routeOverLay.setTrafficLine(false);
        routeOverLay.addToMap();
        // Refits the camera to the drawn route, after the fit that addRouteOverlay applied to the
        // two endpoints.
        routeOverLay.zoomToSpan();
    }

    /**
     * 设置途径点、起点和终点的缩放层级
     */
    private void addRouteOverlay(LatLng mStartPoint, LatLng mEndPoint) {
        // Despite the name, this adds nothing to the map. It only animates the camera to the box
        // around the start and end points.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(mStartPoint);
        builder.include(mEndPoint);
        LatLngBounds bounds = builder.build();
        // Uses the full screen width and height as the map size, with 20 px padding around the
        // box.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, PhoneInfoUtils.getScreenWidth(this), PhoneInfoUtils.getScreenHeight(this), 20));
    }

    /**
     * Logs every failure code but shows at most one toast per screen.
     */
    @Override
    public void onCalculateRouteFailure(int arg0) {
        Logger.e("路径规划失败" + arg0);
        if (!isShowTs) {
            isShowTs = true;
            // Code 2 gets the "connection timed out, route planning failed" text; any other code
            // gets the unknown-error text.
            if (2 == arg0) {
                Toast.makeText(getApplicationContext(), "连接超时,路线规划失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "路线规划出现未知错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads every planned path from the navigation instance and draws the first non-null one only.
     * The loop stops there, so at most one route line is added per callback.
     */
    @Override
    public void onCalculateRouteSuccess(int[] arg0) {
        Logger.e("规划成功");
        Map<Integer, AMapNaviPath> naviPathHashMap = mAMapNavi.getNaviPaths();
        for (Map.Entry<Integer, AMapNaviPath> integerAMapNaviPathEntry : naviPathHashMap.entrySet()) {
            Integer key = integerAMapNaviPathEntry.getKey();
            AMapNaviPath naviPath = integerAMapNaviPathEntry.getValue();
            if (naviPath != null) {
                drawRoutes(key, naviPath);
                break;
            }
        }
    }

    /**
     * This overload only logs; the toast comes from the int-code overload.
     */
    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
        Logger.e("规划失败");
    }

    private void toLine(LatLonPoint startLatLng, LatLonPoint endLanLng) {

    }


    /**
     * 以下方法暂时不处理
     */

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    /**
     * Route drawing is done by the int[] overload, so this one leaves the map unchanged.
     */
    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }
}
