/*
 * Drives the truck track-playback screen through Robolectric and checks what it asks for and what
 * it draws. Each test opens the screen, either from the home page and car search or straight from
 * a car in the platform data through openTrack. show then keeps the activity and its AMap in the
 * screen and map fields and waits for the posTrack/list query, which every later helper depends
 * on. The helpers find and click list rows, turn picker and spinner wheels, read marker sets by
 * the entity they carry, and read the query last sent.
 */
package com.jallatec.newhdconcrete.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.google.android.material.tabs.TabLayout;
import com.jallatec.newhdconcrete.AppTestBase;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.common.CustomApplication;
import com.jallatec.newhdconcrete.entity.AlarmPointListEntity;
import com.jallatec.newhdconcrete.entity.StopCarPointListEntity;
import com.jallatec.newhdconcrete.entity.UnloadPointListEntity;
import com.jallatec.newhdconcrete.mvp.home.MainActivity;
import com.jallatec.newhdconcrete.mvp.search.SearchCarActivity;
import com.jallatec.newhdconcrete.mvp.trajectory.TrackPlayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/** A truck's track playback. */
public class TrackPlayTest extends AppTestBase {
    /**
     * Set by show; every helper below reads through it, so a test must open the track screen
     * before using them.
     */
    private TrackPlayActivity screen;
    /**
     * The AMap of the replay MapView, used to count overlays and markers and to fire marker and
     * map clicks.
     */
    private AMap map;

    /** The track screen as the monitor's info window opens it. */
    private void openTrack(String carId) {
        // Searches all cars, so if two share a carId the last one wins; a carId missing from the
        // data leaves car null and the first getString below throws.
        signIn();
        JSONObject car = null;
        for (Object o : platform.data().getJSONArray("cars")) {
            if (carId.equals(((JSONObject) o).getString("carId"))) car = (JSONObject) o;
        }
        // Builds the same extras the monitor passes: plate, plate colour and self number from the
        // car, with group G1 fixed.
        Intent intent = new Intent(CustomApplication.gContext, TrackPlayActivity.class);
        intent.putExtra("certId", car.getString("certId"));
        intent.putExtra("certColor", car.getString("certColor"));
        intent.putExtra("groupId", "G1");
        intent.putExtra("selfId", car.getString("selfId"));
        show(open(TrackPlayActivity.class, intent));
    }

