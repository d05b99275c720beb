/*
 * Describes one vehicle for display, combining identity, live position and sensor readings,
 * work-cycle timings and dispatch data in a single mutable bean. Most accessors just read or write
 * a field. Eighteen getters for timing and site text instead replace a null or empty value with
 * the placeholder "--", and they do so by calling the matching setter, so the first read
 * permanently rewrites the field. Instances come from either the no-argument constructor or a
 * 21-argument constructor that fills only the live-status subset.
 */
package com.jallatec.newhdconcrete.entity;

import android.text.TextUtils;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * Satisfies IPickerViewData through getPickerViewText at the end of the class, which lets a picker
 * list these objects directly.
 */
public class CarInfoEntity implements IPickerViewData{

    private String mobile;// 手机号
    private String certColor;// 车牌颜色
    private String vehicleLoad;// 车辆载重
    /**
     * A boxed Double that is never defaulted, so it stays null until set. The String totalTrain
     * below is a separate field, and the two are not kept in sync.
     */
    private Double totalSquare;
    private String unloadCount;// 卸货趟数
    private String buildingName;// 停靠工地
    private String lastUnloadTime;// 上次卸料时间
    /**
     * Stored as given; the codes listed in the comment are neither validated nor mapped here.
     */
    private String posMode;//  车辆定位模式   01 表示 GPS 定位  02 表示自动基站和 GPS 混合定位  03 表示离线位置 必填
    private String setRestTime;//线上规定休息时间
    private String restTime;// 休息时间
    private String totalTrain;// 总方量
    private String taskStartTime;// 任务开启时间
    private String waitUnloadTime;// 等待卸料时间
    private String unloadTime;// 卸料时长
    private String promptFlag;// 是否提示
    private String funCode;// 沙石站功能编码
    public String getTrunTimes() {
        return trunTimes;
    }

    public void setTrunTimes(String trunTimes) {
        this.trunTimes = trunTimes;
    }

    private String trunTimes;//转数

    public String getRollAngle() {
        return rollAngle;
    }

    public void setRollAngle(String rollAngle) {
        this.rollAngle = rollAngle;
    }

    private String rollAngle;//倾斜角度

    public String getIsOilMall() {
        return isOilMall;
    }

    public void setIsOilMall(String isOilMall) {
        this.isOilMall = isOilMall;
    }

    /**
     * A String flag rather than a boolean, returned exactly as set, including null.
     */
    private String  isOilMall;
    /**
     * Copies each argument into the field of the same name: dir goes to dir rather than direction,
     * and marsLon/marsLat go to the mars pair rather than lon/lat. Because most parameters are
     * Strings, passing two of them in the wrong order still compiles and silently swaps fields.
     * Every field not listed, including groupName, posMode and all the timing fields, keeps its
     * default of null, 0, 0.0 or false.
     */
    public CarInfoEntity(String mobile, String certColor, String certId, String selfId, String alarmDetail, String groupId, String carId, String gprsStatus, String time, String beaterStatus, String speed, Double recorderSpeed, String accFlag, double marsLon, double marsLat, String mile, String dir, String oil, String posStatus, String locationAddress, String positionResult) {
        this.mobile = mobile;
        this.certColor = certColor;
        this.certId = certId;
        this.selfId = selfId;
        this.alarmDetail = alarmDetail;
        this.groupId = groupId;
        this.carId = carId;
        this.gprsStatus = gprsStatus;
        this.time = time;
        this.beaterStatus = beaterStatus;
        this.speed = speed;
        this.recorderSpeed = recorderSpeed;
        this.accFlag = accFlag;
        this.marsLon = marsLon;
        this.marsLat = marsLat;
        this.mile = mile;
        this.dir = dir;
        this.oil = oil;
        this.posStatus = posStatus;
        this.locationAddress = locationAddress;
        this.positionResult = positionResult;
    }

