/*
 * Stand-in for Tencent's player SDK (com.tencent.liteav:LiteAVSDK_Player, not served here).
 */
package com.tencent.rtmp;

import android.os.Bundle;

/** Receives the events of a {@link TXVodPlayer}. */
public interface ITXVodPlayListener {

    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
