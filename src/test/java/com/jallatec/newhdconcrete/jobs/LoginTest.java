/*
 * Robolectric tests for password and SMS login, the splash screen's routing, and the privacy
 * dialog with its agreement links, all run against the fake platform. The helpers find each login
 * page's fragment, type into its fields, tick the agreement box and press login. The tests then
 * check toasts, the recorded platform calls, saved preferences and the next started activity.
 * openLogin pre-accepts the privacy policy so that the dialog stays out of the way; the privacy
 * tests open the screen without it.
 */
package com.jallatec.newhdconcrete.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.jallatec.newhdconcrete.AppTestBase;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.common.CustomApplication;
import com.jallatec.newhdconcrete.mvp.home.MainActivity;
import com.jallatec.newhdconcrete.mvp.login.AgreementUrlActivity;
import com.jallatec.newhdconcrete.mvp.login.LoginActivity;
import com.jallatec.newhdconcrete.mvp.login.LoginFragment1;
import com.jallatec.newhdconcrete.mvp.login.LoginFragment2;
import com.jallatec.newhdconcrete.mvp.splash.SplashActivity;
import com.jallatec.newhdconcrete.utils.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Log in by password or SMS code, the splash routing, the privacy dialog and the agreements. */
public class LoginTest extends AppTestBase {

    private LoginActivity openLogin() {
        // Without this flag the privacy dialog shows on open, as privacyDialogShowsUntilAccepted
        // relies on.
        PrefsUtil.getInstance(CustomApplication.gContext).saveBoolean("key_isRead_privacy_policy", true);
        return open(LoginActivity.class, null);
    }

    private static View page(LoginActivity a, Class<? extends Fragment> type) {
        // Only the activity's top-level fragments are searched; a missing page fails the test.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static View page1(LoginActivity a) {
        return page(a, LoginFragment1.class);
    }

    /** The phone tab, with the phone typed; the code button is verification_code_text. */
    private static View phonePage(LoginActivity a, String phone) {
        ((TabLayout) a.findViewById(R.id.login_tablayout)).getTabAt(1).select();
        // The tab is selected first so that the phone page is set up before it is looked up.
        View page = page(a, LoginFragment2.class);
        ((EditText) page.findViewById(R.id.login_account_edit_text)).setText(phone);
        return page;
    }

    private void phoneLogin(LoginActivity a, String code) {
        ((EditText) page(a, LoginFragment2.class).findViewById(R.id.login_pwd_edit_text)).setText(code);
        ((CheckBox) a.findViewById(R.id.is_read_check_box)).setChecked(true);
        // phoneLogin always ticks the agreement, so only the phone and code decide the outcome.
        a.findViewById(R.id.login_button).performClick();
    }

    private static void idleFor(long millis) {
        // Advances the main looper's clock, running any delayed tasks that fall due, such as the
        // splash delay and the code countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Launches the app from its launcher and returns what the splash starts after its 3 s. */
    private static String launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing is started before the delay has run.
        assertNull(nextStarted(splash));
        idleFor(3000);
        return nextStarted(splash).getComponent().getClassName();
    }

