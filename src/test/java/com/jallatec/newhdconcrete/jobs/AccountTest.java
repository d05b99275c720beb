/*
 * Tests the account screens against the test platform. Sessions are set up by saving the login
 * preferences directly, after which main is opened. The tests cover the my page, the password
 * change by SMS code, logging out with the platform reachable or not, losing the session through a
 * refused token or a pushed sign-out message, and the login log. Each test checks what the screens
 * do (toasts, dialog texts, finishing activities, next intents) and also what the platform
 * recorded (calls, request bodies, issued tokens, stored data). assertBackAtLogin is the shared
 * end state of every test that leaves the session.
 */
package com.jallatec.newhdconcrete.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.jallatec.newhdconcrete.AppTestBase;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.common.CustomApplication;
import com.jallatec.newhdconcrete.mvp.home.MainActivity;
import com.jallatec.newhdconcrete.mvp.home.MyFragment;
import com.jallatec.newhdconcrete.mvp.login.DiaLogActivity;
import com.jallatec.newhdconcrete.mvp.login.LoginActivity;
import com.jallatec.newhdconcrete.mvp.password.ChangePassWordActivity;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;

import okhttp3.OkHttpClient;

/** My page, password change by SMS code, log out, forced logout and the login log. */
public class AccountTest extends AppTestBase {

    /**
     * signIn saves the token before main opens, so main's first requests carry it; waiting for
     * appUserInfo lets its answer land before a test reads the my page.
     */
    private MainActivity openMain() {
        signIn();
        MainActivity main = open(MainActivity.class, null);
        waitForCall("appUserInfo");
        return main;
    }

