/*
 * Base for the main home pages: it holds the saved station list and the selected station's ids,
 * which init() reloads from PrefsUtil. EventBus registration follows the view lifetime. Subclasses
 * call init() before they read gid, sid, sName or erpFlag. onDestroy clears the sticky
 * MessageEvent1 so a later instance does not replay it on registration.
 */
package com.jallatec.newhdconcrete.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.entity.MessageEvent1;
import com.jallatec.newhdconcrete.entity.StationListEntity;
import com.jallatec.newhdconcrete.utils.PrefsUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页、监控、调度三个主页面的基类：init()读取保存的搅拌站列表和当前站点。
 * 子类都有粘性的@Subscribe方法，注册时就会收到最近一次的MessageEvent1等消息，
 * 处理时要用onCreateView里建好的控件和presenter，所以在onViewCreated注册、onDestroyView解除。
 */
public class BaseHomeFragment extends Fragment {

    protected Activity mainActivity;

    /**
     * 搅拌站列表，来自PrefsUtil "key_station"
     */
    protected List<StationListEntity> baseList = new ArrayList<>();
    /**
     * 当前站点在baseList中的位置，来自PrefsUtil "key_station_position"
     */
    protected int p;
    protected String gid;
    protected String sid;
    protected String sName;
    /**
     * "key_station"保存的原始json
     */
    protected String stationStr;
    protected int erpFlag;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mainActivity = getActivity();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so a recreated view registers again without
        // hitting EventBus's already-registered error.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 主页面销毁（退出登录、退出应用）后不保留最近的站点消息，下次进入时由首页重新加载站点后再发送；
     * 否则新页面注册时先收到旧的MessageEvent1(1)，监控页此时还没有绑定MQTT服务。
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().removeStickyEvent(MessageEvent1.class);
        super.onDestroy();
    }

    /**
     * 重新读取站点数据
     */
    public void init() {
        // The position is read even when the list is empty; p then keeps the stored value, though
        // nothing is looked up with it.
        stationStr = PrefsUtil.getInstance(mainActivity).getString("key_station");
        p = PrefsUtil.getInstance(mainActivity).getInt("key_station_position");
        if (TextUtils.isEmpty(stationStr)) {
            // An empty or missing "key_station" gives an empty list but keeps gid, sid, sName and
            // erpFlag from any earlier call.
            baseList = new ArrayList<>();
            return;
        }
        baseList = JSON.parseArray(stationStr, StationListEntity.class);
        // A stale position at or beyond the list size leaves the station fields at their previous
        // values; for example, p = 3 with two stations reads nothing.
        if (p < baseList.size()) {
            StationListEntity station = baseList.get(p);
            gid = station.getGroupId();
            // stationId is an int, so sid is its decimal text; 12 becomes "12".
            sid = String.valueOf(station.getStationId());
            sName = station.getStationName();
            erpFlag = station.getErpFlag();
        }
    }
}