    private void typeAndLogin(LoginActivity a, String account, String password, boolean agree) {
        View page = page1(a);
        ((EditText) page.findViewById(R.id.login_account_edit_text)).setText(account);
        ((EditText) page.findViewById(R.id.login_pwd_edit_text)).setText(password);
        ((CheckBox) a.findViewById(R.id.is_read_check_box)).setChecked(agree);
        a.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void accountAndPasswordLogInAndOpenMain() {
        LoginActivity a = openLogin();
        typeAndLogin(a, "zhangsan", "123456", true);
        waitForCall("appLogin");
        Intent next = nextStarted(a);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("登录成功！", latestToast());
        PrefsUtil prefs = PrefsUtil.getInstance(a);
        // The saved token must be one that the platform issued.
        assertTrue(platform.tokens.containsKey(prefs.getString("key_token")));
        assertEquals("zhangsan", prefs.getString("key_operId"));
        assertEquals("zhangsan", prefs.getString("key_account_login"));
    }

    @Test
    public void aRecreatedLoginScreenStillLogsIn() {
        PrefsUtil.getInstance(CustomApplication.gContext).saveBoolean("key_isRead_privacy_policy", true);
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        // After recreate, screen.get() returns the new instance; idle() runs the work posted by
        // recreation first.
        screen.recreate(); // as a rotation does
        shadowOf(Looper.getMainLooper()).idle();
        LoginActivity a = screen.get();
        typeAndLogin(a, "zhangsan", "123456", true);
        waitForCall("appLogin");
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertEquals("zhangsan", platform.lastCall("appLogin").json().getString("operId"));
    }

    @Test
    public void wrongPasswordShowsThePlatformsError() {
        LoginActivity a = openLogin();
        typeAndLogin(a, "zhangsan", "wrong", true);
        waitForCall("appLogin");
        assertEquals("账号或密码错误", latestToast());
        // A failed login starts nothing and saves no token.
        assertNull(nextStarted(a));
        assertTrue(PrefsUtil.getInstance(a).getString("key_token").isEmpty());
    }

    @Test
    public void loginIsRefusedBeforeTheAgreementIsTickedOrWithoutAnAccount() {
        LoginActivity a = openLogin();
        typeAndLogin(a, "zhangsan", "123456", false);
        assertEquals("请阅读交易规则！", latestToast());
        typeAndLogin(a, "", "123456", true);
        assertEquals("请输入您的账号", latestToast());
        // Neither refusal reaches the platform.
        assertFalse(platform.calls.stream().anyMatch(c -> c.path.endsWith("appLogin")));
    }

    @Test
    public void smsCodeIsSentAndTheButtonCountsDown() {
        LoginActivity a = openLogin();
        TextView button = phonePage(a, "13800138000").findViewById(R.id.verification_code_text);
        button.performClick();
        waitForCall("loginSendVerify/13800138000");
        assertEquals("发送成功！", latestToast());
        idleFor(100);
        // 100 ms in, the button shows 59s and cannot be clicked; after another 59 s it is reset
        // and clickable again.
        assertEquals("59s", button.getText().toString());
        assertFalse(button.isClickable());
        idleFor(59000);
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isClickable());
    }

    @Test
    public void smsCodeIsRefusedForABadPhoneAndAnUnknownOneShowsThePlatformsError() {
        LoginActivity a = openLogin();
        // An empty phone and a number starting 12 are refused locally, without any call.
        phonePage(a, "").findViewById(R.id.verification_code_text).performClick();
        assertEquals("请输入手机号", latestToast());
        phonePage(a, "12800138000").findViewById(R.id.verification_code_text).performClick();
        assertEquals("手机号码格式不正确！", latestToast());
        assertNull(platform.lastCall("loginSendVerify"));

        TextView button = phonePage(a, "13900000000").findViewById(R.id.verification_code_text);
        button.performClick();
        waitForCall("loginSendVerify");
        // For an unregistered number the platform's error is shown, and after a second the button
        // still reads 获取验证码, so no countdown has run.
        assertEquals("手机号未注册", latestToast());
        idleFor(1000);
        assertEquals("获取验证码", button.getText().toString());
    }

    @Test
    public void phoneAndSmsCodeLogInAndOpenMain() {
        LoginActivity a = openLogin();
        phonePage(a, "13800138000").findViewById(R.id.verification_code_text).performClick();
        waitForCall("loginSendVerify");
        // The code used is the one the platform issued for that phone.
        phoneLogin(a, platform.smsCodes.get("13800138000"));
        waitForCall("appLogin");
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // loginType "1" marks a login by SMS code.
        assertEquals("1", platform.lastCall("appLogin").json().getString("loginType"));
        PrefsUtil prefs = PrefsUtil.getInstance(a);
        assertTrue(platform.tokens.containsKey(prefs.getString("key_token")));
        assertEquals("zhangsan", prefs.getString("key_account_id"));
        // Unlike a password login, a phone login leaves key_account_login empty.
        assertEquals("", prefs.getString("key_account_login"));
    }

