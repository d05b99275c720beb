// Stand-in for Tencent LiteAV (not the library: its player needs Android-only native code and remote
// stream servers):
// receives TXLivePlayer's play events and network status on the main thread.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