    /**
     * The my page is found among main's fragments by type; the test fails here if main holds no
     * such fragment.
     */
    private static View my(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) return f.getView();
        }
        throw new AssertionError("no my page");
    }

    private static PrefsUtil prefs() {
        return PrefsUtil.getInstance(CustomApplication.gContext);
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Clicking the password row makes main record a started intent, and the change screen is built
     * from that intent as the app asked for it.
     */
    private ChangePassWordActivity openChangePassword(MainActivity main) {
        my(main).findViewById(R.id.my_navigation_pass_word).performClick();
        return open(ChangePassWordActivity.class, nextStarted(main));
    }

    /**
     * Every exit from the session must start login and leave both saved keys reading back as empty
     * strings.
     */
    private static void assertBackAtLogin(Intent next) {
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", prefs().getString("key_token"));
        assertEquals("", prefs().getString("key_operId"));
    }

    @Test
    public void myPageShowsTheUsersName() {
        View my = my(openMain());
        assertEquals("张三", ((TextView) my.findViewById(R.id.my_user_name)).getText().toString());
        assertEquals("示例应用1.0", ((TextView) my.findViewById(R.id.version_info_tv)).getText().toString());
    }

    @Test
    public void passwordChangedBySmsCodeSendsBackToLoginWhereTheNewPasswordWorks() {
        MainActivity main = openMain();
        ChangePassWordActivity change = openChangePassword(main);
        // The screen shows the account's phone number masked; the full number appears in the
        // send-code request path below.
        assertEquals("138****8000", ((TextView) change.findViewById(R.id.et_org_mobile)).getText().toString());
        TextView codeButton = change.findViewById(R.id.verification_code_text);
        codeButton.performClick();
        waitForCall("updatePasswdSendVerify/13800138000");
        assertEquals("发送成功！", latestToast());
        // The code button starts its countdown once the code is sent; it is read before looper
        // time moves on, so it still shows the starting value.
        assertEquals("60s", codeButton.getText().toString());

        // The code typed is the one the platform recorded for this number, so the change is
        // accepted.
        type(change, R.id.verification_code_edit_text, platform.smsCodes.get("13800138000"));
        type(change, R.id.et_confirm_pwd, "654321");
        change.findViewById(R.id.btn_submit).performClick();
        waitForCall("updatePassWordByMobile");
        assertEquals("密码修改成功", latestToast());
        // After the change, main finishes along with the change screen, and the login intent is
        // read from the change screen that started it.
        assertTrue(main.isFinishing());
        Intent toLogin = nextStarted(change);
        assertBackAtLogin(toLogin);

        // A fresh login with the new password must reach main, which shows that the platform
        // stored it.
        LoginActivity login = open(LoginActivity.class, toLogin);
        type(login, R.id.login_account_edit_text, "zhangsan");
        type(login, R.id.login_pwd_edit_text, "654321");
        ((CheckBox) login.findViewById(R.id.is_read_check_box)).setChecked(true);
        login.findViewById(R.id.login_button).performClick();
        waitForCall("appLogin");
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void passwordChangeNeedsAGoodPhoneACodeAndSixCharactersAndAWrongCodeShowsThePlatformsError() {
        signIn();
        ChangePassWordActivity change = open(ChangePassWordActivity.class, null);
        // A ten-digit number fails the phone check, then an empty code and a five-character
        // password fail the submit checks; the two null calls below show that all three are
        // refused on the device without any request.
        type(change, R.id.et_org_mobile, "1380013800");
        change.findViewById(R.id.verification_code_text).performClick();
        assertEquals("手机号码格式不正确！", latestToast());
        type(change, R.id.et_org_mobile, "13800138000");
        change.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入验证码！", latestToast());
        type(change, R.id.verification_code_edit_text, "000000");
        type(change, R.id.et_confirm_pwd, "12345");
        change.findViewById(R.id.btn_submit).performClick();
        assertEquals("新密码格式不正确！", latestToast());
        assertNull(platform.lastCall("updatePasswdSendVerify"));
        assertNull(platform.lastCall("updatePassWordByMobile"));

        // With every local check passed, the platform judges the wrong code itself: its error text
        // becomes the toast, the screen stays open and the stored password keeps its first value.
        type(change, R.id.et_confirm_pwd, "654321");
        change.findViewById(R.id.btn_submit).performClick();
        waitForCall("updatePassWordByMobile");
        assertEquals("验证码错误", latestToast());
        assertEquals("13800138000", platform.lastCall("updatePassWordByMobile").json().getString("phone"));
        assertFalse(change.isFinishing());
        assertEquals("123456", platform.data().getJSONObject("account").getString("operPwd"));
    }

    @Test
    public void logOutClearsTheAccountAndOpensLogin() {
        MainActivity main = openMain();
        // The token is read before logging out so the test can check afterwards that the platform
        // dropped it.
        String token = prefs().getString("key_token");
        my(main).findViewById(R.id.my_navigation_login_out).performClick();
        Dialog confirm = latestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("是否退出系统？"));
        confirm.findViewById(R.id.btn_submit).performClick();
        waitForCall("appLoginOut");
        assertTrue(main.isFinishing());
        assertBackAtLogin(nextStarted(main));
        assertFalse(platform.tokens.containsKey(token));
    }

    @Test
    public void logOutLeavesTheAccountEvenWhenThePlatformCannotBeReached() {
        MainActivity main = openMain();
        // From here on every request fails with a refused connection, so logout cannot reach the
        // platform and the app has to end the session on its own.
        OkGo.getInstance().setOkHttpClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            throw new ConnectException("refused");
        }).build());
        my(main).findViewById(R.id.my_navigation_login_out).performClick();
        latestDialog().findViewById(R.id.btn_submit).performClick();
        // No call reaches the platform, so waitForCall cannot be used; main finishing is the
        // signal instead.
        waitFor(main::isFinishing);
        assertEquals("服务器异常，请稍后重试", latestToast());
        assertBackAtLogin(nextStarted(main));
    }

    @Test
    public void a401OnAScreenOverMainAsksToLogInAgainAndClosesBoth() {
        MainActivity main = openMain();
        ChangePassWordActivity change = openChangePassword(main);
        // Clearing the platform's tokens makes the saved token unknown, so the next authenticated
        // request is refused.
        platform.tokens.clear();
        change.findViewById(R.id.verification_code_text).performClick();
        waitForCall("updatePasswdSendVerify");
        Dialog relogin = latestDialog();
        assertTrue(texts(relogin.getWindow().getDecorView()).contains("登录已失效，请重新登录"));
        relogin.findViewById(R.id.btn_submit).performClick();
        // Confirming the relogin dialog closes both the screen on top and main underneath it, and
        // login is started from the top screen.
        assertTrue(change.isFinishing());
        assertTrue(main.isFinishing());
        assertBackAtLogin(nextStarted(change));
    }

    @Test
    public void a401OnMainAsksToLogInAgain() {
        signIn();
        // The tokens are cleared before main opens, so main's own first user-info request is the
        // one refused.
        platform.tokens.clear();
        MainActivity main = open(MainActivity.class, null);
        waitForCall("appUserInfo");
        Dialog relogin = latestDialog();
        assertTrue(texts(relogin.getWindow().getDecorView()).contains("登录已失效，请重新登录"));
        relogin.findViewById(R.id.btn_submit).performClick();
        assertTrue(main.isFinishing());
        assertBackAtLogin(nextStarted(main));
    }

    @Test
    public void signOutMessageAsksToLogInAgain() {
        MainActivity main = openMain();
        // A message published before the app's client is connected would reach no one, so the test
        // waits for a broker connection first.
        waitFor(() -> platform.broker().connectedClients() > 0);
        String topic = platform.data().getJSONObject("account").getString("appUserSubscribe");
        Intent toDialog = null;
        // The subscription follows the connection; send until the app has it.
        for (int i = 0; i < 100 && toDialog == null; i++) {
            // Up to 100 sends 50 ms apart, about five seconds; the started intent is read from the
            // application instead of from main.
            platform.broker().publish(topic, "{\"funCode\":\"SIGN_OUT\",\"messageContent\":\"账号已在其他设备登录\"}");
            sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            toDialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(DiaLogActivity.class.getName(), toDialog.getComponent().getClassName());
        // The dialog activity shows the message content from the payload, and confirming it closes
        // both main and itself.
        DiaLogActivity d = open(DiaLogActivity.class, toDialog);
        Dialog dialog = latestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("账号已在其他设备登录"));
        dialog.findViewById(R.id.btn_submit).performClick();
        assertTrue(main.isFinishing());
        assertTrue(d.isFinishing());
        assertBackAtLogin(nextStarted(d));
    }

    @Test
    public void mainSendsTheLoginLog() {
        openMain();
        // The login log is a separate request from appUserInfo, so it is waited for on its own.
        waitForCall("loginLog/save");
        assertEquals("zhangsan", platform.lastCall("loginLog/save").operId);
        JSONObject log = platform.lastCall("loginLog/save").json();
        // The system and phone fields come from Build values, so they are compared with the same
        // values the test runtime reports.
        assertEquals("Android-" + Build.VERSION.RELEASE, log.getString("operatingSystemVersion"));
        assertEquals(Build.BRAND + "-" + Build.MODEL, log.getString("phoneType"));
        assertEquals("1", log.getString("type"));
    }

    /**
     * Same wait as the base class helper, which is private there.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
