/*
 * Holds the app's shared constants: a logging switch and default tag, a message-broker address,
 * several base addresses, and the REST endpoints of the platform's services. Almost every endpoint
 * is HOST_GENERAL followed by a service name (base, monitoring, alarm, schedule, gpsp) and a path,
 * so moving the API server means changing HOST_GENERAL and, separately, the few bases not built
 * from it. Interface fields are implicitly public static final, and each value here is a constant
 * expression, so Java copies it into every class that reads it; those classes must be recompiled
 * after any change.
 */
package com.jallatec.newhdconcrete.common;

public interface Urls {
    boolean LOG_ENABLE = false;//日志开关
    String TAG = "lyt";//默认TAG


    //独立服务器配置
    String HOST_SERVICE = "tcp://broker.example:11883";


    /**
     * Host and port only, with no scheme or path, unlike HOST_GENERAL, which names the same host
     * and port with https: and the /api/ prefix; anything building a URL from this must add the
     * scheme itself.
     */
    String BASE_GENERAL = "platform.example:7453";     //通用接口
    /**
     * Separate video base on its own port and path, not derived from HOST_GENERAL, so it has to be
     * changed by hand when the server moves.
     */
    String VIDEO = "https://platform.example:8448/hdhnt";    //视频
    /**
     * Ends with a slash while every path appended below starts without one, so each joined URL has
     * exactly one separator.
     */
    String HOST_GENERAL = "https://platform.example:7453/api/"; //自有服务器
    /**
     * Update check on the API server, whereas VERSION below is a standalone base address on
     * another host.
     */
    String VERSION_APP = HOST_GENERAL + "gps-service/app/version/android";//软件更新
    String VERSION = "https://update.example:9095";//独立版本更新


    String LOGIN = HOST_GENERAL + "base-service/app/operator/appLogin";//登录

    /**
     * Like every constant here that ends in '/', this is a prefix: the caller appends a value as
     * the last path segment to form the request URL.
     */
    String GET_LOGIN_CODE = HOST_GENERAL + "base-service/app/operator/loginSendVerify/";//手机号登录验证码
    String GET_CODE = HOST_GENERAL + "base-service/app/operator/updatePasswdSendVerify/";//更改密码验证码
    String CHANGE_MOBILE_PASS_WORD = HOST_GENERAL + "base-service/app/operator/updatePassWordByMobile";//手机号码更改密码
    String LOGIN_LOG = HOST_GENERAL + "base-service/loginLog/save";//用户登录日志
    String LOGIN_OUT = HOST_GENERAL + "base-service/app/operator/appLoginOut";//退出登录
    String CHANGE_PASS_WORD = HOST_GENERAL + "base-service/app/operator/appUpdatePassWord";//旧密码更改密码
    String GET_USER_GROUP_LIST = HOST_GENERAL + "base-service/groupinfo/loadAllChildGroupTree";//获取用户组下拉
    String USER_INFO = HOST_GENERAL + "base-service/app/operator/appUserInfo";//根据token获取用户信息
    String GET_SETTING_PRODUCTION = HOST_GENERAL + "base-service/app/operator/getUserParameterSettings";//获取个人配置项
    String SET_SETTING_PRODUCTION = HOST_GENERAL + "base-service/app/operator/addUserParameterSettings";//修改个人配置项