    @Test
    public void phoneLoginNeedsAGoodPhoneAndCodeAndAWrongCodeShowsThePlatformsError() {
        LoginActivity a = openLogin();
        // A ten-digit number is refused locally.
        phonePage(a, "1380013800");
        phoneLogin(a, "123456");
        assertEquals("手机号码格式不正确！", latestToast());
        phonePage(a, "13800138000");
        phoneLogin(a, "");
        assertEquals("请输入验证码", latestToast());
        assertNull(platform.lastCall("appLogin"));

        // A code of the right form reaches the platform, which rejects it.
        phoneLogin(a, "000000");
        waitForCall("appLogin");
        assertEquals("验证码错误", latestToast());
        assertNull(nextStarted(a));
    }

    @Test
    public void aSavedAccountOpensMainOnALaterLaunch() {
        signIn();
        // With a saved account the splash opens MainActivity.
        assertEquals(MainActivity.class.getName(), launch());
    }

    @Test
    public void noAccountOrTheFirstLaunchWithOneGoesToLoginAndTheFirstClearsIt() {
        assertEquals(LoginActivity.class.getName(), launch());

        PrefsUtil prefs = PrefsUtil.getInstance(CustomApplication.gContext);
        prefs.saveString("key_operId", "zhangsan");
        prefs.saveString("key_token", "left-over");
        // An operId and token saved without a full sign-in still lead to login, which empties both
        // and leaves key_one set.
        assertEquals(LoginActivity.class.getName(), launch());
        assertEquals("", prefs.getString("key_operId"));
        assertEquals("", prefs.getString("key_token"));
        assertTrue(prefs.getBoolean("key_one", false));
    }

    @Test
    public void privacyDialogShowsUntilAcceptedAndItsLinksOpenTheAgreements() {
        // The privacy policy is not accepted here, so the dialog shows.
        LoginActivity a = open(LoginActivity.class, null);
        Dialog privacy = latestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.to_agreement1).performClick();
        // The two links start screens with Type 1 and Type 2.
        assertEquals(1, nextStarted(a).getIntExtra("Type", 0));
        privacy.findViewById(R.id.to_agreement2).performClick();
        assertEquals(2, nextStarted(a).getIntExtra("Type", 0));
        privacy.findViewById(R.id.btn_submit).performClick();
        // Accepting closes the dialog and keeps the login screen open.
        assertFalse(privacy.isShowing());
        assertFalse(a.isFinishing());

        open(LoginActivity.class, null);
        // Reopening shows no new dialog, so the latest dialog is still the accepted one.
        assertTrue(latestDialog() == privacy);
    }

    @Test
    public void decliningThePrivacyDialogClosesTheLoginScreen() {
        LoginActivity a = open(LoginActivity.class, null);
        latestDialog().findViewById(R.id.img_cancel).performClick();
        // Declining finishes the screen and leaves the policy unaccepted.
        assertTrue(a.isFinishing());
        assertFalse(PrefsUtil.getInstance(a).getBoolean("key_isRead_privacy_policy", false));
    }

    @Test
    public void theLoginScreensLinksShowTheUserAgreementAndThePrivacyPolicy() {
        LoginActivity a = openLogin();
        a.findViewById(R.id.to_agreement1).performClick();
        Intent toAgreement = nextStarted(a);
        assertEquals(AgreementUrlActivity.class.getName(), toAgreement.getComponent().getClassName());
        AgreementUrlActivity agreement = open(AgreementUrlActivity.class, toAgreement);
        // Each agreement screen shows its title and the trimmed text of the matching string
        // resource.
        assertTrue(texts(agreement).contains("用户服务协议"));
        assertTrue(texts(agreement).contains(a.getString(R.string.privacypolicy1).trim()));

        a.findViewById(R.id.to_agreement2).performClick();
        agreement = open(AgreementUrlActivity.class, nextStarted(a));
        assertTrue(texts(agreement).contains("隐私政策"));
        assertTrue(texts(agreement).contains(a.getString(R.string.privacypolicy).trim()));
    }
}
