// Stand-in for AMap's MovingPointOverlay (com.amap.api.maps.utils.overlay), not the library:
// written from this app's calls. Slides a marker along the given points: the marker is put on the
// first point, then moved to each next one at even steps of the total duration, on the main looper.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MovingPointOverlay {
    private final Marker marker;
    private final List<LatLng> points = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long totalMillis;

    public MovingPointOverlay(AMap map, Marker marker) {
        this.marker = marker;
    }

    public void setPoints(List<LatLng> points) {
        this.points.clear();
        this.points.addAll(points);
        if (!points.isEmpty()) {
            marker.setPosition(points.get(0));
        }
    }

    /** In seconds. */
    public void setTotalDuration(int seconds) {
        totalMillis = seconds * 1000L;
    }

    public void startSmoothMove() {
        int steps = points.size() - 1;
        for (int i = 1; i <= steps; i++) {
            LatLng point = points.get(i);
            handler.postDelayed(() -> marker.setPosition(point), totalMillis * i / steps);
        }
    }

    /** Drops the steps not yet made; the marker stays where it is. */
    public void stopMove() {
        handler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        stopMove();
    }
}
