// Stand-in for AMap's Text overlay (com.amap.api.maps.model), not the library: written from this
// app's calls. A label on the map: its text, position, object and visibility.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Text {
    private final AMap map;
    private volatile String text;
    private volatile LatLng position;
    private volatile Object object;
    private volatile boolean visible = true;

    public Text(AMap map, TextOptions options) {
        this.map = map;
        this.text = options.getText();
        this.position = options.getPosition();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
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

    public void remove() {
        map.removeOverlay(this);
    }

    public void destroy() {
        remove();
    }
}
