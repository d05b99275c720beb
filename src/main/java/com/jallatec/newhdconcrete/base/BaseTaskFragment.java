/*
 * Base for the task statistics child fragments. It caches the host activity on attach, and init()
 * looks up the current station's group id and station id from the saved station JSON and the saved
 * position.
 */
package com.jallatec.newhdconcrete.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.entity.StationListEntity;
import com.jallatec.newhdconcrete.utils.PrefsUtil;

import java.util.List;

/**
 * 任务单统计页面(TaskDetailActivity)下子页面的基类：init()读取当前站点的gid、sid。
 * 子类没有@Subscribe方法，不注册EventBus。
 */
public class BaseTaskFragment extends Fragment {

    protected Activity mainActivity;
    protected String gid;
    protected String sid;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mainActivity = getActivity();
    }

    /**
     * 读取当前站点
     */
    public void init() {
        String stationStr = PrefsUtil.getInstance(mainActivity).getString("key_station");
        int p = PrefsUtil.getInstance(mainActivity).getInt("key_station_position");
        // With no saved list, or a position outside it, gid and sid stay unchanged, which is null
        // on a fresh fragment.
        if (!TextUtils.isEmpty(stationStr)) {
            List<StationListEntity> baseList = JSON.parseArray(stationStr, StationListEntity.class);
            if (p < baseList.size()) {
                gid = baseList.get(p).getGroupId();
                // The int station id becomes text, so 7 becomes "7".
                sid = String.valueOf(baseList.get(p).getStationId());
            }
        }
    }
}