    /**
     * Must run before any assertion, because it captures the map and waits for the first
     * posTrack/list call, so the track is loaded when a test reads the screen.
     */
    private void show(TrackPlayActivity a) {
        screen = a;
        map = ((MapView) a.findViewById(R.id.mapview_trace_replay)).getMap();
        waitForCall("posTrack/list");
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Sorts markers by the entity stored as their object, so the unload, stop and alarm points can
     * be counted apart from markers that carry other objects.
     */
    private List<Marker> markers(Class<?> type) {
        List<Marker> out = new ArrayList<>();
        for (Marker m : map.getMapScreenMarkers()) {
            if (type.isInstance(m.getObject())) out.add(m);
        }
        return out;
    }

    /**
     * Parses the body of the latest posTrack/list call, so after a tab or filter change a test
     * must first wait for the new call or it reads the old query.
     */
    private JSONObject lastQuery() {
        return JSON.parseObject(platform.lastCall("posTrack/list").body);
    }

    /** Clicks the list row that shows the text (its first clickable view). */
    private static void click(View screen, String text) {
        // The text must sit inside a RecyclerView row; the loop climbs from the TextView to the
        // row's own view, whose parent is the RecyclerView.
        View row = find(screen, text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        first(row, View::isClickable).performClick();
    }

    /**
     * Matches the whole text exactly, not a part of it.
     */
    private static View find(View screen, String text) {
        return first(screen, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }


    /** Opens a time field's picker, turns its year wheel by the given years and confirms. */
    private void pickYear(int field, int years) {
        // The picker comes up as a DialogFragment tagged "all"; idling the main looper lets the
        // fragment transaction finish, so findFragmentByTag finds it.
        screen.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View picker = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("all")).getView();
        // Takes the first NumberPicker in the dialog as the year wheel.
        NumberPicker year = (NumberPicker) first(picker, v -> v instanceof NumberPicker);
        int old = year.getValue();
        year.setValue(old + years);
        // NumberPicker.setValue does not notify its OnValueChangeListener, so the listener is
        // fired by hand with the old and new values, as a real turn would.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, old, old + years);
        find(picker, "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses a spinner's entry as a person does, from its drop-down list. */
    private static void choose(View spinner, String entry) {
        // Clicking the spinner opens its drop-down popup; idling lets it show so the latest
        // ListPopupWindow is this spinner's.
        spinner.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // Uses getChildAt(i) as the view for adapter position i, which holds while the
                // list shows from its first entry.
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        // Reached only when no entry's string form equals the wanted text.
        throw new AssertionError("no " + entry);
    }

    private int icon(int imageViewId) {
        // Reads the resource id the ImageView's drawable was made from, so tests can tell the play
        // icon from the pause icon.
        return shadowOf(((ImageView) screen.findViewById(imageViewId)).getDrawable()).getCreatedFromResId();
    }

    // from Home's vehicle tracking through the car search
    @Test
    public void aTrucksTrackShowsWithItsPointsFencesAndMileage() {
        signIn();
        MainActivity main = open(MainActivity.class, null);
        waitForCall("monitoring/car/page");
        main.findViewById(R.id.track_query_view).performClick();
        SearchCarActivity search = open(SearchCarActivity.class, nextStarted(main));
        // Picking the row makes the search screen start the track screen, which nextStarted then
        // hands to open.
        click(search.findViewById(R.id.select_car_recyclerView), "湘A10004");
        show(open(TrackPlayActivity.class, nextStarted(search)));
        waitForCall("getBuildingListByGroupId/G1");

        // On the first, today, tab the query carries timeType 1 and an empty beginTime, and
        // neither custom filter is sent.
        JSONObject query = lastQuery();
        assertEquals("湘A10004", query.getString("certId"));
        assertEquals("2", query.getString("certColor"));
        assertEquals("1", query.getString("timeType"));
        assertEquals("", query.getString("beginTime"));
        assertFalse(query.containsKey("filterFlag") || query.containsKey("beaterStatus"));

        assertEquals("湘A10004(04)", text(R.id.certid_tv));
        assertEquals("总里程：4.48 km", text(R.id.time_mile_tv));
        assertEquals("00:10", text(R.id.totaltime));
        assertTrue(text(R.id.tv_time).endsWith(" 06:40:00"));
        assertEquals("150 L", text(R.id.tv_oil));
        assertEquals("熄火|已定位|熄火", text(R.id.tv_car_state));

        // Eleven track points form one line; the last point asserted is where the route ends.
        assertEquals(1, map.getMapOverlays(Polyline.class).size());
        List<LatLng> line = map.getMapOverlays(Polyline.class).get(0).getPoints();
        assertEquals(11, line.size());
        assertEquals(new LatLng(28.2301, 113.0102), line.get(10));
        assertEquals(1, markers(UnloadPointListEntity.class).size());
        assertTrue(markers(UnloadPointListEntity.class).get(0).isVisible());
        assertEquals(2, markers(StopCarPointListEntity.class).size());
        // The unload point starts visible while the stop points start hidden, until the marker
        // dialog turns them on.
        assertFalse(markers(StopCarPointListEntity.class).get(0).isVisible());
        assertEquals(1, markers(AlarmPointListEntity.class).size());
        // Seven screen markers in all: the four point markers counted above plus three others.
        assertEquals(7, map.getMapScreenMarkers().size());
        assertEquals(2, map.getMapOverlays(Circle.class).size());
        assertEquals(1, map.getMapOverlays(Polygon.class).size());
    }

    // The marker-point dialog shows or hides each kind of point; a point's window tells what it is.
    @Test
    public void theMarkerDialogShowsStopAndAlarmPointsWhichTellWhatTheyAre() {
        openTrack("1004");
        screen.findViewById(R.id.mark_point_card_view).performClick();
        Dialog dialog = latestDialog();
        // The dialog's checkbox labels carry each kind's count: one unload, two stop and one alarm
        // point.
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("卸料点（1）", "停车点（2）", "报警点（1）")));
        ((CheckBox) dialog.findViewById(R.id.unloadPointCb)).setChecked(false);
        ((CheckBox) dialog.findViewById(R.id.stopCarPointCb)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.alarmPointCb)).setChecked(true);
        dialog.findViewById(R.id.btn_submit).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(markers(UnloadPointListEntity.class).get(0).isVisible());
        assertTrue(markers(StopCarPointListEntity.class).get(1).isVisible());
        Marker alarm = markers(AlarmPointListEntity.class).get(0);
        assertTrue(alarm.isVisible());

        map.performMarkerClick(alarm);
        MapView view = screen.findViewById(R.id.mapview_trace_replay);
        // The open info window is read from the last child the MapView holds.
        List<String> window = texts(view.getChildAt(view.getChildCount() - 1));
        assertEquals("超速报警", window.get(0));
        assertTrue(window.get(1).endsWith(" 07:12:00"));
        // A tap elsewhere on the map closes the open info window.
        map.performMapClick(new LatLng(28, 112));
        assertEquals(null, map.getInfoWindowMarker());
    }

    // Yesterday, and a custom range with the work-state and engine-off filters.
    @Test
    public void yesterdayAndACustomRangeWithFiltersQueryAgain() {
        openTrack("1004");
        TabLayout tabs = screen.findViewById(R.id.trace_tablayout);
        tabs.getTabAt(1).select();
        // Switching to the yesterday tab sends a second posTrack/list call; the count wait makes
        // sure waitForCall then sees that new call and not the first one.
        waitFor(() -> platform.calls.stream().filter(c -> c.path.endsWith("posTrack/list")).count() == 2);
        waitForCall("posTrack/list");
        assertEquals("2", lastQuery().getString("timeType"));
        assertEquals(1, map.getMapOverlays(Polyline.class).size());
        assertEquals(7, map.getMapScreenMarkers().size());
        // After the switch, one tap plays.
        screen.findViewById(R.id.iv_play_control).performClick();
        assertEquals(R.mipmap.pause, icon(R.id.iv_play_control));
        // The elapsed-time label leaving 00:00 shows that playback really moves.
        waitFor(() -> !"00:00".equals(text(R.id.start_time_text_view)));

        // The custom range ends now: the route's points move to the first seconds of the day.
        for (Object o : platform.data().getJSONArray("cars")) {
            if ("1004".equals(((JSONObject) o).getString("carId"))) {
                List<JSONObject> route = ((JSONObject) o).getJSONArray("track").toJavaList(JSONObject.class);
                // Rewrites each point's time to 00:00:00, 00:00:01 and so on.
                for (int i = 0; i < route.size(); i++) route.get(i).put("time", String.format("00:00:%02d", i));
            }
        }
        tabs.getTabAt(2).select();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_time).getVisibility());
        choose(screen.findViewById(R.id.mwork_state_spinner), "卸料泵送");
        choose(screen.findViewById(R.id.mflameout_filter_spinner), "否");
        screen.findViewById(R.id.search_go_text).performClick();
        // The third posTrack/list call is the custom query; its timeType is 3 and its beginTime is
        // midnight of today.
        waitFor(() -> platform.calls.stream().filter(c -> c.path.endsWith("posTrack/list")).count() == 3);
        waitForCall("posTrack/list");
        JSONObject query = lastQuery();
        assertEquals("3", query.getString("timeType"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(new Date()), query.getString("beginTime"));
        // Work state 卸料泵送 is sent as beaterStatus 2, and engine-off filter 否 as filterFlag 0.
        assertEquals("2", query.getString("beaterStatus"));
        assertEquals("0", query.getString("filterFlag"));
        assertEquals(View.GONE, screen.findViewById(R.id.linear_time).getVisibility());
        // The filtered query leaves a line of two points and a total time of 00:01.
        assertEquals(2, map.getMapOverlays(Polyline.class).get(0).getPoints().size());
        assertEquals("00:01", text(R.id.totaltime));

        // Back to today: the custom filters are not sent.
        tabs.getTabAt(0).select();
        // The fourth call is the today query again, which drops the custom filters.
        waitFor(() -> platform.calls.stream().filter(c -> c.path.endsWith("posTrack/list")).count() == 4);
        waitForCall("posTrack/list");
        assertEquals("1", lastQuery().getString("timeType"));
        assertFalse(lastQuery().containsKey("filterFlag") || lastQuery().containsKey("beaterStatus"));
    }

