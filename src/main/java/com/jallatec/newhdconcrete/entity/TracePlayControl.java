/*
 * Mutable holder for playing back a trace on an AMap map: screen size, position, speed, delay and
 * status, plus the projection, line options and marker used for drawing. clearTraceOptions resets
 * the drawing objects and the position between playbacks.
 */
package com.jallatec.newhdconcrete.entity;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolylineOptions;

public class TracePlayControl {
    public int screenWidth;//屏幕宽度
    public int screenHeight;//高度
    public int playPosition;//位置
    public int playSpeed;//播放速度
    public int drawPointSleep;//睡眠时间
    public boolean playStatus;//播放状态
    public Projection projection; //经纬度和像素点转换
    public PolylineOptions normalLine;
    public Marker playMarker;

    /**
     * Removes the marker from the map before dropping its reference, so no marker is left drawn;
     * speed, delay, status and screen size survive the reset.
     */
    public void clearTraceOptions(){
        normalLine = null;
        projection = null;
        if(playMarker != null) {
            playMarker.remove();
            playMarker = null;
        }

        playPosition = 0;
    }

    @Override
    public String toString() {
        return "TracePlayControl{" +
                "screenWidth=" + screenWidth +
                ", screenHeight=" + screenHeight +
                ", playPosition=" + playPosition +
                ", playSpeed=" + playSpeed +
                ", drawPointSleep=" + drawPointSleep +
                ", playStatus=" + playStatus +
                ", projection=" + projection +
                ", normalLine=" + normalLine +
                ", playMarker=" + playMarker +
                '}';
    }
}
