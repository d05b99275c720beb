// Stand-in for AMap navigation's RouteOverLay (com.amap.api.navi.view), not the library: written
// from this app's calls. Draws a calculated route as one polyline on the map and frames it;
// styles, start/end markers, traffic colours and traffic lights are not drawn.
package com.amap.api.navi.view;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;

public class RouteOverLay {
    private static final int SPAN_PADDING = 100;

    private final AMap map;
    private final AMapNaviPath path;

    public RouteOverLay(AMap map, AMapNaviPath path, Context context) {
        this.map = map;
        this.path = path;
    }

    public void setRouteOverlayOptions(RouteOverlayOptions options) {
    }

    public void showStartMarker(boolean show) {
    }

    public void showEndMarker(boolean show) {
    }

    public void setLightsVisible(boolean visible) {
    }

    public void setTrafficLine(boolean enabled) {
    }

    public void addToMap() {
        PolylineOptions lineOptions = new PolylineOptions();
        for (NaviLatLng point : path.getCoordList()) {
            lineOptions.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        map.addPolyline(lineOptions);
    }

    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (NaviLatLng point : path.getCoordList()) {
            builder.include(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), SPAN_PADDING));
    }
}
