// Stand-in for Tencent LiteAV (not the library: its player needs Android-only native code and remote
// stream servers):
// a plain FrameLayout standing where the video would be drawn.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing was rendered, so there is nothing to release. */
    public void onDestroy() {
    }
}