    String STATION_LIST = HOST_GENERAL + "monitoring-service/app/monitoring/station/list";   // 站点列表
    /**
     * STATION_AREA and STATION_AREA_ differ only in the segment getBuildingListOfGroupId versus
     * getBuildingListByGroupId; both are prefixes that take an appended value.
     */
    String STATION_AREA = HOST_GENERAL + "monitoring-service/app/monitoring/getBuildingListOfGroupId/";   // 站点下拉
    String STATION_AREA_ = HOST_GENERAL + "monitoring-service/app/monitoring/getBuildingListByGroupId/";   // 站点下拉
    String STATION_CAR_LIST = HOST_GENERAL + "monitoring-service/app/monitoring/car/page";   // 车辆列表
    String CAR_DETAILS = HOST_GENERAL + "monitoring-service/app/monitoring/car/info/";   // 车辆详情
    String TRACK_PLAY = HOST_GENERAL + "monitoring-service/app/posTrack/list";   // 轨迹回放
    String TRANSPORT_LIST = HOST_GENERAL + "monitoring-service/app/monitoring/getCarCountSummary/list";   // 运输次数列表
    String TRANSPORT_DETAILS = HOST_GENERAL + "monitoring-service/app/monitoring/getCarCountSummary/detail";   // 运输次数详情
    String MILEAGE_LIST = HOST_GENERAL + "monitoring-service/app/monitoring/getCarTotalMileSummary/list";   // 里程记录列表
    String MILEAGE_DETAILS = HOST_GENERAL + "monitoring-service/app/monitoring/getCarTotalMileSummary/detail";   // 里程记录详情
    String DISCHARGE_LIST = HOST_GENERAL + "monitoring-service/app/monitoring/getCarUnloadSummary/list";   // 卸料次数列表
    String DISCHARGE_DETAILS = HOST_GENERAL + "monitoring-service/app/monitoring/getCarUnloadSummary/detail";   // 卸料次数详情
    /**
     * Despite the LIST name, it targets the getCarUnloadTimeout detail path; no separate list
     * constant exists for it.
     */
    String NOT_DISCHARGE_LIST = HOST_GENERAL + "monitoring-service/app/monitoring/getCarUnloadTimeout/detail";   // 未及时卸料列表
    String OIL_MONITOR_INFO = HOST_GENERAL + "monitoring-service/app/monitoring/oil/monit";   // 油耗监控详情
    /**
     * Alarm endpoints sit under alarm-service; the no-remind, parameter-list and count entries end
     * in '/' and take an appended value, the rest are used as they are.
     */
    String ALARM_LIST = HOST_GENERAL + "alarm-service/app/alarm/list";   // 报警列表
    String ALARM_DETAILS = HOST_GENERAL + "alarm-service/app/alarm/info";   // 报警详情
    String HANDLE_ALARM = HOST_GENERAL + "alarm-service/app/alarm/deal";   // 报警处理
    String ALARM_TYPE_LIST = HOST_GENERAL + "alarm-service/app/alarm/source/list";   // 报警下拉数据
    String ALARM_TYPE_NO_TIPS = HOST_GENERAL + "alarm-service/app/alarm/notRemind/";   // 报警类型不再提醒
    String SETTING_LIST = HOST_GENERAL + "alarm-service/app/alarm/param/list/";   // 报警参数列表
    String SETTING_ALARM = HOST_GENERAL + "alarm-service/app/alarm/param/switch";   // 报警参数设置

    String ALARM_COUNT = HOST_GENERAL + "alarm-service/app/alarm/count/";   // 报警数量

    /**
     * Scheduling endpoints; only SCHEDULE_DETAILS ends in '/' and takes an appended segment.
     */
    String TASK_LINE_LIST = HOST_GENERAL + "schedule-service/app/schedule/getTaskByProductLine";   // 生产线列表
    String TASK_DETAILS_LIST = HOST_GENERAL + "schedule-service/app/schedule/getTaskInfo";   // 生产线任务列表
    String TASK_STATISTICS_LIST = HOST_GENERAL + "schedule-service/app/schedule/carTaskStatistical";   // 任务车辆统计
    String TASK_DETAIL_LIST = HOST_GENERAL + "schedule-service/app/schedule/carTaskList";   // 任务车辆列表
    String SCHEDULE_DETAILS = HOST_GENERAL + "schedule-service/app/schedule/car/info/";   // 车辆排班详情
    String DISPATCH_CAR_LIST = HOST_GENERAL + "schedule-service/app/schedule/car/list";   // 派车列表
    String PRODUCTION_LIST = HOST_GENERAL + "schedule-service/app/schedule/producesList";   // 生产配方处方
    String SCHEDULE_LIST = HOST_GENERAL + "schedule-service/app/schedule/building/detail/list";   // 排班站点下拉
    String PAGE_STATISTICS = HOST_GENERAL + "schedule-service/app/schedule/taskSummary";   // 任务统计
    String CAR_COUNT = HOST_GENERAL + "schedule-service/app/schedule/carCount";   // 车辆数量
    String IN_OUT_STATION_LIST = HOST_GENERAL + "schedule-service/app/schedule/getCarInOutStationList";   // 进出站下拉列表
    String SITE_TRANSPORT_LIST = HOST_GENERAL + "schedule-service/app/schedule/getCarTaskBuildingSummary";   // 运输列表
    String CAR_TRANSPORT_LIST = HOST_GENERAL + "schedule-service/app/schedule/getTaskStatisticalByCar";   // 车辆在所有站点列表
    String QUEUE_UP_LIST = HOST_GENERAL + "schedule-service/app/schedule/getWaitLineList";   // 车辆排队列表