    // A custom range starts no later than now and than its end, and spans at most five days.
    @Test
    public void aCustomRangeOutsideTheRulesIsRefused() {
        openTrack("1004");
        ((TabLayout) screen.findViewById(R.id.trace_tablayout)).getTabAt(2).select();
        // Start moved one year ahead lies after now and is refused.
        pickYear(R.id.trace_start_time, 1);
        screen.findViewById(R.id.search_go_text).performClick();
        assertEquals("开始时间不能超过当前时间", latestToast());
        // Now start is one year back (+1 then -2): it lies before now but more than five days
        // before the end, so it is refused.
        pickYear(R.id.trace_start_time, -2);
        screen.findViewById(R.id.search_go_text).performClick();
        assertEquals("查询时间间隔不能超过五天", latestToast());
        // End moved two years back lies a year before the start, so it is refused.
        pickYear(R.id.trace_end_time, -2);
        screen.findViewById(R.id.search_go_text).performClick();
        assertEquals("开始时间不能超过结束时间", latestToast());
        // Only the call made when the screen opened exists, so no refused range reached the
        // platform.
        assertEquals(1, platform.calls.stream().filter(c -> c.path.endsWith("posTrack/list")).count());
    }

    // Seek, play, pause and the speed choices move the truck along its track.
    @Test
    public void playbackMovesTheTruckAlongItsTrack() throws InterruptedException {
        openTrack("1004");
        SeekBar seek = screen.findViewById(R.id.sb_schedule);
        seek.setProgress(50);
        // SeekBar.setProgress reports fromUser false, so the listener is fired by hand with true
        // to act as a person dragging to 50.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 50, true);
        screen.findViewById(R.id.iv_play_control).performClick();
        assertEquals(R.mipmap.pause, icon(R.id.iv_play_control));
        // Playback from the middle reaches 07:12:00, the alarm point's time, where the alarm,
        // speed and elapsed time of that point show.
        waitFor(() -> text(R.id.tv_time).endsWith(" 07:12:00"));
        assertEquals("超速报警", text(R.id.tv_alarm));
        assertEquals("85.0 km/h", text(R.id.tv_speed));
        assertEquals("00:05", text(R.id.start_time_text_view));
        // The first screen marker is the truck; the camera follows it to the same point.
        Marker truck = map.getMapScreenMarkers().get(0);
        assertEquals(new LatLng(28.22, 113.001), truck.getPosition());
        assertEquals(new LatLng(28.22, 113.001), map.getCameraPosition().target);

        screen.findViewById(R.id.iv_play_control).performClick();
        assertEquals(R.mipmap.play, icon(R.id.iv_play_control));
        // Playback runs on real time, so the test sleeps and then idles the looper; an unchanged
        // time after a further 1.2 s proves the pause holds.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        String paused = text(R.id.tv_time);
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(paused, text(R.id.tv_time));

        View speed = screen.findViewById(R.id.tv_speed_x);
        List<String> speeds = new ArrayList<>();
        // Each tap moves to the next speed; five taps cycle back to 正常.
        for (int i = 0; i < 5; i++) {
            speed.performClick();
            speeds.add(text(R.id.tv_speed_x));
        }
        assertEquals(Arrays.asList("两倍速", "四倍速", "八倍速", "慢速", "正常"), speeds);
        // Three more taps from 正常 choose 八倍速 (两倍速, 四倍速, 八倍速), so the rest of the track plays
        // quickly.
        speed.performClick();
        speed.performClick();
        speed.performClick();
        screen.findViewById(R.id.iv_play_control).performClick();
        // At the end the elapsed time is 00:10 and the button goes back to play.
        waitFor(() -> "00:10".equals(text(R.id.start_time_text_view)) && icon(R.id.iv_play_control) == R.mipmap.play);
        assertTrue(text(R.id.tv_time).endsWith(" 06:40:00"));
        assertEquals(new LatLng(28.2001, 112.9801), truck.getPosition());
    }

    @Test
    public void aTruckWithoutTrackSaysSoAndCannotPlay() {
        // Car 1001 has no track in the data, so the screen warns instead of drawing a line.
        openTrack("1001");
        assertEquals("没有查询到轨迹数据", latestToast());
        assertTrue(map.getMapOverlays(Polyline.class).isEmpty());
        // Play checks for track data first and warns again rather than starting.
        screen.findViewById(R.id.iv_play_control).performClick();
        assertEquals("没有轨迹数据", latestToast());
    }
}
