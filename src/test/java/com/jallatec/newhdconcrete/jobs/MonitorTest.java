/*
 * Exercises the monitor tab's map, the trucks on it, their calls and info window, and the dispatch
 * tab's route to a truck, using Robolectric with the AMap map classes. openMonitor signs in, finds
 * the MonitorFragment and waits until eight truck markers and one polygon fence are drawn and the
 * user's MQTT topic is subscribed; the main, monitor and map fields it fills are what every later
 * helper reads. Each truck marker carries a Text whose text is the label (self number, or plate
 * when there is none) and whose own object is the truck's CarInfoEntity; a Text with no object is
 * an area name. Pushed updates go through publishUntil, which republishes until the map reflects
 * them, and requests are checked through the platform's recorded calls and bodies.
 */
package com.jallatec.newhdconcrete.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Text;
import com.jallatec.newhdconcrete.AppTestBase;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.CarInfoEntity;
import com.jallatec.newhdconcrete.mvp.home.DispatchFragment;
import com.jallatec.newhdconcrete.mvp.home.MainActivity;
import com.jallatec.newhdconcrete.mvp.home.MonitorFragment;
import com.jallatec.newhdconcrete.mvp.home.dispatch.UnScheduleFragment;
import com.jallatec.newhdconcrete.mvp.home.dispatch.VehicleMonitoringActivity;
import com.jallatec.newhdconcrete.mvp.trajectory.TrackPlayActivity;
import com.jallatec.newhdconcrete.mvp.video.VideoListPlayActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** The monitoring map, its trucks, their calls and info window, and trucks opened from Dispatch. */
public class MonitorTest extends AppTestBase {
    /**
     * The labels of the seeded trucks in the order their markers are drawn; its size is also the
     * marker count openMonitor waits for.
     */
    private static final List<String> PLATES = Arrays.asList("01", "02", "03", "04", "05", "06", "07", "22");

    /**
     * These three are null until openMonitor sets them, so every test starts with openMonitor or
     * sets main itself.
     */
    private MainActivity main;
    private MonitorFragment monitor;
    private AMap map;

