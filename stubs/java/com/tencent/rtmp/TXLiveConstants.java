// Stand-in for Tencent LiteAV (not the library: its player needs Android-only native code and remote
// stream servers): the render constants the app passes to TXLivePlayer.
package com.tencent.rtmp;

public class TXLiveConstants {
    /** Rotation in degrees: portrait is the picture as it comes. */
    public static final int RENDER_ROTATION_PORTRAIT = 0;
    /** Render mode 1, as the app's other players pass it: keep the picture's aspect ratio. */
    public static final int RENDER_MODE_ADJUST_RESOLUTION = 1;
}
