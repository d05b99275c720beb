// Replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), written from this app's
// calls: the old class name over the served 2.x layout (io.github.scwang90:refresh-layout-kernel),
// which does all the work.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.header.BezierRadarHeader;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout {

    static {
        // 1.x gives a layout without a header its BezierRadarHeader; 2.x has none, and without one
        // autoRefresh() never reaches the refresh listener.
        setDefaultRefreshHeaderCreator((context, layout) -> new BezierRadarHeader(context));
    }

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
