/*
 * Drives the message-dispatch screens under Robolectric: picking trucks, choosing phrases, sending
 * a text and watching each truck's result, editing the phrase list, and showing a notice pushed
 * over the broker. Tests share the inherited platform object: they seed its data, replace OkGo's
 * HTTP client to hold, fail or rewrite replies, wait for named calls and read back the last
 * request body. Robolectric records started activities instead of launching them, so each next
 * screen is opened by hand from the Intent the previous one recorded, and results are handed back
 * with receiveResult. The tap helpers find a TextView by its exact text, click the nearest view
 * with a click listener, and idle the main looper so posted work runs before the next assertion.
 */
package com.jallatec.newhdconcrete.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.jallatec.newhdconcrete.AppTestBase;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.mvp.home.MainActivity;
import com.jallatec.newhdconcrete.mvp.login.DiaLogActivity;
import com.jallatec.newhdconcrete.mvp.search.SearchMessageDistributionCarActivity;
import com.jallatec.newhdconcrete.mvp.statistics.message.CommonWordsSetActivity;
import com.jallatec.newhdconcrete.mvp.statistics.message.DistributeResultsListActivity;
import com.jallatec.newhdconcrete.mvp.statistics.message.MessageDistributionActivity;
import com.jallatec.newhdconcrete.view.dialog.CustomDialog5;
import com.jallatec.newhdconcrete.view.dialog.CustomDialog7;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Interceptor;
import okhttp3.ResponseBody;

/** Messages to trucks, common phrases, notices pushed over MQTT. */
public class MessageTest extends AppTestBase {
    /**
     * One chosen truck in the JSON form the message screen accepts as its "carList" result extra,
     * for tests that skip the picker.
     */
    private static final String TRUCKS = "[{\"carId\":\"1001\",\"certId\":\"湘A10001\",\"certColor\":\"2\",\"selfId\":\"01\"}]";

    /** Signs in, opens the home page and taps its 信息派遣 shortcut: the message screen with its phrases. */
    private MessageDistributionActivity openMessages() {
        // Signing in must come first; the home page then requests the station list, and the test
        // waits for that request before tapping the shortcut.
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForCall("station/list");
        main.findViewById(R.id.message_distribution_view).performClick();
        // started() skips any other activity the home page or the MQTT service started in the
        // meantime, so only the message screen's Intent is opened.
        return messages(started(MessageDistributionActivity.class));
    }

    /** The message screen opened with the extras the home shortcut gives it. */
    private MessageDistributionActivity messages(Intent fromHome) {
        MessageDistributionActivity a = open(MessageDistributionActivity.class, fromHome);
        // The phrase request is awaited so callers can assert on the phrase grid straight away.
        waitForCall("phrase/info");
        return a;
    }

    private MessageDistributionActivity messages() {
        signIn();
        // Supplies the group and station extras the home shortcut would give; the picker test
        // shows these two values reaching the car/page request unchanged.
        return messages(new Intent().putExtra("groupId", "G1").putExtra("stationName", "东湖搅拌站"));
    }

    /** The next activity started for the class, by any screen or the MQTT service; null if none. */
    private static Intent started(Class<? extends Activity> type) {
        // Drains Robolectric's queue of started activities, dropping every Intent for another
        // class, so an Intent skipped here cannot be read later; null when the queue runs out.
        Intent i;
        do {
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (i != null && !i.getComponent().getClassName().equals(type.getName()));
        return i;
    }

    /** OkGo through the stand-in, with the trucks' message requests passing through the gate. */
    private void gateMessages(Interceptor gate) {
        // Installs a copy of the platform's client with one extra interceptor for the rest of the
        // test; only paths ending in sendCarMessage reach the gate, which may block or throw, and
        // every other request proceeds untouched.
        OkGo.getInstance().setOkHttpClient(platform.client().newBuilder().addInterceptor(chain ->
                chain.request().url().encodedPath().endsWith("sendCarMessage") ? gate.intercept(chain)
                        : chain.proceed(chain.request())).build());
    }

    /** Clicks the first clickable view of the list row (or the view) that shows the text. */
    private static void tap(View root, String text) {
        // withText returns the first exact match in depth-first order, so where two views show the
        // same text the earlier one in the tree is clicked.
        View v = withText(root, text);
        if (v == null) throw new AssertionError("no " + text + " in " + texts(root));
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // clickable() then searches that view and its children, so a row whose listener belongs to
        // an inner view still gets the click.
        clickable(v).performClick();
        // Idling the main looper runs the work the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first: the view itself if it has listeners, otherwise the first descendant that has
     * them, otherwise null.
     */
    private static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = clickable(((ViewGroup) v).getChildAt(i));
            if (c != null) return c;
        }
        return null;
    }

