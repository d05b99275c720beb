/*
 * Shows the live positions of one station's vehicles on an AMap map, together with the station's
 * areas, and lets the user switch stations, filter cars by plate and open track or video screens.
 * onCreateView builds the views and map, starts the background MarkerHandler, and creates three
 * presenters whose getPar callbacks read stationList at stationPoistion. Car lists and area lists
 * from the presenters, and MQTT updates arriving through the bound service's callback, are turned
 * into messages for MarkerHandler, which adds or moves the overlays. Every car marker's object is
 * its Text label, and the label's object is the CarInfoEntity; click, info-window, camera and
 * update code all walk that chain. Sticky MessageEvent1 events drive setup: type 3 binds the MQTT
 * service and type 1 switches the station.
 */
package com.jallatec.newhdconcrete.mvp.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import com.amap.api.services.geocoder.GeocodeSearch;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.StationCarListAdapter;
import com.jallatec.newhdconcrete.adapter.StationListAdapter;
import com.jallatec.newhdconcrete.base.BaseHomeFragment;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.CallCarEntity;
import com.jallatec.newhdconcrete.entity.CarInfoEntity;
import com.jallatec.newhdconcrete.entity.LatLngEntity;
import com.jallatec.newhdconcrete.entity.MessageEvent1;
import com.jallatec.newhdconcrete.entity.MessageEvent7;
import com.jallatec.newhdconcrete.entity.PassageWayEntity;
import com.jallatec.newhdconcrete.entity.StationAreaEntity;
import com.jallatec.newhdconcrete.entity.StationListEntity;
import com.jallatec.newhdconcrete.mvp.IContract;
import com.jallatec.newhdconcrete.mvp.home.contract.IStationAreaContract;
import com.jallatec.newhdconcrete.mvp.home.contract.IStationCarListContract;
import com.jallatec.newhdconcrete.mvp.home.presenter.IPositionCarPresenterImpl;
import com.jallatec.newhdconcrete.mvp.home.presenter.IStationAreaPresenterImpl;
import com.jallatec.newhdconcrete.mvp.home.presenter.IStationCarListPresenterImpl;
import com.jallatec.newhdconcrete.mvp.trajectory.TrackPlayActivity;
import com.jallatec.newhdconcrete.mvp.video.VideoListPlayActivity;
import com.jallatec.newhdconcrete.service.IGetMessageCallBack;
import com.jallatec.newhdconcrete.service.MqttMessageService;
import com.jallatec.newhdconcrete.service.MyServiceConnection;
import com.jallatec.newhdconcrete.utils.CommonMethod;
import com.jallatec.newhdconcrete.utils.DisplayUtil;
import com.jallatec.newhdconcrete.utils.Function;
import com.jallatec.newhdconcrete.utils.ParChange;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.ClearEditText;
import com.jallatec.newhdconcrete.view.recycler.CustomLinearLayoutManager;
import com.jallatec.newhdconcrete.view.recycler.MaxHeightRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 车辆实时位置监控
 *
 */
public class MonitorFragment extends BaseHomeFragment {


    private MapView mMapView;
    private AMap mAMap;
    private MaxHeightRecyclerView maxRecyclerview;
    private ClearEditText stationEditText;        // 输入站点名称
    private TextView stationTextView;             // 显示搜索站点名称
    /**
     * Created by initThreadHandler on the looper of mMarkerHandlerThread. Every overlay add or
     * move is posted here, so onCreateView creates it before any presenter exists.
     */
    private Handler mMarkerhandler;
    /**
     * Started once in initThreadHandler and quit in onDestroy. A HandlerThread can be started only
     * once, so each fragment instance gets its own thread through this initializer.
     */
    private HandlerThread mMarkerHandlerThread = new HandlerThread("addMarker");
    /**
     * Keyed by carId. The value is the car's marker, whose getObject is the plate Text and whose
     * Text.getObject is the CarInfoEntity. The handler thread writes it and main-thread listeners
     * read it, hence the concurrent map.
     */
    private ConcurrentHashMap<String, Marker> markerMap = new ConcurrentHashMap<>(); // 存放marker的数据结构
    /**
     * The marker last clicked or last given an info window. It stays null until then, which is why
     * the map click listener checks it.
     */
    private Marker currentMarker;
    /**
     * These three lists are filled only by the handler's ADD_TEXT, ADD_CIRCLE and ADD_POLYGON
     * cases and are emptied by clearAll. Copy-on-write lets the camera listener iterate them while
     * the handler thread adds to them. Car plate labels are never stored here.
     */
    private CopyOnWriteArrayList<Text> areaNameList = new CopyOnWriteArrayList<>();   // 区域名称文字
    private CopyOnWriteArrayList<Circle> circleList = new CopyOnWriteArrayList<>();   // 区域的绘制大圆
    private CopyOnWriteArrayList<Polygon> polygonList = new CopyOnWriteArrayList<>(); // 绘制任意多边形区域
    private IStationAreaPresenterImpl iStationAreaPresenter;
    private IStationCarListPresenterImpl iStationCarListPresenter;
    private IPositionCarPresenterImpl iPositionCarPresenter;
    private MyServiceConnection serviceConnection;
    public RelativeLayout recyclerRl;
    private StationCarListAdapter adapter;
    /**
     * selectCarId is set whenever a car is selected. OPERID is read from preferences in
     * initService. positionCar's getPar sends both, so OPERID is null until the service has been
     * set up.
     */
    private String selectCarId, OPERID;
    /**
     * Holds the return value of bindService. onDestroy unbinds only when it is true.
     */
    private boolean isBind;


    /**
     * Index into stationList used by every presenter's getPar, by the MQTT topic switch and by the
     * track and video intents. It starts at the first station.
     */
    private int stationPoistion = 0;    //选择当前的站点，做为选择切换站点的规则

    /**
     * Backs the station dropdown. initData refills it from baseList, and the station search
     * watcher replaces it with matching entries, so it is not always the full list.
     */
    private List<StationListEntity> stationList = new ArrayList<>();       // 站点名称数据结构
    // 模糊查询站点信息的适配器
    private StationListAdapter stationListAdapter = new StationListAdapter(stationList);
    RecyclerView recyclerView;

