/*
 * Playback engine that adds nothing to JZMediaSystem; the constructor only binds it to the given
 * player view.
 */
package com.jallatec.newhdconcrete.mvp.video;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * VideoPlayTvActivity使用的播放内核，基于android.media.MediaPlayer（JZMediaSystem）
 */
public class JZMediaExo extends JZMediaSystem {

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }
}
