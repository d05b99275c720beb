/*
 * Shows one task's details: it requests the task data through a presenter, writes seven header
 * values, lists the task's nodes in a bottom sheet, and draws the station and site fences plus the
 * truck track on an AMap map. The presenter's success callback is the single entry point for data.
 * It fills the header views and the adapter's shared list, then turns the raw fence strings into
 * StationAreaEntity objects for addArea. addArea does not add shapes directly; it posts circle,
 * polygon and label options as messages to a Handler, which adds them to the map and keeps the
 * returned objects. Tapping a node's media opens either a video player or an image preview, and
 * the MapView lifecycle is forwarded from the activity callbacks.
 */
package com.jallatec.newhdconcrete.mvp.statistics.task;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.TaskDetailsInfoListAdapter;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.LatLngEntity;
import com.jallatec.newhdconcrete.entity.StationAreaEntity;
import com.jallatec.newhdconcrete.entity.TaskDetailsNodeListEntity;
import com.jallatec.newhdconcrete.entity.TaskStationAreaEntity;
import com.jallatec.newhdconcrete.entity.TaskTrackPointListEntity;
import com.jallatec.newhdconcrete.entity.TracePlayControl;
import com.jallatec.newhdconcrete.mvp.statistics.task.contract.ITaskDetailsInfoContract;
import com.jallatec.newhdconcrete.mvp.statistics.task.presenter.ITaskDetailsInfoPresenterImpl;
import com.jallatec.newhdconcrete.mvp.video.PreviewActivity;
import com.jallatec.newhdconcrete.mvp.video.VideoPlayTvActivity;
import com.jallatec.newhdconcrete.utils.CommonMethod;
import com.jallatec.newhdconcrete.utils.DisplayUtil;
import com.jallatec.newhdconcrete.utils.ParChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务节点播报
 */
