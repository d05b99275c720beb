// Stand-in for AMap's CameraUpdate (com.amap.api.maps), not the library: written from this app's
// calls. A change of the camera that AMap applies to its current position; null fields keep the
// current value.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    LatLng target;
    Float zoom;
    Float tilt;
    LatLngBounds bounds;
    int width;   // 0: the map view's size
    int height;
    int padding;

    CameraUpdate() {
    }
}
