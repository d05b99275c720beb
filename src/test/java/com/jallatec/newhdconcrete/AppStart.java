/*
 * Walks the launcher path from start to finish: the splash screen, then the login screen it
 * starts, then the main screen the login starts. Each next activity is built from the intent the
 * previous one recorded as started, so the run follows the app's own navigation instead of opening
 * screens directly. At each step the visible texts are printed, along with those of any dialog
 * still showing. The run stops early and prints the latest toast when the login starts nothing.
 */
package com.jallatec.newhdconcrete;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jallatec.newhdconcrete.mvp.home.MainActivity;
import com.jallatec.newhdconcrete.mvp.login.LoginActivity;
import com.jallatec.newhdconcrete.mvp.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The start (README): runs the app from its launcher under Robolectric, with the platform
 * stand-in and the broker up, and prints each screen it reaches. Not a test (surefire runs it only
 * when named with -Dtest=AppStart).
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash);
        // The splash moves on only after looper time passes; idling three seconds of that clock
        // lets its delayed work run before its started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(splash)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        show(login);
        // If the login screen raised a dialog, its submit button is pressed so the form underneath
        // can be used; with no dialog, or a dismissed one, this is skipped.
        Dialog privacy = latestDialog();
        if (privacy != null && privacy.isShowing()) {
            privacy.findViewById(R.id.btn_submit).performClick();
        }
        ((EditText) login.findViewById(R.id.login_account_edit_text)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.login_pwd_edit_text)).setText("123456");
        ((CheckBox) login.findViewById(R.id.is_read_check_box)).setChecked(true);
        System.out.println("-- logging in as zhangsan");
        login.findViewById(R.id.login_button).performClick();
        // waitForCall returns once the platform has recorded the login request and the looper has
        // run its answer, so the started intent is read only after the answer was handled.
        waitForCall("appLogin");
        Intent toMain = nextStarted(login);
        // A null intent means the login started no screen; the latest toast then holds the reason.
        if (toMain == null) {
            System.out.println("-- login failed: " + latestToast());
            return;
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // Main is printed only after both of its startup requests have been answered, so the texts
        // include what those answers filled in.
        waitForCall("station/list");
        waitForCall("carCount");
        show(main);
    }

    private static void show(Activity activity) {
        System.out.println("== Screen: " + activity.getClass().getSimpleName());
        System.out.println("   " + String.join(" | ", texts(activity)));
        // Only the most recent dialog is printed, and only while it is still showing.
        Dialog dialog = latestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   [dialog] " + String.join(" | ", texts(dialog.getWindow().getDecorView())));
        }
    }
}
