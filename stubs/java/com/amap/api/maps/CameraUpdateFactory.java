// Stand-in for AMap's CameraUpdateFactory (com.amap.api.maps), not the library: written from this
// app's calls.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        CameraUpdate update = new CameraUpdate();
        update.target = latLng;
        update.zoom = zoom;
        return update;
    }

    public static CameraUpdate changeLatLng(LatLng latLng) {
        CameraUpdate update = new CameraUpdate();
        update.target = latLng;
        return update;
    }

    public static CameraUpdate changeTilt(float tilt) {
        CameraUpdate update = new CameraUpdate();
        update.tilt = tilt;
        return update;
    }

    /** Centres the bounds and picks the zoom at which they fit the map view less the padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBounds(bounds, 0, 0, padding);
    }

    /** As above, fitting the bounds into width x height pixels. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        CameraUpdate update = new CameraUpdate();
        update.bounds = bounds;
        update.width = width;
        update.height = height;
        update.padding = padding;
        return update;
    }
}
