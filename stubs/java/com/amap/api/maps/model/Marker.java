// Stand-in for AMap's Marker (com.amap.api.maps.model), not the library: written from this app's
// calls. Position, icon and rotation live in the marker's options (getOptions); the info window
// is the map's (one at a time). Z-order and animations are not drawn.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

public final class Marker {
    private final AMap map;
    private volatile MarkerOptions options;
    private volatile Object object;
    private volatile boolean visible = true;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void setMarkerOptions(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setPosition(LatLng position) {
        options.position(position);
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon(icon);
    }

    public void setRotateAngle(float rotateAngle) {
        options.rotateAngle(rotateAngle);
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setZIndex(float zIndex) {
    }

    public void setAnimation(Animation animation) {
    }

    public void startAnimation() {
    }

    public void showInfoWindow() {
        map.setInfoWindowMarker(this);
    }

    public void hideInfoWindow() {
        if (isInfoWindowShown()) {
            map.setInfoWindowMarker(null);
        }
    }

    public boolean isInfoWindowShown() {
        return map.getInfoWindowMarker() == this;
    }

    public void remove() {
        map.removeOverlay(this);
    }

    public void destroy() {
        remove();
    }
}
