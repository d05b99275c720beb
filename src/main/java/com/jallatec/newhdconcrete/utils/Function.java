/*
 * Static helpers for screens: hiding and showing the soft keyboard, checking mainland phone
 * numbers, toggling password visibility, a verification-code countdown that ticks once a second,
 * numeric version comparison, and mapping channel numbers to and from Chinese names. The countdown
 * keeps one Runnable in a static field and posts it on a main-thread Handler. As a result only one
 * countdown runs at a time across the app, and removeCallback stops it.
 */
package com.jallatec.newhdconcrete.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用方法：软键盘、手机号校验、密码显示切换、验证码倒计时、版本比较、通道名称
 */
public class Function {

    /**
     * Index 0 is channel 1, so both channel methods shift by one; the array's length of twelve
     * bounds the valid channel numbers.
     */
    private static final String[] CHANNEL_NAMES = {"通道一", "通道二", "通道三", "通道四", "通道五", "通道六",
            "通道七", "通道八", "通道九", "通道十", "通道十一", "通道十二"};

    private static final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the running countdown so that a new countdown or removeCallback can cancel it; null
     * when none is active.
     */
    private static Runnable mCountDownRunnable;

    /**
     * 隐藏当前焦点的软键盘
     */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            HideKeyboard(view);
        }
    }

    /**
     * Any view in the window works here, since only its window token is used.
     */
    public static void HideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 为当前焦点弹出软键盘
     */
    public static void showSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 大陆手机号：1开头，第二位3-9，共11位
     */
    public static boolean judPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 切换密码明文/密文
     *
     * @param isCipher 当前是否为密文
     * @return 切换后是否为密文
     */
    public static boolean pwdSs(ImageView eye, EditText pwd, boolean isCipher) {
        if (isCipher) {
            pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // 选中状态表示明文
        eye.setSelected(isCipher);
        // Moves the cursor back to the end of the password after the switch.
        pwd.setSelection(pwd.getText().length());
        return !isCipher;
    }

    /**
     * 验证码倒计时：显示剩余秒数，期间不可点击，结束后恢复原文字
     */
    public static void countDown(final TextView textView, final int seconds, final Activity activity) {
        // Cancels any earlier countdown first; otherwise two runnables would keep posting text to
        // their views.
        removeCallback();
        // Saved before the digits replace it, so the original label comes back when the count
        // reaches zero.
        final CharSequence text = textView.getText();
        textView.setEnabled(false);
        mCountDownRunnable = new Runnable() {
            private int remain = seconds;

            @Override
            public void run() {
                // Returns without reposting when the activity is finishing, so the chain ends and
                // the text view is left as it is.
                if (activity.isFinishing()) {
                    return;
                }
                // With seconds 3 the view shows 3s, 2s and 1s one second apart, then the saved
                // text on the fourth run; with seconds 0 the text is restored at once.
                if (remain > 0) {
                    textView.setText(remain + "s");
                    remain--;
                    mHandler.postDelayed(this, 1000);
                } else {
                    textView.setText(text);
                    textView.setEnabled(true);
                    mCountDownRunnable = null;
                }
            }
        };
        // Runs the first tick now, so the count appears without a one-second wait.
        mCountDownRunnable.run();
    }

    /**
     * 停止倒计时
     */
    public static void removeCallback() {
        if (mCountDownRunnable != null) {
            mHandler.removeCallbacks(mCountDownRunnable);
            mCountDownRunnable = null;
        }
    }

    /**
     * 按"."分段逐段比较数字
     *
     * @return 小于0：服务器版本更新；0：相同；大于0：本地版本更新
     */
    public static int compareVersion(String localVersion, String serverVersion) {
        // split takes a regex, so the dot must be escaped.
        String[] local = localVersion.split("\\.");
        String[] server = serverVersion.split("\\.");
        for (int i = 0; i < Math.max(local.length, server.length); i++) {
            // A missing segment counts as 0, so 1.2 equals 1.2.0 and 1.10 beats 1.9; a segment
            // that is not a number throws NumberFormatException.
            int l = i < local.length ? Integer.parseInt(local[i].trim()) : 0;
            int s = i < server.length ? Integer.parseInt(server[i].trim()) : 0;
            if (l != s) {
                return l < s ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * 通道号转名称，1 → 通道一
     */
    public static String getChannelName(int channelId) {
        // Any number outside 1 to 12 yields an empty string rather than an exception.
        if (channelId >= 1 && channelId <= CHANNEL_NAMES.length) {
            return CHANNEL_NAMES[channelId - 1];
        }
        return "";
    }

    /**
     * 通道名称转通道号，未知名称为0
     */
    public static int getChannelNameInt(String name) {
        for (int i = 0; i < CHANNEL_NAMES.length; i++) {
            if (CHANNEL_NAMES[i].equals(name)) {
                return i + 1;
            }
        }
        return 0;
    }
}
