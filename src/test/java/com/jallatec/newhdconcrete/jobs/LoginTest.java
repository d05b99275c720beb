package com.jallatec.newhdconcrete.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.jallatec.newhdconcrete.AppTestBase;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.common.CustomApplication;
import com.jallatec.newhdconcrete.mvp.home.MainActivity;
import com.jallatec.newhdconcrete.mvp.login.LoginActivity;
import com.jallatec.newhdconcrete.mvp.login.LoginFragment1;
import com.jallatec.newhdconcrete.utils.PrefsUtil;

import org.junit.Test;

/** J1: log in with account and password. */
public class LoginTest extends AppTestBase {

    private LoginActivity openLogin() {
        PrefsUtil.getInstance(CustomApplication.gContext).saveBoolean("key_isRead_privacy_policy", true);
        return open(LoginActivity.class, null);
    }

    private static View page1(LoginActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment1) return f.getView();
        }
        throw new AssertionError("no account page");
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
        assertTrue(platform.tokens.containsKey(prefs.getString("key_token")));
        assertEquals("zhangsan", prefs.getString("key_operId"));
        assertEquals("zhangsan", prefs.getString("key_account_login"));
    }

    @Test
    public void wrongPasswordShowsThePlatformsError() {
        LoginActivity a = openLogin();
        typeAndLogin(a, "zhangsan", "wrong", true);
        waitForCall("appLogin");
        assertEquals("账号或密码错误", latestToast());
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
        assertFalse(platform.calls.stream().anyMatch(c -> c.path.endsWith("appLogin")));
    }
}