    /**
     * Leaves every field at its Java default; the placeholder getters later turn their null fields
     * into "--" on first read.
     */
    public CarInfoEntity() {

    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCertColor() {
        return certColor;
    }

    public void setCertColor(String certColor) {
        this.certColor = certColor;
    }

    public String getVehicleLoad() {
        return vehicleLoad;
    }

    public void setVehicleLoad(String vehicleLoad) {
        this.vehicleLoad = vehicleLoad;
    }

    public Double getTotalSquare() {
        return totalSquare;
    }

    public void setTotalSquare(Double totalSquare) {
        this.totalSquare = totalSquare;
    }

    /**
     * Besides null or zero-length text, the literal strings "null" and "0" also count as missing.
     * Example: with totalTrain set to "0", the first call stores and returns "--", and later calls
     * return "--" with no further change. Values such as "0.0" or " " pass through unchanged.
     */
    public String getTotalTrain() {
        if (TextUtils.isEmpty(totalTrain) || "null".equals(totalTrain)  || "0".equals(totalTrain)){
            setTotalTrain("--");
        }
        return totalTrain;
    }

    public void setTotalTrain(String totalTrain) {
        this.totalTrain = totalTrain;
    }

    /**
     * TextUtils.isEmpty is true only for null or length 0, so a whitespace-only start time is
     * returned as is rather than replaced.
     */
    public String getTaskStartTime() {
        if (TextUtils.isEmpty(taskStartTime)){
            setTaskStartTime("--");
        }
        return taskStartTime;
    }

    public void setTaskStartTime(String taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    public String getWaitUnloadTime() {
        if (TextUtils.isEmpty(waitUnloadTime)){
            setWaitUnloadTime("--");
        }
        return waitUnloadTime;
    }

    public void setWaitUnloadTime(String waitUnloadTime) {
        this.waitUnloadTime = waitUnloadTime;
    }

    public String getUnloadTime() {
        if (TextUtils.isEmpty(unloadTime)){
            setUnloadTime("--");
        }
        return unloadTime;
    }

    public void setUnloadTime(String unloadTime) {
        this.unloadTime = unloadTime;
    }

    /**
     * Treats "0" as empty, but unlike getTotalTrain it does not treat the text "null" as missing.
     * Example: "0" becomes "--", while "00" and "null" are returned unchanged.
     */
    public String getUnloadCount() {
        if (TextUtils.isEmpty(unloadCount) || "0".equals(unloadCount)){
            setUnloadCount("--");
        }
        return unloadCount;
    }

    public void setUnloadCount(String unloadCount) {
        this.unloadCount = unloadCount;
    }

    /**
     * buildingName is a different field from buildName further down; each getter defaults only its
     * own field.
     */
    public String getBuildingName() {
        if (TextUtils.isEmpty(buildingName)){
            setBuildingName("--");
        }
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getLastUnloadTime() {
        if (TextUtils.isEmpty(lastUnloadTime)){
            setLastUnloadTime("--");
        }

        return lastUnloadTime;
    }

    public void setLastUnloadTime(String lastUnloadTime) {
        this.lastUnloadTime = lastUnloadTime;
    }

    /**
     * Reads and defaults the field named setRestTime through setSetRestTime; it does not touch
     * restTime.
     */
    public String getSetRestTime() {
        if (TextUtils.isEmpty(setRestTime)){
            setSetRestTime("--");
        }
        return setRestTime;
    }

    public void setSetRestTime(String setRestTime) {
        this.setRestTime = setRestTime;
    }

    /**
     * setRestTime here is the setter for the restTime field, not for the field called setRestTime,
     * so defaulting one of the two leaves the other as it was.
     */
    public String getRestTime() {
        if (TextUtils.isEmpty(restTime)){
            setRestTime("--");
        }
        return restTime;
    }

    public void setRestTime(String restTime) {
        this.restTime = restTime;
    }

    public String getPictureColorStatus() {
        return pictureColorStatus;
    }

    public void setPictureColorStatus(String pictureColorStatus) {
        this.pictureColorStatus = pictureColorStatus;
    }

    private String pictureColorStatus;

    /**
     * Defaults only null or empty values, so a queue time of "0" is returned as "0", unlike the
     * count in getUnloadCount.
     */
    public String getQueueTime() {
        if (TextUtils.isEmpty(queueTime)){
            setQueueTime("--");
        }
        return queueTime;
    }

    public void setQueueTime(String queueTime) {
        this.queueTime = queueTime;
    }

    private String queueTime;// 排队时长

    /**
     * The eight login and logout getters from here on follow the same rule of replacing null or
     * zero-length text with "--" via the setter. Setting null afterwards clears the field, and the
     * next get fills in "--" again.
     */
    public String getLoginDashTime() {
        if (TextUtils.isEmpty(loginDashTime)){
            setLoginDashTime("--");
        }
        return loginDashTime;
    }

    public void setLoginDashTime(String loginDashTime) {
        this.loginDashTime = loginDashTime;
    }

    public String getLoginBuildDuration() {
        if (TextUtils.isEmpty(loginBuildDuration)){
            setLoginBuildDuration("--");
        }
        return loginBuildDuration;
    }

    public void setLoginBuildDuration(String loginBuildDuration) {
        this.loginBuildDuration = loginBuildDuration;
    }

    public String getLoginBuildTime() {
        if (TextUtils.isEmpty(loginBuildTime)){
            setLoginBuildTime("--");
        }
        return loginBuildTime;
    }

    public void setLoginBuildTime(String loginBuildTime) {
        this.loginBuildTime = loginBuildTime;
    }

    public String getLogoutBuildDuration() {
        if (TextUtils.isEmpty(logoutBuildDuration)){
            setLogoutBuildDuration("--");
        }
        return logoutBuildDuration;
    }

    public void setLogoutBuildDuration(String logoutBuildDuration) {
        this.logoutBuildDuration = logoutBuildDuration;
    }

    public String getBuildName() {
        if (TextUtils.isEmpty(buildName)){
            setBuildName("--");
        }
        return buildName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public String getLogoutBuildtime() {
        if (TextUtils.isEmpty(logoutBuildtime)){
            setLogoutBuildtime("--");
        }
        return logoutBuildtime;
    }

    public void setLogoutBuildtime(String logoutBuildtime) {
        this.logoutBuildtime = logoutBuildtime;
    }

    public String getLogoutDashDuration() {
        if (TextUtils.isEmpty(logoutDashDuration)){
            setLogoutDashDuration("--");
        }
        return logoutDashDuration;
    }

    public void setLogoutDashDuration(String logoutDashDuration) {
        this.logoutDashDuration = logoutDashDuration;
    }

    public String getLogoutDashtime() {
        if (TextUtils.isEmpty(logoutDashtime)){
            setLogoutDashtime("--");
        }
        return logoutDashtime;
    }

    /**
     * Placed between getLogoutDashtime and its setter. Unlike the timing getters around it, it
     * returns null when unset.
     */
    public String getRestFlagSub() {
        return restFlagSub;
    }

    public void setRestFlagSub(String restFlagSub) {
        this.restFlagSub = restFlagSub;
    }

    public void setLogoutDashtime(String logoutDashtime) {
        this.logoutDashtime = logoutDashtime;
    }

    private String loginDashTime;// 上线站点_到站时间
    private String loginBuildDuration;// 上线工地_点到时长
    private String loginBuildTime;// 上线工地_点到时间
    private String logoutBuildDuration;// 下线工地_点到时长
    private String buildName;// 下线工地_点到工地
    private String logoutBuildtime;// 下线工地_点到时间
    private String logoutDashDuration;// 下线站内_点到时长
    private String logoutDashtime;// 下线站内_点到时间
    private String restFlagSub; // 休息状态

    /**
     * Despite its name, list is a single String and is returned exactly as stored.
     */
    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    private String list; // 车辆状态

    private String certId;// 车牌号
    private String selfId;// 车辆编号
    private String alarmDetail;// 报警信息
    private String groupId;// 公司ID
    private String groupName;// 公司名称
    private String carId;
    private String positionResult;

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getSelfId() {
        return selfId;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }

    public String getAlarmDetail() {
        return alarmDetail;
    }

    public void setAlarmDetail(String alarmDetail) {
        this.alarmDetail = alarmDetail;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPromptFlag() {
        return promptFlag;
    }

    public void setPromptFlag(String promptFlag) {
        this.promptFlag = promptFlag;
    }

    public String getFunCode() {
        return funCode;
    }

    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getPositionResult() {
        return positionResult;
    }

    public void setPositionResult(String positionResult) {
        this.positionResult = positionResult;
    }


    public String getPosMode() {
        return posMode;
    }

    public void setPosMode(String posMode) {
        this.posMode = posMode;
    }

    public String getGprsStatus() {
        return gprsStatus;
    }

    public void setGprsStatus(String gprsStatus) {
        this.gprsStatus = gprsStatus;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBeaterStatus() {
        return beaterStatus;
    }

    public void setBeaterStatus(String beaterStatus) {
        this.beaterStatus = beaterStatus;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    /**
     * May return null, because recorderSpeed is boxed and the constructor also accepts null for
     * it.
     */
    public Double getRecorderSpeed() {
        return recorderSpeed;
    }

    public void setRecorderSpeed(Double recorderSpeed) {
        this.recorderSpeed = recorderSpeed;
    }

    public String getAccFlag() {
        return accFlag;
    }

    public void setAccFlag(String accFlag) {
        this.accFlag = accFlag;
    }

    public String getMile() {
        return mile;
    }

    public void setMile(String mile) {
        this.mile = mile;
    }

    /**
     * dir and direction (set through setDirection) are separate fields with no link between them;
     * the constructor fills only dir.
     */
    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getAcceleration() {
        return acceleration;
    }

    public void setAcceleration(String acceleration) {
        this.acceleration = acceleration;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getOil() {
        return oil;
    }

    public void setOil(String oil) {
        this.oil = oil;
    }

    public String getPosStatus() {
        return posStatus;
    }

    public void setPosStatus(String posStatus) {
        this.posStatus = posStatus;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }


    private String gprsStatus; //是否在线
    private String time; //更新时间
    private String beaterStatus; //搅拌状态
    private String speed; //网络速度
    private Double recorderSpeed; //行车记录仪速度
    private String accFlag; //点火状态
    /**
     * Primitive, so both mars coordinates read 0.0 until set through the constructor or the
     * setters.
     */
    private double marsLon;
    private double marsLat;
    private String mile; //里程
    private String dir; //速度方向
    private String height; //高度
    private String acceleration; //加速度
    private String distance; //当前距离
    private String oil; //油量
    /**
     * Held as text, so a caller must compare against the strings "0" or "1", not numbers.
     */
    private String posStatus; //是否有GPS信号 0 无 1 有
    private String locationAddress; //经纬度转成地址

    public Double getMileageFromBuilding() {
        return mileageFromBuilding;
    }

    public void setMileageFromBuilding(Double mileageFromBuilding) {
        this.mileageFromBuilding = mileageFromBuilding;
    }

    /**
     * mileageFromBuilding is a boxed Double that can be null, so callers unboxing it need a null
     * check. mileageFromStation and both percent fields are primitive doubles defaulting to 0.0,
     * and both time fields are ints defaulting to 0.
     */
    private Double mileageFromBuilding;

    public double getPercentFromBuilding() {
        return percentFromBuilding;
    }

    public void setPercentFromBuilding(double percentFromBuilding) {
        this.percentFromBuilding = percentFromBuilding;
    }

    private double percentFromBuilding;

    public int getTimeFromBuilding() {
        return timeFromBuilding;
    }

    public void setTimeFromBuilding(int timeFromBuilding) {
        this.timeFromBuilding = timeFromBuilding;
    }

    private int timeFromBuilding;

    public double getMileageFromStation() {
        return mileageFromStation;
    }

    public void setMileageFromStation(double mileageFromStation) {
        this.mileageFromStation = mileageFromStation;
    }

    public double getPercentFromStation() {
        return percentFromStation;
    }

    public void setPercentFromStation(double percentFromStation) {
        this.percentFromStation = percentFromStation;
    }

    public int getTimeFromStation() {
        return timeFromStation;
    }

    public void setTimeFromStation(int timeFromStation) {
        this.timeFromStation = timeFromStation;
    }

    private double mileageFromStation;
    private double percentFromStation;
    private int timeFromStation;


    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getMarsLon() {
        return marsLon;
    }

    public void setMarsLon(double marsLon) {
        this.marsLon = marsLon;
    }

    public double getMarsLat() {
        return marsLat;
    }

    public void setMarsLat(double marsLat) {
        this.marsLat = marsLat;
    }

    /**
     * A second coordinate pair, independent of marsLon and marsLat. Nothing here converts between
     * the two pairs, and the constructor sets only the mars pair.
     */
    private double lon;
    private double lat;

    public String getCapacityGroupId() {
        return capacityGroupId;
    }

    public void setCapacityGroupId(String capacityGroupId) {
        this.capacityGroupId = capacityGroupId;
    }

    public String getCapacityStationId() {
        return capacityStationId;
    }

    public void setCapacityStationId(String capacityStationId) {
        this.capacityStationId = capacityStationId;
    }

    public String getCapacityStationName() {
        return capacityStationName;
    }

    public void setCapacityStationName(String capacityStationName) {
        this.capacityStationName = capacityStationName;
    }

    public String getScheduleStatus() {
        return scheduleStatus;
    }

    public void setScheduleStatus(String scheduleStatus) {
        this.scheduleStatus = scheduleStatus;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getGroupIdName() {
        return groupIdName;
    }

    public void setGroupIdName(String groupIdName) {
        this.groupIdName = groupIdName;
    }

    private String capacityGroupId;//运力调度公司ID
    private String capacityStationId;//运力调度站ID
    private String capacityStationName;//运力调度站名称
    private String scheduleStatus;//调度状态
    private String carType;//运力车种类
    private String direction;// 车辆方向
    /**
     * Separate from groupName; neither one is derived from groupId.
     */
    private String groupIdName;//所属公司名称

    public String getLastTotalMile() {
        return lastTotalMile;
    }

    public void setLastTotalMile(String lastTotalMile) {
        this.lastTotalMile = lastTotalMile;
    }

    /**
     * Kept as text, unlike the numeric mileage fields above.
     */
    private String lastTotalMile;//上次总里程
    /**
     * The only boolean field: false on a new instance and changed only through setChecked.
     */
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Supplies the text a picker row shows for this vehicle, which is the raw certId and is null
     * when it was never set.
     */
    @Override
    public String getPickerViewText() {
        return certId;
    }
}
