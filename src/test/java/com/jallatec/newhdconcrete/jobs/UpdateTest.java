/*
 * Drives the update check, the update download and install, and the About screen end to end under
 * Robolectric, against the fake platform the base class holds. Tests edit the platform's "version"
 * data before opening a screen, so the check that runs on open sees the change. The update
 * dialog's submit button starts an UpdateService intent, and runUpdateService runs that intent as
 * the system would. The result is checked as a file in the download folder and an install intent.
 * Dialogs are found through ShadowDialog's shown list each time, not kept as references.
 */
package com.jallatec.newhdconcrete.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Service;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.jallatec.newhdconcrete.AppTestBase;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.common.Urls;
import com.jallatec.newhdconcrete.mvp.about.AboutUsActivity;
import com.jallatec.newhdconcrete.mvp.home.MainActivity;
import com.jallatec.newhdconcrete.mvp.home.MyFragment;
import com.jallatec.newhdconcrete.mvp.login.AgreementUrlActivity;
import com.jallatec.newhdconcrete.mvp.version.VersionActivity;
import com.jallatec.newhdconcrete.service.DownLoadService;
import com.jallatec.newhdconcrete.service.UpdateService;
import com.jallatec.newhdconcrete.utils.FileUtil;
import com.jallatec.newhdconcrete.view.dialog.CustomDialog1;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The update check, the update download and install, and About. */
public class UpdateTest extends AppTestBase {

