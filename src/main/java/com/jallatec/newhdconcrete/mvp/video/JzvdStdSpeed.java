/*
 * Video player view that adds nothing to JzvdStd; its two constructors serve creation from code
 * and from layout inflation, and both pass straight to the parent.
 */
package com.jallatec.newhdconcrete.mvp.video;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * 视频播放控件（布局jz_video），播放、返回、释放都用JzvdStd自带的方法
 */
public class JzvdStdSpeed extends JzvdStd {

    public JzvdStdSpeed(Context context) {
        super(context);
    }

    public JzvdStdSpeed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
