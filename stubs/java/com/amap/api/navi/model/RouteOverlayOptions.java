// Stand-in for AMap navigation's RouteOverlayOptions (com.amap.api.navi.model), not the library:
// written from this app's calls. Route styles change nothing here: nothing is drawn.
package com.amap.api.navi.model;

public class RouteOverlayOptions {
    public void setArrowColor(int color) {
    }

    public void setLineWidth(float lineWidth) {
    }
}