    /**
     * Live-video start, stop and keep-alive requests go through gpsp-service on HOST_GENERAL, not
     * through the separate VIDEO base.
     */
    String VIDEO_PLAY = HOST_GENERAL + "gpsp-service/sendVideo/sendRealAudioTransmissionMessage";   // 短视频预览
    String VIDEO_STOP = HOST_GENERAL + "gpsp-service/sendVideo/sendRealAudioControlMessage";   //停止短视频视频
    String VIDEO_RESTART = HOST_GENERAL + "gpsp-service/sendVideo/sendRealAudioKeepMessage";   //重启短视频视频
    String SEND_VIDEO_SEARCH = HOST_GENERAL + "gpsp-service/sendVideo/sendVideoFindMessage";   // 视频查询


    String HISTORICAL_VIDEO_PLAY = HOST_GENERAL + "gpsp-service/sendVideo/remoteVideoPlayback";   // 历史视频回放
    String HISTORICAL_VIDEO_CONTROL = HOST_GENERAL + "gpsp-service/sendVideo/remoteVideoPlaybackControl";   // 历史视频回放控制
    String CAR_POSITION = HOST_GENERAL + "gpsp-service/sendCar/sendCallCarMessage";   // 车辆呼叫


    String COMMON_WORDS_SAVE = HOST_GENERAL + "base-service/phrase/save";   // 新增常用语
    String COMMON_WORDS_INFO = HOST_GENERAL + "base-service/phrase/info";   // 常用语列表
    String COMMON_WORDS_DELETE = HOST_GENERAL + "base-service/phrase/delete";   // 删除常用语
    /**
     * Unlike the phrase endpoints around it, this dispatch message goes to gpsp-service rather
     * than base-service.
     */
    String MESSAGE_DISTRIBUTION_COMMON_WORDS = HOST_GENERAL + "gpsp-service/sendCar/sendCarMessage";   // 调度消息
    String MAP_PARSING = HOST_GENERAL + "base-service/map/parsing/";   // 地图通用接口


    /**
     * READ_MESSAGE and GET_MESSAGE_NOTICE are prefixes taking an appended value;
     * GET_MY_MESSAGE_NOTICE is used as is.
     */
    String READ_MESSAGE = HOST_GENERAL + "base-service/notice/reading/";   // 设置消息已读
    String GET_MY_MESSAGE_NOTICE = HOST_GENERAL + "base-service/notice/new/message";   // 最新消息
    String GET_MESSAGE_NOTICE = HOST_GENERAL + "base-service/notice/info/";   // 获取消息详情



    /**
     * The video-upload flow spans two services: status and listing under monitoring-service, the
     * upload command under gpsp-service.
     */
    String SEARCH_UPLOAD_VIDEO = HOST_GENERAL+"monitoring-service/videoIndex/queryStatusByVideoIds"; //查看视频状态



    String SELECT_ALL = HOST_GENERAL+"monitoring-service/videoIndex/list"; //获取视频列表
    String UPLOAD_VIDEO_TO_FTP = HOST_GENERAL+"gpsp-service/sendVideo/uploadVideoToFTP"; //ftp上传






    /**
     * A single shared value, so changing it changes the page size wherever it is read.
     */
    int PAGE_SIZE = 20;
}
