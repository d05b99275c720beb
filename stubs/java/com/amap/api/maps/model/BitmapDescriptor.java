// Stand-in for AMap's BitmapDescriptor (com.amap.api.maps.model), not the library: written from
// this app's calls. An icon by resource id, with a fixed size in pixels (nothing is drawn).
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;
    private final int width;
    private final int height;

    BitmapDescriptor(int resourceId, int width, int height) {
        this.resourceId = resourceId;
        this.width = width;
        this.height = height;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
