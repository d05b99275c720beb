// Stand-in for AMap's marker Animation (com.amap.api.maps.model.animation), not the library:
// written from this app's calls. Nothing is drawn, so animations do nothing.
package com.amap.api.maps.model.animation;

public abstract class Animation {
    public void setDuration(long duration) {
    }
}
