// Replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), written from this app's
// calls: the old class name over the served 2.x layout (io.github.scwang90:refresh-layout-kernel),
// which does all the work.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.header.ClassicsHeader;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout {

    static {
        // 1.x gave a layout without a header a default one; 2.x has none, and a pull without a header never refreshes.
        setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
    }

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