    /**
     * Full car list from the last car-list response. searchList receives the same entity objects,
     * so a setChecked or status change made through one list shows in the other.
     */
    private List<CarInfoEntity> StationCarList = new ArrayList<>();         //车辆信息集合
    /**
     * Cars currently shown in the bottom strip: all of StationCarList, or the plate-filtered
     * subset.
     */
    private List<CarInfoEntity> searchList = new ArrayList<>();             //当前车辆信息的模糊查询的集合
    /**
     * Plate filter box. A station switch clears it, and its watcher then refills searchList from
     * StationCarList.
     */
    EditText tvSelectLicencePlate;
    /**
     * Passed to CommonMethod.showInfoWindow each time an info window view is built.
     */
    private GeocodeSearch trackPlayGeocoderSearch; //地理编码与逆地理编码搜索

    // Mqtt 消息回执监听
    IGetMessageCallBack iGetMessageCallBack = new IGetMessageCallBack() {
        @Override
        public void getMessage(CarInfoEntity carInfoEntity){
            // Status update. Every StationCarList entry with this carId takes the new colour
            // status, and an ADD_MARKER message redraws its marker. The message carries the
            // incoming entity, not the list entry. A carId not in the list changes nothing.
            String carId = carInfoEntity.getCarId();
            for (int i = 0; i < StationCarList.size(); i++) {
                if (StationCarList.get(i).getCarId().equals(carId)) {
                    StationCarList.get(i).setPictureColorStatus(carInfoEntity.getPictureColorStatus());
                    // 刷新marker的状态
                    Message message = Message.obtain();
                    message.what = MarkerHandler.ADD_MARKER;
                    message.obj = carInfoEntity;
                    mMarkerhandler.sendMessage(message);
                }
            }

            // Updates the same flag on matching bottom-strip entries. The adapter is refreshed
            // once per match.
            for (int i = 0; i < searchList.size(); i++) {
                if (searchList.get(i).getCarId().equals(carId)) {
                    searchList.get(i).setPictureColorStatus(carInfoEntity.getPictureColorStatus());
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void getCallCarMessage(CallCarEntity callCarEntity){
            // A result of "0" means the reply carries data. Its fields are written onto the entity
            // held behind the car's existing marker, and the marker is redrawn. Cars without a
            // marker are ignored, and any other result only shows getErrDesc.
            String carId = callCarEntity.getCarId();
            if ("0".equals(callCarEntity.getResult())) {
                if (markerMap.get(carId)!=null){
                    Marker marker = markerMap.get(carId);
                    Text objText = (Text) marker.getObject();
                    CarInfoEntity car = (CarInfoEntity) objText.getObject();
                    // 设置信息
                    car.setMarsLon(callCarEntity.getMarsLon());
                    car.setMarsLat(callCarEntity.getMarsLat());
                    car.setSpeed(callCarEntity.getSpeed());
                    car.setTime(callCarEntity.getTime());
                    car.setAccFlag(callCarEntity.getAccFlag());
                    car.setDirection(callCarEntity.getDirection());
                    // The optional fields below are copied only when present. Empty strings and
                    // the literal text "null" count as absent, so a sparse reply never blanks a
                    // stored value.
                    if (callCarEntity.getCertId()!=null && !TextUtils.isEmpty(callCarEntity.getCertId())){
                        car.setCertId(callCarEntity.getCertId());
                    }
                    if (callCarEntity.getRecorderSpeed()!=null){
                        car.setRecorderSpeed(callCarEntity.getRecorderSpeed());
                    }
                    if (!TextUtils.isEmpty(callCarEntity.getOil()) && !"null".equals(callCarEntity.getOil())){
                        car.setOil(callCarEntity.getOil());
                    }
                    if (!TextUtils.isEmpty(callCarEntity.getCertColor()) && !"null".equals(callCarEntity.getCertColor())){
                        car.setCertColor(callCarEntity.getCertColor());
                    }

                    if (!TextUtils.isEmpty(callCarEntity.getBeaterStatus()) && !"null".equals(callCarEntity.getBeaterStatus())){
                        car.setBeaterStatus(callCarEntity.getBeaterStatus());
                    }

                    if (!TextUtils.isEmpty(callCarEntity.getPositionResult()) && !"null".equals(callCarEntity.getPositionResult())){
                        car.setPositionResult(callCarEntity.getPositionResult());
                        // The check reads the positionResult just copied. Turn count and roll
                        // angle are copied only when it is not "0", and stay untouched when the
                        // reply has no positionResult.
                        if (!"0".equals(car.getPositionResult())){
                            car.setTrunTimes(callCarEntity.getTrunTimes());
                            car.setRollAngle(callCarEntity.getRollAngle());
                        }
                    }

                    // car is the very object held by the marker's label, changed in place above.
                    // The handler redraws from it.
                    Message message = Message.obtain();
                    message.what = MarkerHandler.ADD_MARKER;
                    message.obj = car;
                    mMarkerhandler.sendMessage(message);
                }

            } else {
                Toa.showShort(callCarEntity.getErrDesc());
            }

        }

        @Override
        public void getAlarmAdd(String  addAlarm) {
            Logger.e("收到报警消息----"+addAlarm);
            EventBus.getDefault().postSticky(new MessageEvent7(1,addAlarm));
        }

        @Override
        public void getAlarmClose(String  closeAlarm) {
            Logger.e("减少报警消息----"+closeAlarm);
            EventBus.getDefault().postSticky(new MessageEvent7(2,closeAlarm));
        }

    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initView binds the map before initThreadHandler creates the handler, and
        // the handler exists before the presenters whose success callbacks post to it. The
        // presenters are only constructed here. Their getMessage calls come from getMessageInfo,
        // selectCar and the refresh and item-click listeners.
        View view = inflater.inflate(R.layout.fragment_monitor, container, false);
        Logger.e("monitor_createView");
        initView(view,savedInstanceState);
        initThreadHandler();
        getStationArea();
        getStationCarList();
        positionCar();

        return view;
    }

    /**
     * Needs at least one station in baseList. initData fills stationList first, and the first
     * station's group key goes to the connection together with the topic stored under
     * "appUserSubscribe" before bindService. The message callback is attached to the connection
     * after the bind call.
     */
    private void initService() {
        initData();
        Logger.e("准备启动Service,准备加载车辆信息，围栏信息");
        String topic = PrefsUtil.getInstance(getContext()).getString("appUserSubscribe");
        String groupKey = (stationList.get(0)).getGroupKey();
        OPERID = PrefsUtil.getInstance(mainActivity).getString("key_operId");
        Intent intent = new Intent(mainActivity, MqttMessageService.class);
        serviceConnection = new MyServiceConnection();
        serviceConnection.ISetTopic(topic, groupKey);
        isBind = mainActivity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        serviceConnection.IGetMessageCallBack(iGetMessageCallBack);
    }

    /**
     * Reloads the cars, then the areas, for whatever station stationPoistion points at now.
     */
    private void getMessageInfo() {
        iStationCarListPresenter.getMessage();
        iStationAreaPresenter.getMessage();
    }

    /**
     * Delivered on the main thread. Being sticky, it also reaches this fragment if it registers
     * after the post. Type 1 is posted by the station dropdown, and type 3 starts the service.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getActivityMsg(MessageEvent1 event) {
        if (event.getType() == 1) {
            // 切换站点消息
            Logger.e("切换搅拌站的消息");
            PrefsUtil.getInstance(mainActivity).getString("key_station");
            // The target index was saved under this key by the dropdown's item click, as a
            // position in baseList.
            int position = PrefsUtil.getInstance(mainActivity).getInt("key_station_position");
            if (mAMap != null) {
                initData();
                if (serviceConnection.getMqttService() != null) {
                    // Unsubscribing must come before stationPoistion changes, because the old
                    // group key is looked up through the old index. The new key is then subscribed
                    // and stored with setMyTopic2.
                    serviceConnection.getMqttService().unSubscribe(stationList.get(stationPoistion).getGroupKey());
                    stationPoistion = position;
                    serviceConnection.getMqttService().subscribe(stationList.get(stationPoistion).getGroupKey());
                    serviceConnection.getMqttService().setMyTopic2(stationList.get(stationPoistion).getGroupKey());
                }
                getMessageInfo();
            }

            if (tvSelectLicencePlate != null) {
                tvSelectLicencePlate.setText("");
            }
        } else if (event.getType() == 3){
            initService();
        }
    }

    // 加载站点个数，确定当前站点
    private void initData() {
        stationList.clear();
        init();
        stationList.addAll(baseList);
        // The guard compares against stationPoistion. checkStation then marks the chosen entry, or
        // marks none if the index is past the end.
        if (stationList.size() > stationPoistion) {
            stationTextView.setText(stationList.get(p).getStationName());
        }
        checkStation(p);
    }

    // 展示车辆到地图上
    private void showMarkerToMap(CarInfoEntity car, String carId) {
        double marsLat = car.getMarsLat();      // 纬度
        double marsLon = car.getMarsLon();      // 经度
        LatLng latLng = new LatLng(marsLat, marsLon);
        String direction = car.getDir();        // 车辆方向
        if (TextUtils.isEmpty(car.getDir())) {
            direction = "0";
        }
        //状态
        String status = car.getPictureColorStatus();
        MarkerOptions markerOptions = getMarkerOptions(latLng, direction, status,false);

        String selfId = car.getSelfId();   //个体识别号
        if (TextUtils.isEmpty(selfId)){
            selfId = car.getCertId();
            if (TextUtils.isEmpty(selfId)){
                selfId =carId;
            }
        }

        // For an existing marker, the car is moved rather than re-added. selfId, certId, list,
        // certColor and groupName are taken from the stored entity and overwrite the incoming
        // values. The label keeps the stored selfId when set, otherwise the stored certId, then
        // carId.
        if (markerMap.get(carId)!=null){
            Marker carMarker = markerMap.get(carId);
            Text carTextOptions = (Text) carMarker.getObject();
            CarInfoEntity car1 = (CarInfoEntity) carTextOptions.getObject();
            car.setSelfId(car1.getSelfId());
            car.setCertId(car1.getCertId());
            car.setList(car1.getList());
            car.setCertColor(car1.getCertColor());
            car.setGroupName(car1.getGroupName());
            // 移动
            carMarker.setMarkerOptions(markerOptions);
            carTextOptions.setText(TextUtils.isEmpty(car1.getSelfId()) ? (TextUtils.isEmpty(car1.getCertId()) ? carId : car1.getCertId()) : car1.getSelfId());
            carTextOptions.setPosition(getTextLatLng(markerOptions, latLng));
            carTextOptions.setObject(car);
            carMarker.setObject(carTextOptions);
            // When this car's info window is open, the camera recentres and the window is shown
            // again so it follows the car to its new spot.
            if (carMarker.isInfoWindowShown()){
                positioningCenter(latLng.latitude,latLng.longitude);
                carMarker.showInfoWindow();
                carMarker.setPosition(latLng);
            }else {
                carMarker.setPosition(latLng);
            }
        } else {
            // New car: the label is placed just under the icon, and the marker grows from scale 0
            // to 1 over one second. The links text→car and marker→text are set before the marker
            // is stored in markerMap, so other code never finds a marker without them.
            TextOptions textOptions = getTextOptions(selfId, 12, getTextLatLng(markerOptions, latLng)); // 车牌
            Marker marker = mAMap.addMarker(markerOptions);
            Animation markerAnimation = new ScaleAnimation(0, 1, 0, 1);
            markerAnimation.setDuration(1000L); //设置动画时间 单位毫秒
            marker.setAnimation(markerAnimation);
            marker.startAnimation();
            Text text = mAMap.addText(textOptions);
            text.setObject(car);
            marker.setObject(text);
            markerMap.put(carId, marker);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView must receive each lifecycle call; this one and the onResume, onPause and
        // onDestroy calls forward them.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("onResume");
        mMapView.onResume();
        // serviceConnection exists only after initService, and its service only once connected, so
        // the reconnect runs only then.
        if (serviceConnection != null && serviceConnection.getMqttService() != null) {
            Logger.e("查询Mqtt连接状态");
            serviceConnection.getMqttService().doClientConnection();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.e("onDestroy");
        // Queued overlay messages are dropped and the looper quit before the map is cleared and
        // destroyed, so no pending add runs against a destroyed map.
        mMarkerhandler.removeCallbacksAndMessages(null);
        mMarkerHandlerThread.quit();
        if (mAMap != null) {
            mAMap.clear();
        }
        mMapView.onDestroy();
        if (isBind) {
            Logger.e("Activity销毁，关闭连接");
            // The callback is detached before unbinding, so the service no longer calls into this
            // fragment.
            serviceConnection.setIGetMessageCallBackNull();
            mainActivity.unbindService(serviceConnection); // 解绑服务,销毁服务
        }
    }


    // 获取车辆集合
    public void getStationCarList() {
        // success hands the list to sendMessage. getPar sends the current station's groupId and
        // stationName with pageNum and pageSize both "0".
        iStationCarListPresenter = new IStationCarListPresenterImpl(mainActivity, new IStationCarListContract.IView() {
            @Override
            public void success(List<CarInfoEntity> list) {
                sendMessage(list);
            }

            @Override
            public String getPar() {
                Map<String, Object> map = new HashMap<>();
                map.put("groupId", stationList.get(stationPoistion).getGroupId());
                map.put("stationName", stationList.get(stationPoistion).getStationName());
                map.put("pageNum", "0");
                map.put("pageSize", "0");
                String json = JSON.toJSONString(map);
                Logger.e("参数：" + json);
                return json;
            }

            @Override
            public void showErrInfo(String errInfo) {
                Toa.showShort(errInfo);
            }

        });
    }

    /**
     * An empty list shows a toast and still runs the rest, leaving the map and both lists empty.
     * Old markers are removed on the calling thread before the redraw is queued. The message
     * carries a copy, so later changes to StationCarList do not alter the batch being drawn.
     */
    private void sendMessage(List<CarInfoEntity> list) {
        if (list.size() == 0) {
            Toa.showShortTop(mainActivity, "暂无车辆信息");
        }
        if (StationCarList.size()>0){
            StationCarList.clear();
        }
        clearMarker();
        if (searchList.size()>0){
            searchList.clear();
        }
        StationCarList.addAll(list);
        searchList.addAll(list);
        Message message = Message.obtain();
        message.what = MarkerHandler.ADD_ALL_MARKER_LIST;
        message.obj = new ArrayList<>(StationCarList);
        mMarkerhandler.sendMessage(message);
        adapter.notifyDataSetChanged();
    }

    public void positionCar() {
        // success ignores its result. getPar sends the selected carId, the operator id from
        // initService and subCode "0".
        iPositionCarPresenter = new IPositionCarPresenterImpl(getContext(), new IContract.IView() {
            @Override
            public void success(String result) {

            }

            @Override
            public String getPar() {
                Map<String, Object> map = new HashMap<>();
                map.put("carId", selectCarId);
                map.put("operId", OPERID);
                map.put("subCode", "0");
                String json = JSON.toJSONString(map);
                return json;
            }

            @Override
            public void showErrInfo(String errInfo) {
                Toa.showShort(errInfo);
            }

        });
    }


    // 获取区域信息
    public void getStationArea() {
        // Unlike the car list, getPar returns the bare groupId string rather than JSON. success
        // removes all area overlays before drawing the new set, so areas from different stations
        // never mix.
        iStationAreaPresenter = new IStationAreaPresenterImpl(getContext(), new IStationAreaContract.IView() {
            @Override
            public void success(List<StationAreaEntity> list) {
                clearAll();
                selectPainting(list);
            }

            @Override
            public String getPar() {
                String groupId = stationList.get(stationPoistion).getGroupId();
                return groupId;
            }

            @Override
            public void showErrInfo(String errInfo) {
                Toa.showShort(errInfo);
            }

        });
    }


    private void initView(View view, Bundle savedInstanceState) {
        stationTextView = view.findViewById(R.id.station_text_view);

        stationEditText = view.findViewById(R.id.station_edit_text);
        stationEditText.addTextChangedListener(new MfuzzyQueryTextChangeListener());

        maxRecyclerview = view.findViewById(R.id.max_recyclerView);
        recyclerRl = view.findViewById(R.id.recycler_rl);
        // Tapping the dropdown's backdrop closes it: the title comes back, the search box hides
        // and the keyboard closes.
        recyclerRl.setOnClickListener(v -> {
            if (recyclerRl.isShown()) {
                stationTextView.setVisibility(View.VISIBLE);
                stationEditText.setVisibility(View.GONE);
                recyclerRl.setVisibility(View.GONE);
                Function.HideKeyboard(stationEditText);
            }
        });

        maxRecyclerview.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        maxRecyclerview.setAdapter(stationListAdapter);
        stationListAdapter.setOnItemClickListener((view1, position) -> {
            // position indexes the possibly filtered stationList. Matching by groupId turns it
            // back into an index in baseList, which is what is saved and later read by
            // getActivityMsg. Example: filtered row 0 that is baseList entry 5 saves 5.
            for (int i = 0; i < baseList.size(); i++) {
                if (stationList.get(position).getGroupId().equals(baseList.get(i).getGroupId())) {
                    PrefsUtil.getInstance(mainActivity).saveInt("key_station_position", i);
                }
            }
            stationTextView.setVisibility(View.VISIBLE);
            stationEditText.setVisibility(View.GONE);
            recyclerRl.setVisibility(View.GONE);
            Function.HideKeyboard(stationEditText);
            // The sticky type-1 MessageEvent1 is the event getActivityMsg treats as a station
            // switch.
            EventBus.getDefault().postSticky(new MessageEvent1(1));
        });
        stationTextView.setOnClickListener(v -> {
            int titlePosition = PrefsUtil.getInstance(mainActivity).getInt("key_station_position");
            maxRecyclerview.scrollToPosition(titlePosition);
            stationListAdapter.notifyDataSetChanged();
            recyclerRl.setVisibility(View.VISIBLE);
            stationTextView.setVisibility(View.GONE);
            stationEditText.setVisibility(View.VISIBLE);
            stationEditText.setFocusable(true);
            stationEditText.setFocusableInTouchMode(true);
            stationEditText.requestFocus();
            // Clearing the text fires MfuzzyQueryTextChangeListener, which restores the full
            // station list before the user types.
            stationEditText.setText("");
            Function.showSoftKeyboard(mainActivity);// 弹出软键盘
        });
        ImageView refresh_image_view = view.findViewById(R.id.refresh_image_view);
        refresh_image_view.setOnClickListener(v -> {
            // Centres on each checked car in the strip and asks for its position. Item clicks
            // leave at most one checked. With none checked it only shows a toast.
            boolean select = false;
            for (int i = 0; i < searchList.size(); i++) {
                if (searchList.get(i).isChecked()) {
                    selectCarId = searchList.get(i).getCarId();
                    toMarker(selectCarId);
                    iPositionCarPresenter.getMessage();
                    select = true;
                }
            }

            if (!select) {
                Toa.showShortTop(mainActivity, "请先选择车辆");
            }

            //添加动画
            ObjectAnimator animator = ObjectAnimator.ofFloat(refresh_image_view, "rotation", 0f, 720f);
            animator.setDuration(2000);
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

        });
        mMapView = view.findViewById(R.id.monitor_map_view);
        // MapView.onCreate must receive the saved state before initAmap calls getMap.
        mMapView.onCreate(savedInstanceState);


        initAmap();

        // 初始化导航按钮
        initBottomWindow(view);

    }

    // 切换站点，美化样式
    private void checkStation(int currentStationPostion) {
        // Afterwards only the given index is checked, or none when the index is outside the list.
        for (int i = 0; i < stationList.size(); i++) {
            if (i == currentStationPostion) {
                stationList.get(currentStationPostion).setCheck(true);
            } else {
                if (stationList.get(i).isCheck()) {
                    stationList.get(i).setCheck(false);
                }
            }
        }
        stationListAdapter.notifyDataSetChanged();
    }

    public void initBottomWindow(View view) {
        ImageView home_traffic_image = view.findViewById(R.id.home_traffic_image);
        // Toggles the map's traffic layer and swaps the button image to match.
        home_traffic_image.setOnClickListener(v -> {
            if (mAMap.isTrafficEnabled()) {
                mAMap.setTrafficEnabled(false);
                home_traffic_image.setBackgroundResource(R.mipmap.new_traffic_none);
            } else {
                mAMap.setTrafficEnabled(true);
                home_traffic_image.setBackgroundResource(R.mipmap.new_traffic_show);
            }
        });
        NestedScrollView nestedScrollView = view.findViewById(R.id.nestedScrollView);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(nestedScrollView);
        // Collapsed, the sheet shows 65dp. Because the sheet starts expanded, the traffic button
        // starts 120dp above its resting place.
        int mPeekHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, getResources().getDisplayMetrics()); //收缩时截取高度
        int metrice = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());

        behavior.setPeekHeight(mPeekHeight);
        home_traffic_image.setTranslationY(-metrice);
        behavior.setHideable(false);// 设置是否可以隐藏
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // 拖动过程中跟随偏移移动路况按钮
                float halfExpandedRatio;
                // slideOffset runs from 0 to 1 between collapsed and expanded, and below 0 under
                // collapsed. Below 0 the product is negative, so the button returns to 0. Example:
                // offset 0.25 on an 800px sheet gives 200px, and the button moves up 200px if that
                // is within 120dp.
                if (slideOffset >= 0.0F) { //在偏移基准线之上，相对于展开时
                    halfExpandedRatio = (float) bottomSheet.getHeight();
                } else { //在偏移基准线之下，相对于折叠时
                    halfExpandedRatio = (float) behavior.getPeekHeight();
                }

                float offset = slideOffset * halfExpandedRatio;
                // Past 120dp no update is made, so the button stays where it was last set.
                if (offset < 0.0F) {
                    home_traffic_image.setTranslationY(0);
                } else if (offset <= metrice) {
                    home_traffic_image.setTranslationY(-offset);
                }
            }
        });
        recyclerView = view.findViewById(R.id.recyclerView);
        // Two spans, then horizontal orientation: the car strip is two rows that scroll sideways.
        // The arrow buttons scroll it 400px each way.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setOrientation(StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        adapter = new StationCarListAdapter(searchList, getContext());
        recyclerView.setAdapter(adapter);
        ImageView leftImageView = view.findViewById(R.id.left_image);
        leftImageView.setOnClickListener(v -> {
            recyclerView.smoothScrollBy(-400, 0);
        });
        ImageView rightImageView = view.findViewById(R.id.right_image);
        rightImageView.setOnClickListener(v -> {
            recyclerView.smoothScrollBy(400, 0);
        });

        adapter.setOnItemClickListener(new StationCarListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(StationCarListAdapter.ViewHolder baseViewHolder, int position) {
                // Tapping a checked car unchecks it. Tapping another car checks it, unchecks all
                // others, centres the map on it and asks for its position. At most one car stays
                // checked.
                boolean isChecked = searchList.get(position).isChecked();
                for (int i = 0; i < searchList.size(); i++) {
                    if (i == position) {
                        if (isChecked) {
                            searchList.get(position).setChecked(false);
                        } else {
                            selectCarId = searchList.get(position).getCarId();
                            searchList.get(position).setChecked(true);
                            toMarker(selectCarId);
                            iPositionCarPresenter.getMessage();
                        }
                    } else {
                        if (searchList.get(i).isChecked()) {
                            searchList.get(i).setChecked(false);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLongClick(StationCarListAdapter.ViewHolder baseViewHolder, int position) {

            }

        });

        //添加模糊查询接口
        tvSelectLicencePlate = (EditText) view.findViewById(R.id.tv_select_licence_plate);
        tvSelectLicencePlate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty query unchecks every car and keeps those whose certId, or non-empty
                // selfId, contains the text. Example: "A12" matches certId "XA123". An empty query
                // restores all cars and leaves their check marks as they are.
                searchList.clear();
                if (!"".equals(s.toString())) {
                    for (int i = 0; i < StationCarList.size(); i++) {
                        String CertId = StationCarList.get(i).getCertId();
                        String SelfId = StationCarList.get(i).getSelfId();
                        StationCarList.get(i).setChecked(false);
                        if (CertId.contains(s.toString()) || (!TextUtils.isEmpty(SelfId) && SelfId.contains(s.toString()))) {
                            searchList.add(StationCarList.get(i));
                        }
                    }
                } else {
                    searchList.addAll(StationCarList);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    // 选择车辆点亮
    public void selectCar(String certId) {
        // The argument is compared with each car's carId. Every car is unchecked, the match is
        // checked and scrolled into view, then the map centres on it and its position is
        // requested.
        selectCarId = certId;
        for (int i = 0; i < searchList.size(); i++) {
            String carId = searchList.get(i).getCarId();
            if (searchList.get(i).isChecked()) {
                searchList.get(i).setChecked(false);
            }
            if (carId.equals(certId)) {
                recyclerView.scrollToPosition(i);
                searchList.get(i).setChecked(true);
            }
        }
        adapter.notifyDataSetChanged();
        toMarker(selectCarId);
        iPositionCarPresenter.getMessage();
    }

    private void toMarker(String carId) {
        // Does nothing when the car has no marker. Z-index 1000 draws it above the other markers,
        // and showInfoWindow builds its window through the adapter set in initAmap.
        Marker marker = markerMap.get(carId);
        if (marker != null) {
            Text text = (Text) marker.getObject();
            CarInfoEntity car = (CarInfoEntity) text.getObject();
            positioningCenter(car.getMarsLat(), car.getMarsLon());
            marker.setZIndex(1000);
            if (!marker.isInfoWindowShown()) {
                marker.showInfoWindow();
            }
        }
    }

    // 图标设置
    private MarkerOptions getMarkerOptions(LatLng latLng, String direction, String currentStatus,boolean isBig) {
        // The icon is centred on the point, and the rotation is 360 minus the heading, e.g.
        // heading 90 gives 270. direction must parse as a float. Every caller here passes false,
        // so the small status icons are used.
        MarkerOptions markerOptions = new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(latLng)
                .title("title")
                .snippet("content")
                .draggable(false)
                .rotateAngle(360 - Float.parseFloat(direction));
        if (!isBig){
            return markerOptions.icon(BitmapDescriptorFactory.fromResource(ParChange.getSmallCarState(currentStatus)));
        }else {
            return markerOptions.icon(BitmapDescriptorFactory.fromResource(ParChange.getBigCarState(currentStatus)));
        }

    }

    private LatLng getTextLatLng(MarkerOptions markerOptions, LatLng latLng) {
        // Projects the car to screen pixels, moves down by half the icon height plus 13px, and
        // converts back, so the label sits just under the icon. Example: car at (500,800) with a
        // 40px icon gives (500,833). The result depends on zoom, so the camera listener recomputes
        // it.
        float icon_height = markerOptions.getIcon().getHeight();
        Projection projection = mAMap.getProjection();
        Point mapPoint = projection.toScreenLocation(latLng);
        float offset = (icon_height / 2);
        int textAnchorX = mapPoint.x;
        int textAnchorY = (int) (mapPoint.y + offset);
        Point textPoint = new Point(textAnchorX, textAnchorY + 13);
        return projection.fromScreenLocation(textPoint);
    }

    private TextOptions getTextOptions(String licensePlate, int fontSize, LatLng latLng) {
        // The size is given in sp and converted to pixels for the current screen.
        return new TextOptions()
                .text(licensePlate)
                .fontSize(DisplayUtil.sp2px(mainActivity, fontSize))
                .backgroundColor(ContextCompat.getColor(mainActivity, R.color.car_bg_color))
                .fontColor(ContextCompat.getColor(mainActivity, R.color.colors_text13))
                .position(latLng)
                .align(32, 4);
    }

    // 清除maker
    public void clearMarker() {
        // Removes both the plate label and the marker for each car, then empties the map. It runs
        // on the caller's thread, not the handler.
        for (Map.Entry<String, Marker> entry : markerMap.entrySet()) {
            Marker marker = entry.getValue();
            Text text = (Text) marker.getObject();
            text.remove();
            text.destroy();
            marker.remove();
            marker.destroy();
        }
        markerMap.clear();
    }

    // 清除地图所有覆盖物
    private void clearAll() {
        // Only area labels, circles and polygons are removed. Car markers and their plate labels
        // stay.
        for (Text text : areaNameList) {
            text.remove();
            text.destroy();
        }
        areaNameList.clear();

        for (Circle circle : circleList) {
            circle.remove();
        }

        circleList.clear();

        for (Polygon polygon : polygonList) {
            polygon.remove();
        }

        polygonList.clear();
    }


    /**
     * 绘制区域 type = 0 ,多边形; type = 1,圆形; type = 2，矩形
     *
     */
    private void selectPainting(List<StationAreaEntity> listResult) {
        // Areas with purpose "0" also move the camera to zoom 16.3: to the centroid when they have
        // more than two points, else to the first point. Shapes and labels are posted to the
        // handler, but the camera move happens on the calling thread.
        for (StationAreaEntity area : listResult) {
            String purpose = area.getPurpose();
            if ("0".equals(purpose)){ // 移动地图到该区域
                List<LatLngEntity> list = JSON.parseArray(area.getPointList(), LatLngEntity.class);
                if (list.size() > 0) {
                    LatLng latLng = new LatLng(Double.parseDouble(list.get(0).getLat()), Double.parseDouble(list.get(0).getLon()));
                    List<LatLng> latLngs = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        LatLng mLatLng = new LatLng(Double.parseDouble(list.get(i).getLat()), Double.parseDouble(list.get(i).getLon()));
                        latLngs.add(mLatLng);
                    }
                    if (latLngs.size()>2){
                        latLng = CommonMethod.getCenterOfGravityPoint(latLngs); //多点计算中心点
                    }
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.3f));
                }
            }

            int colorArea = ParChange.GetColorArea(purpose);
            int strokeColorArea = ParChange.GetStrokeColorArea(purpose);

            // A circle uses its first point as the centre and getRadius as the radius. Other
            // points are ignored.
            if (1 == area.getAreaType()) {  // 圆
                List<LatLngEntity> list = JSON.parseArray(area.getPointList(), LatLngEntity.class);
                if (list.size() > 0) {
                    LatLng latLng = new LatLng(Double.parseDouble(list.get(0).getLat()), Double.parseDouble(list.get(0).getLon()));
                    // addCircle:
                    // 参数1: 中心位置
                    // 参数2: 半径
                    // 参数3，4 填充和边线颜色
                    CircleOptions circleOptions = new CircleOptions()
                            .center(latLng)
                            .radius(area.getRadius())
                            .fillColor(ContextCompat.getColor(mainActivity, colorArea))
                            .strokeColor(ContextCompat.getColor(mainActivity, strokeColorArea))
                            .strokeWidth(6f);

                    Message message = Message.obtain();
                    message.obj = circleOptions;
                    message.what = MarkerHandler.ADD_CIRCLE;
                    mMarkerhandler.sendMessage(message);
                    //  覆盖物描述
                    TextOptions textOptions = new TextOptions().text(area.getAreaName())
                            .fontSize(DisplayUtil.sp2px(mainActivity, 14)) // 字号
                            .backgroundColor(ContextCompat.getColor(mainActivity, R.color.building_describe_bg_color))
                            .fontColor(ContextCompat.getColor(mainActivity, R.color.building_describe_font_color))
                            .position(latLng);
                    sendText2Handler(textOptions);
                }
            } else {
                int areatype = area.getAreaType();
                List<LatLng> latLngs = new ArrayList<>();
                List<LatLngEntity> list = JSON.parseArray(area.getPointList(), LatLngEntity.class);
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        LatLng latLng = new LatLng(Double.parseDouble(list.get(i).getLat()), Double.parseDouble(list.get(i).getLon()));
                        latLngs.add(latLng);
                    }
                    // Needs at least two points. Example: corners (30.0,120.0) and (30.1,120.2)
                    // become (30.0,120.0), (30.0,120.2), (30.1,120.2), (30.1,120.0).
                    if (2 == areatype) { // 矩形，由两个对角点补全四个顶点
                        LatLng latLng1 = latLngs.get(0);
                        LatLng latLng2 = latLngs.get(1);
                        latLngs.clear();
                        latLngs.add(latLng1);
                        latLngs.add(new LatLng(latLng1.latitude, latLng2.longitude));
                        latLngs.add(latLng2);
                        latLngs.add(new LatLng(latLng2.latitude, latLng1.longitude));
                    }
                    // 参数1，顶点集合
                    // 参数2，3 填充颜色和边线颜色
                    PolygonOptions polygonOptions = new PolygonOptions()
                            .addAll(latLngs)
                            .fillColor(ContextCompat.getColor(mainActivity, colorArea))
                            .strokeColor(ContextCompat.getColor(mainActivity, strokeColorArea))
                            .strokeWidth(6f);
                    Message message = Message.obtain();
                    message.obj = polygonOptions;
                    message.what = MarkerHandler.ADD_POLYGON;
                    mMarkerhandler.sendMessage(message);
                    // 覆盖物描述，位于多边形中心点
                    TextOptions textOptions = new TextOptions()
                            .fontSize(DisplayUtil.sp2px(mainActivity, 14))
                            .backgroundColor(ContextCompat.getColor(mainActivity, R.color.building_describe_bg_color))
                            .fontColor(ContextCompat.getColor(mainActivity, R.color.building_describe_font_color))
                            .text(area.getAreaName())
                            .position(CommonMethod.getCenterOfGravityPoint(latLngs));
                    sendText2Handler(textOptions);
                }
            }
        }
    }

    /**
     * ADD_TEXT stores the added label in areaNameList, so clearAll and the zoom rules apply to it.
     */
    private void sendText2Handler(TextOptions textOptions) {
        Message message = Message.obtain();
        message.obj = textOptions;
        message.what = MarkerHandler.ADD_TEXT;
        mMarkerhandler.sendMessage(message);
    }

    /**
     * ======================================地图相关方法======================================
     */
    private void initAmap() {
        // getMap needs mMapView.onCreate to have run first, which initView ensures.
        mAMap = mMapView.getMap();
        trackPlayGeocoderSearch = new GeocodeSearch(mainActivity);
        // 根据缩放级别控制区域名称、区域覆盖物的显示或隐藏，并重新定位车牌文字
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Area names show only above zoom 14.9, and circles and polygons above 14.
                // Example: at zoom 14.5 the shapes show without names. Both branches re-place
                // every plate label, since getTextLatLng's pixel offset covers a different
                // distance at each zoom.
                if (cameraPosition.zoom > 14.9f) {
                    for (Text areaName : areaNameList) {
                        areaName.setVisible(true);
                    }
                } else {
                    for (Text areaName : areaNameList) {
                        areaName.setVisible(false);
                    }
                }
                if (cameraPosition.zoom > 14f) {
                    for (Circle circle : circleList) {
                        circle.setVisible(true);
                    }
                    for (Polygon polygon : polygonList) {
                        polygon.setVisible(true);
                    }
                    // 车牌移动
                    for (Map.Entry<String, Marker> entry : markerMap.entrySet()) {
                        Marker carMarker = entry.getValue();
                        Text carTextOptions = (Text) carMarker.getObject();
                        carTextOptions.setPosition(getTextLatLng(carMarker.getOptions(),carMarker.getPosition()));
                    }
                } else {
                    for (Circle circle : circleList) {
                        circle.setVisible(false);
                    }
                    for (Polygon polygon : polygonList) {
                        polygon.setVisible(false);
                    }

                    // 车牌移动
                    for (Map.Entry<String, Marker> entry : markerMap.entrySet()) {
                        Marker carMarker = entry.getValue();
                        Text carTextOptions = (Text) carMarker.getObject();
                        carTextOptions.setPosition(getTextLatLng(carMarker.getOptions(),carMarker.getPosition()));
                    }
                }
            }
        });

        UiSettings settings = mAMap.getUiSettings();
        settings.setZoomControlsEnabled(false); //不设置缩放按钮
        settings.setLogoBottomMargin(300);
        settings.setRotateGesturesEnabled(false); // 旋转
        settings.setTiltGesturesEnabled(false); //倾斜

        // 设置Marke点击监听器
        mAMap.setOnMarkerClickListener(marker -> {
            //调用方法可以获取放在点的object类型的自定义对象，然后对自定义对象进行强制类型转换
            Text text = (Text) marker.getObject();
            currentMarker = marker;
            marker.showInfoWindow();
            CarInfoEntity carInfoEntity = (CarInfoEntity) text.getObject();
            double marsLat = carInfoEntity.getMarsLat();
            double marsLon = carInfoEntity.getMarsLon();
            positioningCenter(marsLat, marsLon);

            return true;
        });
        // 设置infoWindow的展示
        mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                View infoView = LayoutInflater.from(getContext()).inflate(R.layout.info_window_position_marker1, null);
                currentMarker = marker;
                toActivity(marker, infoView);

                CommonMethod.showInfoWindow(marker, infoView, mainActivity, trackPlayGeocoderSearch);
                return infoView;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View infoView = LayoutInflater.from(getContext()).inflate(R.layout.info_window_position_marker1, null);
                currentMarker = marker;
                toActivity(marker, infoView);

                CommonMethod.showInfoWindow(marker, infoView, mainActivity, trackPlayGeocoderSearch);

                return infoView;
            }

        });
        // A map tap closes the open window and resets the marker's icon. Nothing happens before
        // any marker has been recorded.
        mAMap.setOnMapClickListener(latLng -> {
            if (currentMarker == null) {
                return;
            }
            if (currentMarker.isInfoWindowShown()) {
                hideMarker();
                currentMarker.hideInfoWindow();
            }
        });
    }

    private void positioningCenter(double marsLat, double marsLon) {
        // 需要向下移动一点，看到infoWindow
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(marsLat + 0.001, marsLon), 16.3f));
    }

    /**
     * Requires currentMarker to be set. The icon goes back to the small icon for the car's current
     * status.
     */
    public void hideMarker() {
        Text text = (Text) currentMarker.getObject();
        CarInfoEntity carInfoEntity = (CarInfoEntity) text.getObject();
        String status = carInfoEntity.getPictureColorStatus();        // 车辆状态
        currentMarker.setIcon(BitmapDescriptorFactory.fromResource(ParChange.getSmallCarState(status)));
    }

    private void toActivity(Marker marker, View infoView) {
        Text text = (Text) marker.getObject();
        CarInfoEntity car = (CarInfoEntity) text.getObject();  // 车辆信息
        String certId = car.getCertId(); // 车牌号
        // selfId is passed to the track screen only when the car has a plate number, and stays
        // empty otherwise.
        String selfId = "";
        // 有车牌号时才传个体识别号
        if (!TextUtils.isEmpty(certId)) {
            selfId = car.getSelfId();
        }
        ImageView goto_trace = infoView.findViewById(R.id.goto_trace);
        String finalSelfId = selfId;
        goto_trace.setOnClickListener(v -> {
            Intent intent = new Intent(mainActivity, TrackPlayActivity.class);
            intent.putExtra("certId", certId);
            intent.putExtra("certColor", car.getCertColor());
            intent.putExtra("groupId", stationList.get(stationPoistion).getGroupId());
            intent.putExtra("selfId", finalSelfId);
            startActivity(intent);
        });
        ImageView goto_video = infoView.findViewById(R.id.goto_video);
        // The video button shows only when the car's list parses to at least one PassageWayEntity.
        if (!TextUtils.isEmpty(car.getList())) {
            List<PassageWayEntity> passageWayList = JSON.parseArray(car.getList(), PassageWayEntity.class);
            if (passageWayList.size() > 0) {
                goto_video.setVisibility(View.VISIBLE);
            } else {
                goto_video.setVisibility(View.GONE);
            }
        } else {
            goto_video.setVisibility(View.GONE);
        }
        goto_video.setOnClickListener(v -> {
            // Status "99" and status "0" each stop the video screen with a toast. Otherwise the
            // whole entity goes to it as Gson JSON.
            if ("99".equals(car.getPictureColorStatus())) {
                Toa.showShort("车辆离线，无法查看实时视频！");
                return;
            }
            if ("0".equals(car.getPictureColorStatus())) {
                Toa.showShort("车辆熄火，无法查看实时视频！");
                return;
            }
            Intent intent = new Intent(mainActivity, VideoListPlayActivity.class);
            Gson gson = new Gson();
            String json = gson.toJson(car);
            intent.putExtra("groupId", stationList.get(stationPoistion).getGroupId());
            intent.putExtra("carEntity", json);
            startActivity(intent);
        });
    }
    /**
     * ======================================地图相关方法======================================
     */
    private void initThreadHandler() {
        // Must be called once: the thread has to be started before getLooper, which waits until
        // the looper is ready.
        mMarkerHandlerThread.start();
        mMarkerhandler = new MarkerHandler(mMarkerHandlerThread.getLooper());
    }

    /**
     * +-------------------------------------------------------------+
     * | 自定义handler消息传递，在线程中添加maker、infoWindow、区域等 |
     * +-------------------------------------------------------------+
     */
    class MarkerHandler extends Handler {

        /**
         * A message's what value picks the action and obj carries its data: a CarInfoEntity, a
         * List of them, TextOptions, CircleOptions or PolygonOptions.
         */
        final static int ADD_MARKER = 0;
        final static int ADD_ALL_MARKER_LIST = 1;
        final static int ADD_TEXT = 2;
        final static int ADD_CIRCLE = 3;
        final static int ADD_POLYGON = 4;

        MarkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADD_MARKER:
                    // 透传过来发送code是车辆信息
                    CarInfoEntity carInfoEntity = (CarInfoEntity) msg.obj;
                    //依据车辆id来更新
                    String carId = carInfoEntity.getCarId();
                    // The marker may be null for a new car. The entity returned by
                    // CommonMethod.addMarkerMap, not the incoming one, is what gets drawn.
                    Marker marker = markerMap.get(carId);
                    carInfoEntity = CommonMethod.addMarkerMap(carInfoEntity, marker);  //数据处理
                    // 调用处理Amap的方法添加maker
                    showMarkerToMap(carInfoEntity, carId);
                    break;
                case ADD_ALL_MARKER_LIST:
                    // 加载所有的车辆信息到地图上
                    List<CarInfoEntity> carList = (List<CarInfoEntity>) msg.obj;
                    for (int i = 0; i < carList.size(); i++) {
                        CarInfoEntity car = carList.get(i);
                        // showMarkerToMap reads getDir, so a car from a full list has its
                        // direction copied into dir first.
                        car.setDir(car.getDirection());
                        // 依据车辆id来更新
                        String CarId = car.getCarId();
                        Marker markerTemp = markerMap.get(CarId);
                        car = CommonMethod.addMarkerMap(car, markerTemp);  //数据处理
                        //加地图
                        showMarkerToMap(car, CarId);
                    }
                    break;
                case ADD_TEXT:
                    TextOptions textOptions = (TextOptions) msg.obj;
                    Text text = mAMap.addText(textOptions);
                    areaNameList.add(text);
                    break;
                case ADD_CIRCLE:
                    CircleOptions circleOptions = (CircleOptions) msg.obj;
                    Circle circle = mAMap.addCircle(circleOptions);
                    circleList.add(circle);
                    break;
                case ADD_POLYGON:
                    PolygonOptions polygonOptions = (PolygonOptions) msg.obj;
                    Polygon polygon = mAMap.addPolygon(polygonOptions);
                    polygonList.add(polygon);
                    break;
            }
        }
    }

    /***
     *
     *  +-----------------------------------------------+
     *  |模糊查询接口，通过TextWatcher接口实现     |
     *  +-----------------------------------------------+
     *
     */

    private final class MfuzzyQueryTextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A non-empty query keeps baseList stations whose station name or group name contains
            // the text. The continue stops a station that matches both from being added twice.
            // Example: "East" keeps "East Yard". Empty text restores every station.
            stationList.clear();
            if (!TextUtils.isEmpty(s)) {
                String keyVlue = s.toString();
                for (int i = 0; i < baseList.size(); i++) {
                    String stationName = baseList.get(i).getStationName();
                    String groupName = baseList.get(i).getGroupName();
                    if (!TextUtils.isEmpty(stationName) && stationName.contains(keyVlue)) {
                        stationList.add(baseList.get(i));
                        continue;
                    }
                    if (!TextUtils.isEmpty(groupName) && groupName.contains(keyVlue)) {
                        stationList.add(baseList.get(i));
                    }
                }
            } else {
                if (baseList != null) {
                    stationList.addAll(baseList);
                }
            }
            stationListAdapter.notifyDataSetChanged();
        }
    }

}
