// Stand-in for AMap's Projection (com.amap.api.maps), not the library: written from this app's
// calls. A linear mapping around the current camera: the target is the centre of the map view,
// 256 * 2^zoom pixels span 360 degrees on both axes, and north is up.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    static double pixelsPerDegree(float zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    public Point toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double scale = pixelsPerDegree(camera.zoom);
        int x = (int) Math.round(map.viewWidth() / 2.0 + (latLng.longitude - camera.target.longitude) * scale);
        int y = (int) Math.round(map.viewHeight() / 2.0 - (latLng.latitude - camera.target.latitude) * scale);
        return new Point(x, y);
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition camera = map.getCameraPosition();
        double scale = pixelsPerDegree(camera.zoom);
        double lng = camera.target.longitude + (point.x - map.viewWidth() / 2.0) / scale;
        double lat = camera.target.latitude - (point.y - map.viewHeight() / 2.0) / scale;
        return new LatLng(lat, lng);
    }
}
