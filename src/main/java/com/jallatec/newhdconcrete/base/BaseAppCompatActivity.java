/*
 * Base activity that adds each instance to AppManager in onCreate and removes it in onDestroy. Its
 * setContentView overloads put a page layout inside a shared frame that has a toolbar. The
 * three-argument overload depends on the two-argument one having set extendToolbar first, and it
 * calls that overload before using it.
 */
package com.jallatec.newhdconcrete.base;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.common.AppManager;
import com.jallatec.newhdconcrete.view.ExtendToolbar;

/**
 * Activity基类：加入AppManager的Activity栈；带标题的setContentView把页面放在ExtendToolbar下面，
 * 左上角返回关闭页面。只传布局id的setContentView沿用AppCompatActivity，不带标题栏。
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * Null until a titled setContentView runs; the plain layout-id overload inherited from
     * AppCompatActivity leaves it null.
     */
    protected ExtendToolbar extendToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * @param layoutResId 页面布局
     * @param title       标题，可为空
     */
    public void setContentView(int layoutResId, String title) {
        super.setContentView(R.layout.activity_base);
        FrameLayout content = findViewById(R.id.base_content);
        // attachToRoot is true, so the page layout's views go straight into base_content with no
        // extra wrapper.
        getLayoutInflater().inflate(layoutResId, content, true);
        extendToolbar = findViewById(R.id.extend_toolbar);
        extendToolbar.setTitle(title);
        extendToolbar.setOnToolbarNavigationClick(v -> finish());
    }

    /**
     * @param rightIconRes 右上角图标
     */
    public void setContentView(int layoutResId, String title, int rightIconRes) {
        setContentView(layoutResId, title);
        // Depends on extendToolbar having just been found by the two-argument overload.
        extendToolbar.setRightImage(rightIconRes);
    }
}