    /** Signed in, the main screen up and the monitor tab's trucks and fences on the map. */
    private void openMonitor() {
        signIn();
        main = open(MainActivity.class, null);
        // Keeps the last MonitorFragment the activity's fragment manager lists.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MonitorFragment) monitor = (MonitorFragment) f;
        }
        map = ((MapView) monitor.getView().findViewById(R.id.monitor_map_view)).getMap();
        // Waiting for both markers and the fence means the truck request and the building request
        // have both been handled.
        waitFor(() -> map.getMapScreenMarkers().size() == PLATES.size() && map.getMapOverlays(Polygon.class).size() == 1);
        // Without the subscription, messages published by a test would reach no one.
        waitFor(() -> platform.broker().isSubscribed("app.user.zhangsan"));
    }

    private static String label(Marker m) {
        // Throws ClassCastException for a marker whose object is not a Text.
        return ((Text) m.getObject()).getText();
    }

    private static CarInfoEntity car(Marker m) {
        return (CarInfoEntity) ((Text) m.getObject()).getObject();
    }

    /**
     * First marker whose label matches; fails the test instead of returning null.
     */
    private Marker marker(String plate) {
        for (Marker m : map.getMapScreenMarkers()) {
            if (plate.equals(label(m))) return m;
        }
        throw new AssertionError("no marker " + plate);
    }

    /** The area names (texts that label no truck) on the map that are (or are not) visible. */
    private List<String> areaNames(boolean visible) {
        List<String> names = new ArrayList<>();
        for (Text t : map.getMapOverlays(Text.class)) {
            // Truck labels carry a CarInfoEntity, so a null object picks out area names only.
            if (t.getObject() == null && t.isVisible() == visible) names.add(t.getText());
        }
        return names;
    }

    private static int icon(Marker m) {
        // The resource id is compared against R.mipmap constants to tell which state icon a truck
        // shows.
        return m.getOptions().getIcon().getResourceId();
    }

    /** The info window the map shows, or null. */
    private static View infoWindow(AMap map, MapView view) {
        // The open info window is taken to be the map view's last child, and is looked for only
        // while the map reports a marker with its info window shown.
        return map.getInfoWindowMarker() == null || view.getChildCount() == 0 ? null : view.getChildAt(view.getChildCount() - 1);
    }

    private View infoWindow() {
        return infoWindow(map, monitor.getView().findViewById(R.id.monitor_map_view));
    }

    /** Taps the truck's marker and returns the info window it opens. */
    private View tap(String plate) {
        map.performMarkerClick(marker(plate));
        // marker(plate) is looked up on each poll, and the wait also needs the window view to be
        // present.
        waitFor(() -> map.getInfoWindowMarker() == marker(plate) && infoWindow() != null);
        return infoWindow();
    }

    /** Clicks the list row that shows the text (its first clickable view). */
    private static void click(View screen, String text) {
        View row = first(screen, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
        if (row == null) throw new AssertionError("no " + text + " in " + texts(screen));
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // first() gives the first clickable view inside the row, which may be the row itself.
        first(row, View::isClickable).performClick();
    }


    /** What the platform sends on a topic the app subscribed; sent again until it shows (subscribing is asynchronous). */
    private void publishUntil(String topic, String json, BooleanSupplier shown) throws InterruptedException {
        // At most 500 passes 20 ms apart, about 10 seconds; the message goes out on passes 0, 25,
        // 50 and so on, about every half second, so roughly 20 publishes while the looper is idled
        // on each pass.
        for (int i = 0; i < 500; i++) {
            if (i % 25 == 0) platform.broker().publish(topic, json);
            shadowOf(Looper.getMainLooper()).idle();
            if (shown.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("never shown: " + json);
    }

    private static String status(String funCode, String carId, double lat, double lon, String status, String positionResult) {
        // JSONObject(true) keeps the fields in insertion order; dir is always "90" and speed
        // always "33".
        return new JSONObject(true).fluentPut("funCode", funCode).fluentPut("carId", carId).fluentPut("marsLat", lat).fluentPut("marsLon", lon)
                .fluentPut("dir", "90").fluentPut("pictureColorStatus", status).fluentPut("positionResult", positionResult)
                .fluentPut("speed", "33").toJSONString();
    }

    @Test
    public void theStationsTrucksAndFencesShowOnTheMapAndInTheCarList() {
        openMonitor();
        // pageSize "0" is sent together with the station's group id and name.
        JSONObject req = JSON.parseObject(platform.lastCall("monitoring/car/page").body);
        assertEquals("G1", req.getString("groupId"));
        assertEquals("东湖搅拌站", req.getString("stationName"));
        assertEquals("0", req.getString("pageSize"));
        assertTrue(platform.lastCall("getBuildingListOfGroupId/G1") != null);

        List<String> labels = new ArrayList<>();
        for (Marker m : map.getMapScreenMarkers()) labels.add(label(m));
        assertEquals(PLATES, labels);
        // Each status picks its own icon: 01, 02 and 07 show three different state icons.
        assertEquals(R.mipmap.car_state77, icon(marker("01")));
        assertEquals(R.mipmap.car_state33, icon(marker("02")));
        assertEquals(R.mipmap.car_state55, icon(marker("07")));
        assertEquals(new LatLng(28.2003, 112.9802), marker("01").getPosition());

        assertEquals(2, map.getMapOverlays(Circle.class).size());
        assertEquals(Arrays.asList("东湖搅拌站", "滨江花园工地", "高新区厂房工地"), areaNames(true));
        // The camera is centred on the station at zoom 16.3, above both thresholds, so every area
        // name and fence is visible.
        assertEquals(new LatLng(28.2, 112.98), map.getCameraPosition().target);
        assertEquals(16.3f, map.getCameraPosition().zoom, 0.01);

        List<String> screen = texts(monitor.getView());
        // The station's name is the first text in the fragment, ahead of the truck list.
        assertEquals("东湖搅拌站", screen.get(0));
        assertTrue(screen.containsAll(PLATES));
    }

    // Area names show only above zoom 14.9 and fences only above 14.
    @Test
    public void zoomingOutHidesAreaNamesFirstThenFences() {
        openMonitor();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(28.2, 112.98), 14.5f));
        // At 14.5 the names hide but the circle fences stay.
        waitFor(() -> areaNames(true).isEmpty());
        assertTrue(map.getMapOverlays(Circle.class).get(0).isVisible());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(28.2, 112.98), 13f));
        waitFor(() -> !map.getMapOverlays(Polygon.class).get(0).isVisible());
        assertFalse(map.getMapOverlays(Circle.class).get(0).isVisible());
        // At 13 both fence kinds are hidden, while truck markers are unaffected.
        assertTrue(marker("01").isVisible());
    }

    @Test
    public void aStationWithoutTrucksSaysSo() {
        // Clearing the seeded trucks makes the truck request come back empty.
        platform.data().getJSONArray("cars").clear();
        signIn();
        main = open(MainActivity.class, null);
        waitForCall("getBuildingListOfGroupId/G1");
        // The toast is polled for because it can appear after the building request.
        waitFor(() -> "暂无车辆信息".equals(latestToast()));
    }

    // Another station chosen on the map: its trucks, fences and MQTT topic replace the first's.
    @Test
    public void choosingAnotherStationShowsItsTrucksAndFollowsItsTopic() throws InterruptedException {
        openMonitor();
        monitor.getView().findViewById(R.id.station_text_view).performClick();
        View stations = monitor.getView().findViewById(R.id.max_recyclerView);
        // The station list loads after the station name is clicked, so the test waits for the
        // second station to appear.
        waitFor(() -> texts(stations).contains("西山搅拌站"));
        click(stations, "西山搅拌站");
        // The second station has two trucks and two areas, which replace the first station's
        // markers and names.
        waitFor(() -> map.getMapScreenMarkers().size() == 2 && areaNames(true).size() == 2);
        assertEquals("西山搅拌站", JSON.parseObject(platform.lastCall("monitoring/car/page").body).getString("stationName"));
        assertEquals(Arrays.asList("西山搅拌站", "河西学校工地"), areaNames(true));
        assertEquals("西山搅拌站", ((TextView) monitor.getView().findViewById(R.id.station_text_view)).getText().toString());
        // Truck 23 belongs only to the second station, so its move proves the app now listens on
        // app.group.G2.
        publishUntil("app.group.G2", status("CHANGE_CAR_STATUS", "2003", 28.27, 113.06, "1", "1"),
                () -> marker("23").getPosition().equals(new LatLng(28.27, 113.06)));
        // The first station's topic is dropped after the switch.
        waitFor(() -> !platform.broker().isSubscribed("app.group.G1"));
    }

    @Test
    public void mqttStatusMovesAndReIconsTheTruck() throws InterruptedException {
        openMonitor();
        publishUntil("app.group.G1", status("CHANGE_CAR_STATUS", "1002", 28.21, 112.99, "1", "1"),
                () -> marker("02").getPosition().equals(new LatLng(28.21, 112.99)));
        // Status "1" gives the same icon 01 has, and the sent dir of 90 ends as a rotate angle of
        // 270.
        assertEquals(R.mipmap.car_state77, icon(marker("02")));
        assertEquals(270f, marker("02").getOptions().getRotateAngle(), 0.01);
        // The moved marker keeps the truck's plate from its earlier data.
        assertEquals("湘A10002", car(marker("02")).getCertId());

        // A NOTICE_LINK message on the user's topic also moves a truck; status "21" gives yet
        // another icon.
        publishUntil("app.user.zhangsan", status("NOTICE_LINK", "1003", 28.22, 113.0, "21", "1"),
                () -> marker("03").getPosition().equals(new LatLng(28.22, 113.0)));
        assertEquals(R.mipmap.car_state66, icon(marker("03")));
    }

    // A dropped packet (positionResult "0") merges what it carries into the truck's last data.
    @Test
    public void aDroppedPacketKeepsTheTrucksOtherData() throws InterruptedException {
        openMonitor();
        JSONObject msg = JSON.parseObject(status("CHANGE_CAR_STATUS", "1001", 28.205, 112.985, "3", "0"));
        // Without speed, the truck keeps its earlier speed "0" and oil "180", while the new status
        // "3" and position are applied.
        msg.remove("speed");
        publishUntil("app.group.G1", msg.toJSONString(), () -> marker("01").getPosition().equals(new LatLng(28.205, 112.985)));
        CarInfoEntity car = car(marker("01"));
        assertEquals("0", car.getSpeed());
        assertEquals("180", car.getOil());
        assertEquals("3", car.getPictureColorStatus());
        assertEquals(R.mipmap.car_state22, icon(marker("01")));
    }

    @Test
    public void callingATruckFromTheListCentresItAndItsAnswerMovesIt() {
        openMonitor();
        // Index 2 is truck 1003; setting its position in platform data before the call means the
        // call's answer carries this spot.
        JSONObject truck = platform.data().getJSONArray("cars").getJSONObject(2);
        truck.put("marsLat", 28.2175);
        truck.put("marsLon", 112.9975);
        click(monitor.getView().findViewById(R.id.recyclerView), "03");
        waitForCall("sendCallCarMessage");
        JSONObject req = JSON.parseObject(platform.lastCall("sendCallCarMessage").body);
        assertEquals("1003", req.getString("carId"));
        assertEquals("zhangsan", req.getString("operId"));
        // operId is the signed-in user and subCode "0".
        assertEquals("0", req.getString("subCode"));
        assertTrue(car(marker("03")).isChecked());
        // The marker moves to the answered position, not one sent by MQTT.
        waitFor(() -> marker("03").getPosition().equals(new LatLng(28.2175, 112.9975)));
        assertTrue(marker("03").isInfoWindowShown());
        // The camera aims 0.001 north of the truck: 28.2175 + 0.001 = 28.2185, with longitude
        // unchecked.
        assertEquals(new LatLng(28.2185, 112.9975).latitude, map.getCameraPosition().target.latitude, 1e-9);
        assertTrue(texts(infoWindow()).contains("湘A10003(03)"));
    }

    @Test
    public void callingWithoutASelectionOrAnOfflineTruckShowsWhy() {
        openMonitor();
        monitor.getView().findViewById(R.id.refresh_image_view).performClick();
        // With no truck checked, refresh only shows a toast and sends nothing.
        assertEquals("请先选择车辆", latestToast());
        assertNull(platform.lastCall("sendCallCarMessage"));

        click(monitor.getView().findViewById(R.id.recyclerView), "07");
        monitor.getView().findViewById(R.id.refresh_image_view).performClick();
        // Truck 07 is offline: the call fails with a toast and its marker stays where it was
        // drawn.
        waitFor(() -> "终端离线，点名失败".equals(latestToast()));
        assertEquals(new LatLng(28.1985, 112.979), marker("07").getPosition());
    }

    // The plate filter finds trucks by plate or self number.
    @Test
    public void thePlateFilterNarrowsTheCarList() {
        openMonitor();
        View sheet = monitor.getView().findViewById(R.id.recyclerView);
        ((EditText) monitor.getView().findViewById(R.id.tv_select_licence_plate)).setText("B2");
        // "B2" matches no self number, only truck 22's plate, while "05" below matches a self
        // number.
        waitFor(() -> texts(sheet).equals(Arrays.asList("22")));
        ((EditText) monitor.getView().findViewById(R.id.tv_select_licence_plate)).setText("05");
        waitFor(() -> texts(sheet).equals(Arrays.asList("05")));
        ((EditText) monitor.getView().findViewById(R.id.tv_select_licence_plate)).setText("");
        // An empty filter brings back all eight trucks.
        waitFor(() -> texts(sheet).size() == PLATES.size());
    }

    @Test
    public void aTappedTruckShowsItsInfoWindowWithAddressAndTheTrafficLayerToggles() {
        openMonitor();
        tap("04");
        // The address line comes from a map/parsing request sent with the truck's latitude as a
        // query parameter.
        waitForCall("map/parsing");
        List<String> window = texts(infoWindow());
        assertTrue(window.toString(), window.containsAll(Arrays.asList("湘A10004(04)", "报警信息：超速报警", "定位地点：滨江花园工地",
                "运力搅拌站：东湖搅拌站", "速度：0 | 0（记录仪） km/h")));
        assertEquals("28.2301", platform.lastCall("map/parsing").query.get("marsLat"));
        // The tapped truck gets a selected icon, which changes to another once the info window
        // closes.
        assertEquals(R.mipmap.car_state1, icon(marker("04")));
        // A map click away from the trucks closes the info window.
        map.performMapClick(new LatLng(28, 112));
        waitFor(() -> infoWindow() == null);
        assertEquals(R.mipmap.car_state11, icon(marker("04")));

        View traffic = monitor.getView().findViewById(R.id.home_traffic_image);
        traffic.performClick();
        assertTrue(map.isTrafficEnabled());
        traffic.performClick();
        assertFalse(map.isTrafficEnabled());
    }

    @Test
    public void theInfoWindowOpensTrackPlaybackAndLiveVideoButNotForAnOfflineOrStoppedTruck() {
        // Index 4 is truck 05; status "0" makes it stopped before the map loads.
        platform.data().getJSONArray("cars").getJSONObject(4).put("pictureColorStatus", "0");
        openMonitor();
        tap("01").findViewById(R.id.goto_trace).performClick();
        Intent trace = nextStarted(main);
        assertEquals(TrackPlayActivity.class.getName(), trace.getComponent().getClassName());
        assertEquals("湘A10001", trace.getStringExtra("certId"));
        assertEquals("2", trace.getStringExtra("certColor"));
        assertEquals("G1", trace.getStringExtra("groupId"));
        assertEquals("01", trace.getStringExtra("selfId"));
        infoWindow().findViewById(R.id.goto_video).performClick();
        Intent video = nextStarted(main);
        assertEquals(VideoListPlayActivity.class.getName(), video.getComponent().getClassName());
        // The video screen gets the whole truck as JSON in the carEntity extra.
        assertEquals("1001", JSON.parseObject(video.getStringExtra("carEntity")).getString("carId"));

        tap("07").findViewById(R.id.goto_video).performClick();
        assertEquals("车辆离线，无法查看实时视频！", latestToast());
        tap("05").findViewById(R.id.goto_video).performClick();
        assertEquals("车辆熄火，无法查看实时视频！", latestToast());
        // For truck 02 the video button is hidden rather than refused.
        assertEquals(View.GONE, tap("02").findViewById(R.id.goto_video).getVisibility());
        // None of the refused or hidden video buttons started a screen.
        assertNull(nextStarted(main));
    }

    private UnScheduleFragment unscheduled() {
        // Tab 2 is Dispatch; selecting it triggers the schedule request that fills the unscheduled
        // list.
        main.mTabLayout.getTabAt(2).select();
        waitForCall("schedule/car/list");
        // The unscheduled list is a child fragment of DispatchFragment, so it is searched in that
        // fragment's child manager.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DispatchFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof UnScheduleFragment) return (UnScheduleFragment) c;
                }
            }
        }
        throw new AssertionError("no unscheduled list");
    }

    // a truck of this station
    @Test
    public void aStationTruckOpenedFromDispatchIsCalledOnTheMonitorTab() {
        openMonitor();
        UnScheduleFragment list = unscheduled();
        click(list.getView(), "03");
        waitForCall("sendCallCarMessage");
        // The app switches to tab 1, the monitor tab, and calls the truck there instead of opening
        // a new screen.
        assertEquals(1, main.mTabLayout.getSelectedTabPosition());
        assertEquals("1003", JSON.parseObject(platform.lastCall("sendCallCarMessage").body).getString("carId"));
        assertTrue(car(marker("03")).isChecked());
        waitFor(() -> marker("03").isInfoWindowShown() && infoWindow() != null);
    }

    // a truck of another station
    @Test
    public void anotherStationsTruckOpensVehicleMonitoringWithItsDetailsFencesAndUpdates() throws InterruptedException {
        openMonitor();
        UnScheduleFragment list = unscheduled();
        click(list.getView(), "22");
        // Truck 22 opens a separate screen rather than switching tabs.
        Intent intent = nextStarted(main);
        assertEquals(VehicleMonitoringActivity.class.getName(), intent.getComponent().getClassName());
        VehicleMonitoringActivity v = open(VehicleMonitoringActivity.class, intent);
        waitForCall("car/info/G1/2002");
        MapView view = v.findViewById(R.id.schedule_map);
        AMap vmap = view.getMap();
        // That screen draws only this truck, plus the group's fences.
        waitFor(() -> vmap.getMapScreenMarkers().size() == 1 && vmap.getMapOverlays(Polygon.class).size() == 1);
        assertTrue(platform.lastCall("getBuildingListByGroupId/G1") != null);
        assertEquals(2, vmap.getMapOverlays(Circle.class).size());
        Marker truck = vmap.getMapScreenMarkers().get(0);
        assertEquals("22", label(truck));
        waitForCall("map/parsing");
        // Its address shows the nearest area and the distance to it.
        assertTrue(texts(infoWindow(vmap, view)).containsAll(Arrays.asList("湘B20002(22)", "定位地点：高新区厂房工地附近（约1.7公里）")));

        publishUntil("app.group.G1", status("CHANGE_CAR_STATUS", "2002", 28.19, 112.96, "0", "1"),
                () -> truck.getPosition().equals(new LatLng(28.19, 112.96)));
        assertEquals(R.mipmap.car_state3, icon(truck));
        // On an update the camera follows the truck to its new position.
        assertEquals(new LatLng(28.19, 112.96), vmap.getCameraPosition().target);
    }

    // A truck without a self number is labelled with its plate, before and after it moves.
    @Test
    public void aTruckWithoutASelfNumberKeepsItsPlateAsLabelWhenItMoves() throws InterruptedException {
        openMonitor();
        click(unscheduled().getView(), "22");
        // The selfId is removed after the click but before the screen opens, so the truck details
        // that screen requests lack it.
        platform.data().getJSONArray("cars").getJSONObject(8).remove("selfId");
        VehicleMonitoringActivity v = open(VehicleMonitoringActivity.class, nextStarted(main));
        AMap vmap = ((MapView) v.findViewById(R.id.schedule_map)).getMap();
        waitFor(() -> vmap.getMapScreenMarkers().size() == 1);
        Marker truck = vmap.getMapScreenMarkers().get(0);
        assertEquals("湘B20002", label(truck));
        publishUntil("app.group.G1", status("CHANGE_CAR_STATUS", "2002", 28.19, 112.96, "0", "1"),
                () -> truck.getPosition().equals(new LatLng(28.19, 112.96)));
        assertEquals("湘B20002", label(truck));
    }
}