public class TaskDetailsListActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Built over the same `list` instance that success fills, so the adapter sees new rows only
     * after notifyDataSetChanged.
     */
    private TaskDetailsInfoListAdapter adapter;
    private MapView mMapView;
    /**
     * Fetched once in initAmap and used later by the handler and the track drawing, so initAmap
     * must run before any data arrives.
     */
    private AMap mAMap;                 //地图对象
    private Marker carMarker;    //车标点
    /**
     * Holds the lazily created projection, line style and screen size that addPlayPoints fills on
     * first use.
     */
    private TracePlayControl mControl;                      //轨迹跑控制类
    /**
     * Replaced by each addPlayPoints call; any earlier polyline stays on the map.
     */
    private Polyline polyline;

    private GeocodeSearch trackPlayGeocoderSearch;
    /**
     * Header views, each filled by success with a fixed label followed by one task value.
     */
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private TextView textView5;
    private TextView textView6;
    private TextView textView7;

    /**
     * Backing list shared with the adapter; success appends to it and then reverses the whole
     * list, so presenter order [A,B,C] is shown as [C,B,A].
     */
    private List<TaskDetailsNodeListEntity> list = new ArrayList<>();
    /**
     * 区域名称对象
     */
    private List<Text> areaNameList = new ArrayList<>();
    /**
     * 区域圆形对象
     */
    private List<Circle> circleList = new ArrayList<>();
    /**
     * 区域矩形对象
     */
    private List<Polygon> polygonList = new ArrayList<>();
    /**
     * 添加区域名称
     */
    private static final int ADD_TEXT = 2;
    /**
     * 添加圆形区域
     */
    private static final int ADD_CIRCLE = 3;
    /**
     * 添加矩形区域
     */
    private static final int ADD_POLYGON = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout and title before initView, because initView looks up views from this
        // layout.
        setContentView(R.layout.activity_task_details_list, getString(R.string.task_details_list));
        initView(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Order matters: MapView.onCreate must get the saved state before initAmap asks it for the
     * map, and getStationArea runs last because its callback writes into the adapter and header
     * views set up here.
     */
    protected void initView(Bundle savedInstanceState) {
        mMapView = findViewById(R.id.video_mapview);
        mMapView.onCreate(savedInstanceState);
        mControl = new TracePlayControl();
        initAmap();

        RecyclerView videoRecyclerView = findViewById(R.id.task_details_recyclerView);
        // A span count of 1 makes the grid a single vertical column, so it behaves like a plain
        // list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        /*设置属性*/
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL); //默认也是Vertical
        videoRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new TaskDetailsInfoListAdapter(list, this);
        videoRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TaskDetailsInfoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TaskDetailsInfoListAdapter.ViewHolder viewHolder, int pos, int index) {
                String image = list.get(pos).getImage();
                String video = list.get(pos).getVideo();
                List<String> list1 = new ArrayList<>();
                if (!TextUtils.isEmpty(image)) {
                    String[] split = image.split(",");
                    for (int i = 0; i < split.length; i++) {
                        list1.add(split[i]);
                    }

                }
                if (!TextUtils.isEmpty(video)) {
                    String[] split = video.split(",");
                    for (int i = 0; i < split.length; i++) {
                        list1.add(split[i]);
                    }
                }
                // `index` must fall within the combined image and video count, or this get throws
                // IndexOutOfBoundsException.
                String url = list1.get(index);
                // The media type is the last three characters of the URL; only "mp4" goes to the
                // video player, and every other suffix goes to the image preview. URLs of three
                // characters or fewer are ignored.
                if (!TextUtils.isEmpty(url) && url.length() > 3) {
                    String type = url.substring(url.length() - 3);
                    if (type.equals("mp4")) {
                        Intent intent = new Intent(TaskDetailsListActivity.this, VideoPlayTvActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("URL", url);
                        startActivity(intent);
                    } else {
                        // The preview receives only the image URLs. Because images come first in
                        // the combined list, an image tap's index is also its position among the
                        // images.
                        Intent intent = new Intent(TaskDetailsListActivity.this, PreviewActivity.class);
                        ArrayList<String> images = new ArrayList<>();
                        if (!TextUtils.isEmpty(image)) {
                            String[] split1 = image.split(",");
                            for (int i = 0; i < split1.length; i++) {
                                images.add(split1[i]);
                            }
                        }
                        intent.putStringArrayListExtra("image_path", images);
                        intent.putExtra("pos", index);
                        startActivity(intent);
                    }
                }
            }
        });

        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.nestedScrollView));
        // Converts dp to pixels for this screen; at density 3.0 the 146 dp peek becomes 438 px and
        // the 600 dp cap becomes 1800 px.
        int peekHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 146, getResources().getDisplayMetrics());
        int maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 600, getResources().getDisplayMetrics());
        bottomSheetBehavior.setPeekHeight(peekHeight);
        // The sheet opens expanded and cannot be hidden, so dragging down can only collapse it to
        // the peek height.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setMaxHeight(maxHeight);

        // Screen height in pixels minus 80, used below as the sheet's height cap.
        int height = getWindowManager().getDefaultDisplay().getHeight() - 80;

        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                int h = bottomSheet.getHeight();
                if (h > height) {
                    layoutParams.height = height;
                    bottomSheet.setLayoutParams(layoutParams);
                }


            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        textView1 = findViewById(R.id.task_title_tv1);
        textView2 = findViewById(R.id.task_title_tv2);
        textView3 = findViewById(R.id.task_title_tv3);
        textView4 = findViewById(R.id.task_title_tv4);
        textView5 = findViewById(R.id.task_title_tv5);
        textView6 = findViewById(R.id.task_title_tv6);
        textView7 = findViewById(R.id.task_title_tv7);

        // Started last so the views its callback writes to are already bound.
        getStationArea();
    }

    /**
     * Creates the presenter with an anonymous view. getPar supplies the request body, getMessage
     * starts the request, and results come back through success.
     */
    public void getStationArea() {
        ITaskDetailsInfoPresenterImpl iStationSitePresenter = new ITaskDetailsInfoPresenterImpl(this, new ITaskDetailsInfoContract.IView() {
            @Override
            public void success(List<TaskDetailsNodeListEntity> list, List<TaskTrackPointListEntity> arrayList,
                                TaskStationAreaEntity stationArea, TaskStationAreaEntity areaList,
                                String level, String volume, String section, String pumpMode, String startTime, String endTime, String siteName) {

                // Each value is concatenated after its label, so a null value shows as the text
                // "null".
                textView1.setText("等级强度：" + level);
                textView2.setText("方量：" + volume);
                textView3.setText("浇灌部位：" + section);
                textView4.setText("浇筑方式：" + pumpMode);
                textView5.setText("任务开始时间：" + startTime);
                textView6.setText("任务结束时间：" + endTime);
                textView7.setText("工地名称：" + siteName);

                // Appends rather than replaces, then reverses the whole list. A second success
                // call would reverse the earlier rows again along with the new ones.
                TaskDetailsListActivity.this.list.addAll(list);
                Collections.reverse(TaskDetailsListActivity.this.list);
                adapter.notifyDataSetChanged();

                // Gets at most two entries: the station fence first, with purpose "0", then the
                // site fence, with purpose "1". addArea uses the purpose to pick colours.
                List<StationAreaEntity> areaListTemp = new ArrayList<>();
                if (stationArea != null) {

                    List<LatLngEntity> entityList = new ArrayList<>();
                    String marsPoints = stationArea.getMarsPoints();

                    if (!TextUtils.isEmpty(marsPoints)) {
                        // marsPoints is a flat comma list of lon,lat pairs;
                        // "116.1,39.9,116.2,39.8" gives two points. An odd count makes split[i +
                        // 1] go out of range.
                        String[] split = marsPoints.split(",");
                        for (int i = 0; i < split.length; i = i + 2) {
                            LatLngEntity o = new LatLngEntity();
                            o.setLon(split[i]);
                            o.setLat(split[i + 1]);
                            entityList.add(o);
                        }
                    }
                    // Points are stored as a JSON string because StationAreaEntity keeps its point
                    // list as text, and addArea parses it back.
                    String json = JSON.toJSONString(entityList);
                    Logger.e("搅拌站围栏点" + json);

                    StationAreaEntity stationAreaEntity = new StationAreaEntity();
                    stationAreaEntity.setAreaId(stationArea.getAreaId());
                    stationAreaEntity.setAreaName(stationArea.getAlias());
                    stationAreaEntity.setAreaType(stationArea.getAreatype());
                    stationAreaEntity.setPointList(json);
                    stationAreaEntity.setRadius(stationArea.getRadius());
                    stationAreaEntity.setPurpose("0");
                    areaListTemp.add(stationAreaEntity);
                }

                if (areaList != null) {

                    List<LatLngEntity> entityList = new ArrayList<>();
                    String marsPoints = areaList.getMarsPoints();

                    if (!TextUtils.isEmpty(marsPoints)) {
                        // Same lon,lat pair parsing as for the station fence, with the same need
                        // for an even element count.
                        String[] split = marsPoints.split(",");
                        for (int i = 0; i < split.length; i = i + 2) {
                            LatLngEntity o = new LatLngEntity();
                            o.setLon(split[i]);
                            o.setLat(split[i + 1]);
                            entityList.add(o);
                        }
                    }
                    String json = JSON.toJSONString(entityList);
                    Logger.e("工地围栏点" + json);

                    StationAreaEntity stationAreaEntity = new StationAreaEntity();
                    stationAreaEntity.setAreaId(areaList.getAreaId());
                    stationAreaEntity.setAreaName(areaList.getAlias());
                    stationAreaEntity.setAreaType(areaList.getAreatype());
                    stationAreaEntity.setPointList(json);
                    stationAreaEntity.setRadius(areaList.getRadius());
                    stationAreaEntity.setPurpose("1");
                    areaListTemp.add(stationAreaEntity);
                }
                addArea(areaListTemp);
                // The track is drawn and the camera moved only when points exist; the camera
                // centres on the first point at zoom 15.
                if (arrayList.size() > 0) {
                    addPlayPoints(arrayList);
                    LatLng carLatLng = new LatLng(arrayList.get(0).getLatitude(), arrayList.get(0).getLongitude());
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(carLatLng, 15));
                }

            }

            @Override
            public void showErrInfo(String errInfo) {
            }

            @Override
            public String getPar() {
                // The request body is a JSON object holding the taskId extra passed in by the
                // starting intent.
                Map<String, String> map = new HashMap<>();
                map.put("taskId", getIntent().getStringExtra("taskId"));
                String json = JSON.toJSONString(map);
                Logger.e("任务单详情参数" + json);
                return json;
            }

        });
        iStationSitePresenter.getMessage();

    }

    /**
     * normalLine is kept in mControl and reused, so each call adds its points after those of
     * earlier calls, and the new polyline repeats the old path too.
     */
    private void addPlayPoints(List<TaskTrackPointListEntity> carInfoList) {
        if (mControl.projection == null) //为空，则初始化
            mControl.projection = mAMap.getProjection();

        if (mControl.normalLine == null) { //初始画笔
            mControl.normalLine = new PolylineOptions();
            mControl.normalLine.width(20);
            // A 20 px wide blue line, styled only when normalLine is first created.
            mControl.normalLine.color(Color.parseColor("#1200FF")); //蓝
        }

        // A width of 0 marks the screen size as not yet read, so the metrics are read only once.
        if (mControl.screenWidth == 0) { //初始化屏幕宽高
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            mControl.screenWidth = dm.widthPixels;
            mControl.screenHeight = dm.heightPixels;
        }
        for (TaskTrackPointListEntity entity : carInfoList) {
            LatLng latLng = new LatLng(entity.getLatitude(), entity.getLongitude());
            mControl.normalLine.add(latLng);
        }
        polyline = mAMap.addPolyline(mControl.normalLine);
    }

    /**
     * Area type 1 is a circle centred on its first point with the entity's radius. Type 2 is a
     * rectangle given by two opposite corners, and any other type is a polygon over all points.
     * Each shape and its label are posted to the handler instead of being added here.
     */
    private void addArea(List<StationAreaEntity> areaEntities) {
        for (StationAreaEntity stationAreaEntity : areaEntities) {
            String puppose = stationAreaEntity.getPurpose();
            // The purpose string picks the fill and stroke colour resources through ParChange.
            int color = ParChange.GetColorArea(puppose);
            int straokColor = ParChange.GetStrokeColorArea(puppose);
            if (1 == stationAreaEntity.getAreaType()) {  //圆形
                List<LatLngEntity> latLngEntities1 = new ArrayList<>();
                latLngEntities1 = JSON.parseArray(stationAreaEntity.getPointList(), LatLngEntity.class);
                if (latLngEntities1.size() > 0) {
                    // Only the first stored point is used as the centre; non-numeric lat or lon
                    // text throws NumberFormatException.
                    LatLng centerPoint = new LatLng(Double.parseDouble(latLngEntities1.get(0).getLat()),
                            Double.parseDouble(latLngEntities1.get(0).getLon()));
                    CircleOptions circleOptions = new CircleOptions()
                            .center(centerPoint).radius(stationAreaEntity.getRadius())
                            .fillColor(ContextCompat.getColor(this, color))
                            .strokeColor(ContextCompat.getColor(getApplicationContext(), straokColor))
                            .strokeWidth(6);
                    Message message = new Message();
                    message.obj = circleOptions;
                    message.what = ADD_CIRCLE;
                    handler.sendMessage(message);

                    //添加区域名称
                    TextOptions textOptions = new TextOptions()
                            .text(stationAreaEntity.getAreaName())
                            .fontSize(DisplayUtil.sp2px(this, 14))
                            .backgroundColor(ContextCompat.getColor(this, R.color.building_describe_bg_color))
                            .fontColor(ContextCompat.getColor(this, R.color.building_describe_font_color))
                            .position(centerPoint);
                    sendText2Handler(textOptions);
                }
            } else {      //多边形，矩形
                int areaType = stationAreaEntity.getAreaType();
                List<LatLng> latLngs = new ArrayList<>();
                List<LatLngEntity> latLngEntities = new ArrayList<>();
                latLngEntities = JSON.parseArray(stationAreaEntity.getPointList(), LatLngEntity.class);
                if (latLngEntities.size() > 0) {

                    for (int i = 0; i < latLngEntities.size(); i++) {
                        latLngs.add(new LatLng(Double.parseDouble(latLngEntities.get(i).getLat()),
                                Double.parseDouble(latLngEntities.get(i).getLon())));
                    }

                    //如果是矩形，则对坐标进行调整
                    if (2 == areaType) {
                        LatLng latLng1 = latLngs.get(0);
                        LatLng latLng2 = latLngs.get(1);
                        latLngs.clear();
                        LatLng latLng3 = new LatLng(latLng1.latitude, latLng2.longitude);
                        LatLng latLng4 = new LatLng(latLng2.latitude, latLng1.longitude);

                        latLngs.add(latLng1);
                        latLngs.add(latLng3);
                        latLngs.add(latLng2);
                        latLngs.add(latLng4);
                    }

                    PolygonOptions polygonOptions = new PolygonOptions()
                            .addAll(latLngs)
                            .fillColor(ContextCompat.getColor(this, color))
                            .strokeColor(ContextCompat.getColor(this, straokColor))
                            .strokeWidth(6);
                    Message message = new Message();
                    message.obj = polygonOptions;
                    message.what = ADD_POLYGON;
                    // The shape is posted before its label, and the handler processes messages in
                    // order, so the label is added after its shape.
                    handler.sendMessage(message);

                    //添加区域名称
                    TextOptions textOptions = new TextOptions().fontSize(DisplayUtil.sp2px(this, 14))
                            .backgroundColor(ContextCompat.getColor(this, R.color.building_describe_bg_color))
                            .fontColor(ContextCompat.getColor(this, R.color.building_describe_font_color))
                            .text(stationAreaEntity.getAreaName())
                            .position(CommonMethod.getCenterOfGravityPoint(latLngs));

                    sendText2Handler(textOptions);
                }
            }
        }
    }

    /**
     * Wraps label options in an ADD_TEXT message so labels take the same handler path as shapes.
     */
    private void sendText2Handler(TextOptions textOptions) {
        Message message = new Message();
        message.obj = textOptions;
        message.what = ADD_TEXT;
        handler.sendMessage(message);
    }

    /**
     * Created with the activity's thread looper. Each message carries its options in obj and its
     * kind in what, and every object added is kept in the matching list. Unknown kinds are
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADD_TEXT: {
                    TextOptions options = (TextOptions) msg.obj;
                    Text text = mAMap.addText(options);
                    areaNameList.add(text);
                }
                break;
                case ADD_CIRCLE: {
                    CircleOptions options = (CircleOptions) msg.obj;
                    Circle circle = mAMap.addCircle(options);
                    circleList.add(circle);
                }
                break;
                case ADD_POLYGON: {
                    PolygonOptions options = (PolygonOptions) msg.obj;
                    Polygon polygon = mAMap.addPolygon(options);
                    polygonList.add(polygon);
                }
                break;
            }
        }
    };

    private void initAmap() {
        if (mAMap == null) {
            // getMap is called only when no map is held, so repeated calls reuse the same map.
            mAMap = mMapView.getMap();
        }

        trackPlayGeocoderSearch = new GeocodeSearch(this);

        mAMap.getUiSettings().setZoomControlsEnabled(false);
        // Raises the map logo 300 above the bottom edge so the bottom sheet's peek does not cover
        // it.
        mAMap.getUiSettings().setLogoBottomMargin(300);
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        //禁止地图旋转
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
            }
        });
    }

    /**
     * Rotation is 360 minus the heading, so direction "90" gives 270. A non-numeric direction
     * throws NumberFormatException. `t` chooses the big icon over the small one for the given
     * status.
     */
    private MarkerOptions getMarkerOptions(LatLng latLng, String direction, String carStatus, boolean t) {
        MarkerOptions markerOption = new MarkerOptions()
                .anchor(0.5f, 0.5f) //图标剧中
                .position(latLng)
                .title("title").snippet("content")
                .draggable(false)
                .rotateAngle(360 - Float.parseFloat(direction));
        if (!t) {
            markerOption.icon(
                    BitmapDescriptorFactory.fromResource(ParChange.getSmallCarState(carStatus)));
        } else {
            markerOption.icon(
                    BitmapDescriptorFactory.fromResource(ParChange.getBigCarState(carStatus)));
        }
        return markerOption;

    }

    private TextOptions getCarTextOptions(String carNumber, int size, LatLng latLng) {
        // The size is given in sp and converted to pixels for this screen.
        return new TextOptions().text(carNumber).fontSize(DisplayUtil.sp2px(this, size))
                .backgroundColor(ContextCompat.getColor(this, R.color.car_bg_color))
                .fontColor(ContextCompat.getColor(this, R.color.colors_text13)).position(latLng)
                .align(32, 4);
    }

    /**
     * Projects the point to screen pixels and moves it down by half the icon height plus 10 px,
     * then projects back. A 40 px icon puts the result 30 px below the marker, which needs the map
     * to be laid out.
     */
    private LatLng getCarTextLatLng(MarkerOptions markerOptions, LatLng latLng) {
        float height = markerOptions.getIcon().getHeight();
        LatLng latLng1 = null;
        Projection projection = mAMap.getProjection();
        Point pointLatLng = projection.toScreenLocation(latLng);
        Point point = new Point(pointLatLng.x, (int) (pointLatLng.y + height / 2.0f + 10)); //向下移动height/2.0f+10 个像素
        latLng1 = projection.fromScreenLocation(point);
        return latLng1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each lifecycle call forwarded to resume rendering.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Clears overlays from the map before destroying the view; both are null-checked in case
     * creation did not finish.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAMap != null)
            mAMap.clear();
        if (mMapView != null)
            mMapView.onDestroy();
    }
}