    /** FileProvider keeps its roots in a static cache, made for the first test's folders. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // getDeclaredField throws if the library stops declaring a field of this name, and that
        // fails every test in setup rather than in one test body.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The update dialog on show, or null. */
    private static CustomDialog1 updateDialog() {
        // Walks the list from newest to oldest, so a freshly shown update dialog wins over an
        // older one.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            // The isShowing check skips dialogs closed by cancel or dismiss, which is what lets
            // assertNull(updateDialog()) pass after a dismiss.
            if (shown.get(i) instanceof CustomDialog1 && shown.get(i).isShowing()) return (CustomDialog1) shown.get(i);
        }
        return null;
    }

    private static List<String> texts(Dialog d) {
        // Hands the window's decor view to the View overload, so every text in the dialog's layout
        // is gathered.
        return texts(d.getWindow().getDecorView());
    }

    private static View my(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) return f.getView();
        }
        // Failing with a message here is clearer than a NullPointerException on findViewById in
        // the caller.
        throw new AssertionError("no my page");
    }

    private VersionActivity openVersion() {
        signIn();
        VersionActivity v = open(VersionActivity.class, null);
        // The screen asks for the version as it opens; waiting for that call means its dialog or
        // toast exists when the caller looks.
        waitForCall("version/android");
        return v;
    }

    /** Runs the UpdateService the screen started, as the system would, until the file has come. */
    private void runUpdateService(Intent started) {
        // Checks that the intent really targets UpdateService before building that service from
        // it.
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        // Flags 0 and start id 1 are what a first, plain start delivers.
        Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
        // Waits until the platform has seen a request whose path contains /apk/.
        waitForCall("/apk/");
    }

    private static void assertInstalls(Intent install) {
        // The install must be an ACTION_VIEW of the apk MIME type on a content URI from the app's
        // FileProvider authority.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.jallatec.newhdconcrete.base.fileprovider", install.getData().getAuthority());
        // hdtx.apk is the fixed name the download is saved under, whatever the version; the
        // download test reads that file.
        assertTrue(install.getData().getPath().endsWith("/hdtx.apk"));
    }

    @Test
    public void aNewerVersionIsOfferedAtStartAndOnTheVersionScreen() {
        signIn();
        MainActivity main = open(MainActivity.class, null);
        // MainActivity runs its own version check on start, and this waits for it.
        waitForCall("version/android");
        CustomDialog1 update = updateDialog();
        // The message carries version 1.1.0 from the platform's version data.
        assertTrue(texts(update).contains("系统检测到最新版本1.1.0请立即更新"));
        assertTrue(texts(update).contains("取消"));
        update.findViewById(R.id.img_cancel).performClick();
        assertFalse(update.isShowing());

        my(main).findViewById(R.id.my_navigation_version).performClick();
        VersionActivity v = open(VersionActivity.class, nextStarted(main));
        // The version screen runs its own check; once the dialog is up, the screen's version texts
        // have loaded too.
        waitFor(() -> updateDialog() != null);
        List<String> shown = texts(v);
        assertTrue(shown.contains("1.1.0"));
        // The expected release time is built from today's date, so it matches platform data set
        // relative to the day the test runs.
        assertTrue(shown.contains(LocalDate.now().minusDays(1) + " 10:00:00"));
        assertTrue(shown.contains("修复轨迹回放的已知问题"));
    }

    @Test
    public void aForcedUpdateHasNoCancelAndTheCurrentVersionIsLatest() {
        // forcedUpdating is sent as the string "1".
        platform.data().getJSONObject("version").put("forcedUpdating", "1");
        openVersion();
        assertEquals(View.GONE, updateDialog().findViewById(R.id.img_cancel).getVisibility());
        // Dismissing it keeps the next updateDialog() lookup from finding this one.
        updateDialog().dismiss();

        // With versionName 1.0 the check reports the latest version, with a toast and no dialog.
        platform.data().getJSONObject("version").put("versionName", "1.0");
        VersionActivity v = open(VersionActivity.class, null);
        waitForCall("version/android");
        assertEquals("已是最新版本", latestToast());
        assertNull(updateDialog());
        assertTrue(texts(v).contains("1.0"));
    }

    @Test
    public void confirmingTheUpdateDownloadsTheApkAndStartsTheInstall() throws Exception {
        VersionActivity v = openVersion();
        updateDialog().findViewById(R.id.btn_submit).performClick();
        Intent started = shadowOf(v).getNextStartedService();
        // The download URL passed to the service is Urls.VERSION joined to the apk path the
        // platform named.
        assertEquals(Urls.VERSION + "/apk/hdtx-1.1.0.apk", started.getStringExtra("key_version_url"));
        runUpdateService(started);
        File apk = new File(FileUtil.getDownloadDir(), "hdtx.apk");
        // Matching the served bytes shows the download was written to disk under the fixed name.
        assertEquals("placeholder update 1.1.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // The install is read from the application, not the screen, since here the service starts
        // it.
        assertInstalls(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aForcedUpdateBlocksTheScreenUntilDownloadedThenOffersTheInstall() {
        platform.data().getJSONObject("version").put("forcedUpdating", "1");
        VersionActivity v = openVersion();
        updateDialog().findViewById(R.id.btn_submit).performClick();
        // A forced download shows a blocking dialog while the file comes.
        Dialog blocking = latestDialog();
        assertTrue(blocking.isShowing());
        runUpdateService(shadowOf(v).getNextStartedService());
        assertFalse(blocking.isShowing());
        Dialog done = latestDialog();
        assertTrue(texts(done).contains("下载成功"));
        // Only after the user confirms the success dialog does the screen start the install.
        done.findViewById(R.id.btn_submit).performClick();
        assertInstalls(nextStarted(v));
    }

    @Test
    public void aFailedForcedDownloadSaysSoAndUnblocksTheScreen() {
        platform.data().getJSONObject("version").put("forcedUpdating", "1");
        VersionActivity v = openVersion();
        // The platform no longer serves the file it named.
        platform.data().getJSONObject("version").put("url", "/apk/hdtx-1.1.1.apk");
        updateDialog().findViewById(R.id.btn_submit).performClick();
        Dialog blocking = latestDialog();
        runUpdateService(shadowOf(v).getNextStartedService());
        // The missing file ends in a failure toast; the blocking dialog closes and no install
        // starts.
        assertEquals("新版本下载失败，请稍后再试。", latestToast());
        assertFalse(blocking.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aDownloadServiceRestartedWithoutItsIntentStopsItself() {
        // What the system does for a sticky service it restarts: no intent.
        for (Class<? extends Service> type : Arrays.asList(UpdateService.class, DownLoadService.class)) {
            Service service = Robolectric.buildService(type).create().get();
            // Calls onStartCommand directly with a null intent, which building the service from an
            // intent would not allow.
            service.onStartCommand(null, 0, 1);
            assertTrue(type.getSimpleName(), shadowOf(service).isStoppedBySelf());
        }
    }

    @Test
    public void aboutCallsTheHotlineOnceAllowedAndOpensTheAgreements() {
        signIn();
        MainActivity main = open(MainActivity.class, null);
        my(main).findViewById(R.id.my_navigation_about).performClick();
        AboutUsActivity about = open(AboutUsActivity.class, nextStarted(main));
        about.findViewById(R.id.contact_us).performClick();
        // Without the permission the first tap only requests CALL_PHONE.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(about).getLastRequestedPermission().requestedPermissions[0]);
        // One activity is started that is not a call, and nothing after it.
        assertNotEquals(Intent.ACTION_CALL, nextStarted(about).getAction());
        assertNull(nextStarted(about));

        // Once the permission is granted, the same tap places an ACTION_CALL to the hotline
        // number.
        shadowOf(about.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        about.findViewById(R.id.contact_us).performClick();
        Intent call = nextStarted(about);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        about.findViewById(R.id.to_agreement).performClick();
        Intent agreement = nextStarted(about);
        assertEquals(AgreementUrlActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement screen tells its two documents apart by the Type extra: 2 for
        // to_agreement, 1 for to_agreement1, and 0 when the extra is missing.
        assertEquals(2, agreement.getIntExtra("Type", 0));
        about.findViewById(R.id.to_agreement1).performClick();
        assertEquals(1, nextStarted(about).getIntExtra("Type", 0));
    }
}
