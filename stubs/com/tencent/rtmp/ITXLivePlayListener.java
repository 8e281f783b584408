/*
 * Stand-in for Tencent's player SDK (com.tencent.liteav:LiteAVSDK_Player, not served here).
 */
package com.tencent.rtmp;

import android.os.Bundle;

/** Receives the events of a {@link TXLivePlayer}. */
public interface ITXLivePlayListener {

    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
