// Stand-in for AMap's ScaleAnimation (com.amap.api.maps.model.animation), not the library: written
// from this app's calls. Nothing is drawn, so it does not scale anything.
package com.amap.api.maps.model.animation;

public class ScaleAnimation extends Animation {
    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
    }
}
