/*
 * Shows the splash layout and, after a 3000 ms delay posted on a handler, opens either the login
 * screen or the main screen. The choice depends on a stored operator id and a first-launch flag.
 * Each onCreate posts exactly one navigation runnable, and onDestroy removes it so it cannot start
 * an activity after this one is gone.
 */
package com.jallatec.newhdconcrete.mvp.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.common.CustomApplication;
import com.jallatec.newhdconcrete.mvp.home.MainActivity;
import com.jallatec.newhdconcrete.mvp.login.LoginActivity;
import com.jallatec.newhdconcrete.utils.PrefsUtil;

public class SplashActivity extends AppCompatActivity {
    private String operId;
    private boolean isSHOW = true;
    private Runnable runnable;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);

        super.onCreate(savedInstanceState);
        operId = PrefsUtil.getInstance(getApplicationContext()).getString("key_operId");
        iKey();
    }

    private void iKey() {
        // With no stored operator id the user goes to login. With an id, a false key_one flag also
        // leads to login after account data is cleared. Only a true flag leads to the main screen.
        if (!TextUtils.isEmpty(operId)) {
            isSHOW = PrefsUtil.getInstance(getApplicationContext()).getBoolean("key_one",false);
            if (!isSHOW) {
                //仅首次启动APP时展示
                runnable = () -> {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    finish();
                };
                mHandler.postDelayed(runnable, 3000);
                CustomApplication.clearAccountMsg();
                //标记APP非首次启动
                PrefsUtil.getInstance(getApplicationContext()).saveBoolean("key_one",true);
            } else {
                callback();
            }
        } else {
            runnable = () -> {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            };
            mHandler.postDelayed(runnable, 3000);
        }
    }

    private void callback() {
        runnable = () -> {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        };
        mHandler.postDelayed(runnable, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeCallback();
    }

    /**
     * removeCallbacks drops the pending navigation if the delay has not elapsed yet.
     */
    private void removeCallback() {
        if (runnable != null) {
            mHandler.removeCallbacks(runnable);
        }
    }
}
