// Stand-in for AMap's map object (com.amap.api.maps.AMap), not the library: a map engine can't run
// here. Written from this app's calls. It keeps in memory what the app puts on the map (markers,
// texts, circles, polygons, polylines, the camera, the traffic flag), calls the app's listeners on
// the main thread where the app expects them, and shows the info window view that the app's
// adapter returns inside the MapView.
// Added for tests, not in the library: getMapOverlays(Class), performMarkerClick(Marker) and
// performMapClick(LatLng) (a tap on the map can't be simulated otherwise). removeOverlay,
// setInfoWindowMarker and getInfoWindowMarker are how this stand-in's overlays reach their map.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 20;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Overlays in the order they were added; the app adds some from a background HandlerThread.
    private final List<Object> overlays = new CopyOnWriteArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private volatile CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10, 0);
    private volatile boolean trafficEnabled;
    private boolean loaded;
    private volatile Marker infoWindowMarker;
    private View infoWindowView;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnCameraChangeListener cameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        overlays.add(marker);
        return marker;
    }

    public Text addText(TextOptions options) {
        Text text = new Text(this, options);
        overlays.add(text);
        return text;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(this, options);
        overlays.add(circle);
        return circle;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(this, options);
        overlays.add(polygon);
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        overlays.add(polyline);
        return polyline;
    }

    /** Takes every overlay, and the info window, off the map. */
    public void clear() {
        overlays.clear();
        if (infoWindowMarker != null) {
            setInfoWindowMarker(null);
        }
    }

    public void removeOverlay(Object overlay) {
        overlays.remove(overlay);
        if (overlay == infoWindowMarker) {
            setInfoWindowMarker(null);
        }
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMapScreenMarkers() {
        return getMapOverlays(Marker.class);
    }

    /** The overlays of one type (Text, Circle, Polygon, Polyline, Marker) on the map. */
    public <T> List<T> getMapOverlays(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Object overlay : overlays) {
            if (type.isInstance(overlay)) {
                result.add(type.cast(overlay));
            }
        }
        return result;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    public void animateCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    /** The camera takes its new position at once; the listeners and callback run on the main looper. */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        changeCamera(update, callback);
    }

    private void changeCamera(CameraUpdate update, CancelableCallback callback) {
        CameraPosition position = apply(update);
        camera = position;
        mainHandler.post(() -> {
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(position);
                cameraChangeListener.onCameraChangeFinish(position);
            }
            if (callback != null) {
                callback.onFinish();
            }
        });
    }

    private CameraPosition apply(CameraUpdate update) {
        CameraPosition current = camera;
        LatLng target = current.target;
        float zoom = current.zoom;
        float tilt = current.tilt;
        if (update.bounds != null) {
            LatLng sw = update.bounds.southwest;
            LatLng ne = update.bounds.northeast;
            target = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
            int width = update.width > 0 ? update.width : viewWidth();
            int height = update.height > 0 ? update.height : viewHeight();
            double fitWidth = Math.max(1, width - 2 * update.padding);
            double fitHeight = Math.max(1, height - 2 * update.padding);
            double dLng = ne.longitude - sw.longitude;
            double dLat = ne.latitude - sw.latitude;
            double scale = Math.min(dLng > 0 ? fitWidth / dLng : Double.MAX_VALUE,
                    dLat > 0 ? fitHeight / dLat : Double.MAX_VALUE);
            if (scale < Double.MAX_VALUE) {
                zoom = (float) (Math.log(scale * 360 / 256) / Math.log(2));
            }
        }
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        if (update.tilt != null) {
            tilt = update.tilt;
        }
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        return new CameraPosition(target, zoom, tilt);
    }

    int viewWidth() {
        int width = view.getWidth();
        return width > 0 ? width : view.getResources().getDisplayMetrics().widthPixels;
    }

    int viewHeight() {
        int height = view.getHeight();
        return height > 0 ? height : view.getResources().getDisplayMetrics().heightPixels;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Called once, on the main looper, after the MapView's onCreate. */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
        postMapLoaded();
    }

    void postMapLoaded() {
        mainHandler.post(() -> {
            if (!loaded && view.created && mapLoadedListener != null) {
                loaded = true;
                mapLoadedListener.onMapLoaded();
            }
        });
    }

    /** A tap on the marker: the app's listener, or the marker's info window when it has none or returns false. */
    public void performMarkerClick(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
        }
    }

    /** A tap on the map away from any marker. */
    public void performMapClick(LatLng latLng) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
    }

    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    /** One info window at a time: the adapter's view for the marker (null hides it), on the main thread. */
    public void setInfoWindowMarker(Marker marker) {
        infoWindowMarker = marker;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showInfoWindowView();
        } else {
            mainHandler.post(this::showInfoWindowView);
        }
    }

    private void showInfoWindowView() {
        if (infoWindowView != null) {
            view.removeView(infoWindowView);
            infoWindowView = null;
        }
        Marker marker = infoWindowMarker;
        if (marker == null || infoWindowAdapter == null) {
            return;
        }
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window != null) {
            infoWindowView = window;
            view.addView(window, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
