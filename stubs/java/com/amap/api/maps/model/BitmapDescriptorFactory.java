// Stand-in for AMap's BitmapDescriptorFactory (com.amap.api.maps.model), not the library: written
// from this app's calls. Icons keep their resource id and a fixed 48 x 48 px size.
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    private static final int ICON_SIZE = 48;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, ICON_SIZE, ICON_SIZE);
    }
}