    /**
     * Matches the whole text exactly; a TextView that merely contains the text does not count.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The id must name a TextView (or a subclass such as EditText), or the cast throws.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void textToChosenTrucksShowsEachSendingThenItsResultAndTheCount() throws Exception {
        MessageDistributionActivity a = openMessages();
        assertTrue(texts(a).containsAll(Arrays.asList("请尽快回站装料", "工地路段请减速慢行", "卸料完成后请及时回站")));
        a.findViewById(R.id.add_car_tv).performClick();
        // The picker's Intent is kept because receiveResult below must be given the same request
        // Intent.
        Intent pick = nextStarted(a);
        SearchMessageDistributionCarActivity picker = open(SearchMessageDistributionCarActivity.class, pick);
        waitForCall("car/page");
        tap(picker, "湘A10001");
        tap(picker, "湘A10007");
        // Two taps on two different trucks give the count label 2.
        assertEquals("已选择2台车", text(picker, R.id.select_all_car));
        picker.findViewById(R.id.bt_new_search).performClick();
        // Hands the picker's own result code and Intent back to the message screen, as the system
        // would when the picker finishes.
        shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下发车辆：2辆", text(a, R.id.car_size_tv));

        // Tapping a phrase puts its text into the message; the request body below carries it as
        // msgContent.
        tap(a, "请尽快回站装料");
        a.findViewById(R.id.select_type_tv2).performClick();
        a.findViewById(R.id.radio_1).performClick();
        a.findViewById(R.id.message_sbt).performClick();
        // The gate is installed after send is clicked but before the results screen is opened,
        // because that screen sends the requests; each one waits on the latch until it is counted
        // down.
        CountDownLatch held = new CountDownLatch(1);
        gateMessages(chain -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return chain.proceed(chain.request());
        });
        DistributeResultsListActivity r = open(DistributeResultsListActivity.class, nextStarted(a));
        // While the requests are held, both rows show sending and the success count is still 0.
        assertEquals(Arrays.asList("共2条：成功", "0", "条", "湘A10001", "(01)", "下发中", "湘A10007", "(07)", "下发中"),
                texts(r.findViewById(R.id.base_content)));
        held.countDown();
        waitFor(() -> !texts(r).contains("下发中"));
        // After release, 1001's request succeeds and 1007's reports its terminal offline, so the
        // count becomes 1.
        assertEquals(Arrays.asList("共2条：成功", "1", "条", "湘A10001", "(01)", "下发成功", "湘A10007", "(07)", "下发失败，终端离线"),
                texts(r.findViewById(R.id.base_content)));

        // lastCall returns the latest sendCarMessage, and its first carInfoList entry has the same
        // plate as its top-level certid.
        JSONObject sent = platform.lastCall("sendCarMessage").json();
        assertEquals("请尽快回站装料", sent.getString("msgContent"));
        assertEquals(Arrays.asList("1", "1", "1", "zhangsan", "0", "0"), Arrays.asList(sent.getString("tts"),
                sent.getString("disPlayer"), sent.getString("urgency"), sent.getString("operId"), sent.getString("subCode"), sent.getString("adscreen")));
        JSONObject car = sent.getJSONArray("carInfoList").getJSONObject(0);
        assertEquals(sent.getString("certid"), car.getString("certId"));
        assertEquals("2", car.getString("certColor"));
        // Only the one successful message is recorded by the platform, and it is truck 1001's.
        assertEquals(1, platform.data().getJSONArray("sentMessages").size());
        assertEquals("1001", platform.data().getJSONArray("sentMessages").getJSONObject(0).getString("carId"));
    }

    @Test
    public void phrasesAddedAndDeletedReloadTheListAndTheMessageScreen() {
        MessageDistributionActivity a = openMessages();
        a.findViewById(R.id.add_common_words_tv).performClick();
        // Kept for receiveResult at the end of this test.
        Intent edit = nextStarted(a);
        CommonWordsSetActivity s = open(CommonWordsSetActivity.class, edit);
        // The settings list loads on its own; the seeded phrase appearing shows that load
        // finished.
        waitFor(() -> texts(s).contains("请尽快回站装料"));

        ((EditText) s.findViewById(R.id.set_common_words_et)).setText("前方施工请绕行");
        s.findViewById(R.id.add_message_sbt).performClick();
        waitForCall("phrase/save");
        assertEquals("新增快捷话术成功", latestToast());
        JSONObject saved = platform.lastCall("phrase/save").json();
        assertEquals(Arrays.asList("前方施工请绕行", "zhangsan"), Arrays.asList(saved.getString("content"), saved.getString("operId")));
        waitFor(() -> texts(s).contains("前方施工请绕行"));
        // After a successful save the input is cleared and the list reloaded with the new phrase.
        assertEquals("", text(s, R.id.set_common_words_et));

        // Tapping a phrase on the settings screen deletes it; the request names its id, P1.
        tap(s, "请尽快回站装料");
        waitForCall("phrase/delete");
        assertEquals("删除快捷话术成功", latestToast());
        assertEquals("P1", platform.lastCall("phrase/delete").json().getString("phraseId"));
        waitFor(() -> !texts(s).contains("请尽快回站装料"));

        // Even a cancelled result with no data makes the message screen reload its phrases,
        // picking up both the addition and the deletion.
        shadowOf(a).receiveResult(edit, Activity.RESULT_CANCELED, null);
        waitFor(() -> texts(a).contains("前方施工请绕行"));
        assertFalse(texts(a).contains("请尽快回站装料"));
    }

    @Test
    public void pushedNoticeOpensTheDialogWithTheNoticeAndMarksItRead() throws InterruptedException {
        signIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForCall("station/list");
        JSONObject notice = new JSONObject();
        notice.put("messageId", "N4");
        notice.put("messageType", "1");
        notice.put("content", "<p>明日停电检修<img src=\"x.png\"></p>");
        // The notice is added to platform data before the push, so the app's lookup of N4 finds
        // it.
        platform.data().getJSONArray("notices").add(notice);
        waitFor(() -> platform.broker().connectedClients() > 0);
        Intent shown = null;
        // Subscribing follows the connection: sent again until the app shows it.
        for (int i = 0; shown == null && i < 20; i++) {
            platform.broker().publish("app.user.zhangsan", "{\"funCode\":\"PUSH_VERSION\",\"messageId\":\"N4\"}");
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            shown = started(DiaLogActivity.class);
        }
        assertEquals(1, shown.getIntExtra("MessageType", 0));
        DiaLogActivity d = open(DiaLogActivity.class, shown);
        waitForCall("notice/reading/N4");
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof CustomDialog5);
        assertEquals("消息通知", ((TextView) dialog.findViewById(R.id.titles_tv)).getText().toString());
        // The img tag is removed from the HTML the dialog's WebView loads; the rest of the markup
        // stays.
        assertEquals("<p>明日停电检修</p>", html(dialog.getWindow().getDecorView()));
        // The notice/reading call sets the notice's read flag in platform data.
        assertTrue(notice.getBooleanValue("read"));
        tap(dialog.getWindow().getDecorView(), "我知道了");
        assertTrue(d.isFinishing());
    }

    @Test
    public void sendingIsRefusedWithoutTrucksTextOrAWayToDeliver() {
        MessageDistributionActivity a = messages();
        a.findViewById(R.id.message_sbt).performClick();
        assertEquals("请先添加下发车辆", latestToast());
        a.findViewById(R.id.add_car_tv).performClick();
        // A result with code 1003 and the TRUCKS list satisfies the first check; 1003 is the code
        // this screen accepts for a truck list.
        shadowOf(a).receiveResult(nextStarted(a), 1003, new Intent().putExtra("carList", TRUCKS));
        a.findViewById(R.id.message_sbt).performClick();
        assertEquals("请先输入文本信息", latestToast());
        ((EditText) a.findViewById(R.id.distribution_message_et)).setText("回站");
        // Choosing this delivery type without choosing an option under it is what triggers the
        // third refusal.
        a.findViewById(R.id.select_type_tv1).performClick();
        a.findViewById(R.id.message_sbt).performClick();
        assertEquals("请先选择下发对象", latestToast());
        // The picker's Intent was consumed above, so null shows none of the three send clicks
        // started the results screen.
        assertNull(nextStarted(a));
    }

    @Test
    public void moreThanSixPhrasesShowSixAndAllInTheDialogEachAddedToTheText() {
        // Adds P4 to P7 to the three seeded phrases, seven in all.
        for (int i = 4; i <= 7; i++) {
            JSONObject p = new JSONObject();
            p.put("phraseId", "P" + i);
            p.put("operId", "zhangsan");
            p.put("content", "话术" + i);
            platform.data().getJSONArray("phrases").add(p);
        }
        MessageDistributionActivity a = messages();
        RecyclerView grid = a.findViewById(R.id.message_text_recyclerView);
        // The grid shows six rows, so the seventh phrase can only be reached through the dialog.
        assertEquals(6, grid.getChildCount());
        assertFalse(texts(grid).contains("话术7"));
        tap(a, "话术4");
        tap(a, "更多常用语");
        Dialog more = latestDialog();
        assertTrue(more instanceof CustomDialog7);
        tap(more.getWindow().getDecorView(), "话术7");
        assertFalse(more.isShowing());
        // Each chosen phrase is appended, not substituted: "话术4" then "话术7" gives "话术4话术7".
        assertEquals("话术4话术7", text(a, R.id.distribution_message_et));
    }

    @Test
    public void aTruckWhoseRequestFailsShowsItFailedAndIsNotCounted() {
        signIn();
        gateMessages(chain -> {
            // Every sendCarMessage fails before reaching the platform; other requests go through.
            throw new ConnectException("unreachable");
        });
        // The results screen is opened straight from the extras the message screen would pass,
        // with TRUCKS as the only truck.
        DistributeResultsListActivity r = open(DistributeResultsListActivity.class, new Intent().putExtra("carList", TRUCKS)
                .putExtra("msgContent", "回站").putExtra("tts", "1").putExtra("disPlayer", "0").putExtra("urgency", "0"));
        waitFor(() -> texts(r).contains("下发失败，请求超时"));
        assertEquals("0", text(r, R.id.success_tv));
    }

    @Test
    public void thePickerAsksForTheStationsTrucksAndNeedsAChoice() {
        MessageDistributionActivity a = messages();
        a.findViewById(R.id.add_car_tv).performClick();
        SearchMessageDistributionCarActivity picker = open(SearchMessageDistributionCarActivity.class, nextStarted(a));
        waitForCall("car/page");
        JSONObject asked = platform.lastCall("car/page").json();
        // pageNum and pageSize both go out as "0".
        assertEquals(Arrays.asList("G1", "东湖搅拌站", "0", "0"), Arrays.asList(asked.getString("groupId"),
                asked.getString("stationName"), asked.getString("pageNum"), asked.getString("pageSize")));
        picker.findViewById(R.id.bt_new_search).performClick();
        assertEquals("请先选择车辆", latestToast());
        // With nothing chosen, confirming only shows a toast and the picker stays open.
        assertFalse(picker.isFinishing());
    }

    @Test
    public void phraseInputIsCheckedHereAndByThePlatform() {
        signIn();
        CommonWordsSetActivity s = open(CommonWordsSetActivity.class, null);
        waitForCall("phrase/info");
        s.findViewById(R.id.add_message_sbt).performClick();
        // Empty input is refused on the device, so no save request is made.
        assertEquals("请输入话术", latestToast());
        assertNull(platform.lastCall("phrase/save"));
        ((EditText) s.findViewById(R.id.set_common_words_et)).setText("  ");
        // Two spaces pass the device's check and are sent; the platform refuses them and the three
        // seeded phrases stay unchanged.
        s.findViewById(R.id.add_message_sbt).performClick();
        waitForCall("phrase/save");
        assertEquals("话术内容不能为空", latestToast());
        assertEquals(3, platform.data().getJSONArray("phrases").size());
    }

    @Test
    public void aPushedNoticeThePlatformDoesNotHaveShowsItsError() {
        signIn();
        // N9 is not in platform data, so the lookup fails and no dialog or read mark follows.
        open(DiaLogActivity.class, new Intent().putExtra("MessageType", 1).putExtra("messageId", "N9"));
        waitForCall("notice/info/N9");
        assertEquals("消息不存在", latestToast());
        assertFalse(latestDialog() instanceof CustomDialog5);
        assertNull(platform.lastCall("notice/reading"));

        // A reply that succeeds without the notice.
        OkGo.getInstance().setOkHttpClient(platform.client().newBuilder().addInterceptor(chain -> {
            okhttp3.Response reply = chain.proceed(chain.request());
            return chain.request().url().encodedPath().contains("notice/info/")
                    ? reply.newBuilder().body(ResponseBody.create("{\"success\":true}", reply.body().contentType())).build() : reply;
        }).build());
        open(DiaLogActivity.class, new Intent().putExtra("MessageType", 1).putExtra("messageId", "N1"));
        waitForCall("notice/info/N1");
        assertEquals("数据解析错误", latestToast());
        assertFalse(latestDialog() instanceof CustomDialog5);
        // The parse error, like the missing notice, leaves no notice/reading call behind.
        assertNull(platform.lastCall("notice/reading"));
    }

    /**
     * The data last loaded through loadDataWithBaseURL into the first WebView found depth-first,
     * or null when there is no WebView.
     */
    private static String html(View v) {
        if (v instanceof WebView) return shadowOf((WebView) v).getLastLoadDataWithBaseURL().data;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String h = html(((ViewGroup) v).getChildAt(i));
            if (h != null) return h;
        }
        return null;
    }
}
