// Stand-in for AMap's MapView (com.amap.api.maps), not the library: a map renderer can't run here.
// Written from this app's calls. A plain FrameLayout that owns one AMap; the AMap keeps what the
// app puts on the map in memory, and the info window view the app's adapter returns is shown as
// this layout's child.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private AMap map;
    boolean created;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    /** Marks the map created; a set OnMapLoadedListener is then called on the main looper. */
    public void onCreate(Bundle savedInstanceState) {
        created = true;
        getMap().postMapLoaded();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        if (map != null) {
            map.clear();
        }
    }
}
