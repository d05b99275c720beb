// Stand-in for AMap's CameraPosition (com.amap.api.maps.model), not the library: written from this
// app's calls. Where the camera looks and how near.
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;

    public CameraPosition(LatLng target, float zoom, float tilt) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
    }
}
