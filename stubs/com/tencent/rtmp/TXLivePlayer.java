/*
 * Stand-in for Tencent's player SDK (com.tencent.liteav:LiteAVSDK_Player, not served here): the
 * live-stream player.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Plays the stream URL it is given without decoding: it opens the URL (see MediaProbe) and
 * reports PLAY_EVT_CONNECT_SUCC and PLAY_EVT_PLAY_BEGIN when it could be read, or
 * PLAY_ERR_NET_DISCONNECT a second later when it could not (the real player also retries a while
 * before it gives up). Events arrive on the main thread.
 */
public class TXLivePlayer {

    /** The play types of startPlay. */
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_FLV = 2;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;
    public static final int PLAY_TYPE_LIVE_RTMP_ACC = 5;

    private final Handler main = new Handler(Looper.getMainLooper());
    private TXCloudVideoView view;
    private ITXLivePlayListener listener;
    private int renderMode;
    private String url;
    private int session;
    private boolean playing;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    /** Opens the stream; 0, or -1 for an empty URL or an unknown play type. */
    public int startPlay(String url, int type) {
        stopPlay(false);
        if (url == null || url.isEmpty() || type < PLAY_TYPE_LIVE_RTMP || type > PLAY_TYPE_LIVE_RTMP_ACC) {
            return -1;
        }
        this.url = url;
        final int current = ++session;
        playing = true;
        show("connecting");
        MediaProbe.open(url, new MediaProbe.Callback() {
            @Override
            public void onOpened(float durationSeconds) {
                if (current != session) {
                    return;
                }
                fire(TXLiveConstants.PLAY_EVT_CONNECT_SUCC, new Bundle());
                fire(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
                show(playing ? "live" : "paused");
            }

            @Override
            public void onFailed(final String message) {
                main.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (current != session) {
                            return;
                        }
                        playing = false;
                        show("disconnected");
                        Bundle bundle = new Bundle();
                        bundle.putString(TXLiveConstants.EVT_DESCRIPTION, message);
                        fire(TXLiveConstants.PLAY_ERR_NET_DISCONNECT, bundle);
                    }
                }, 1000);
            }
        });
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        playing = false;
        show("paused");
    }

    public void resume() {
        if (url != null) {
            playing = true;
            show("live");
        }
    }

    public int stopPlay(boolean clearLastFrame) {
        session++;
        playing = false;
        url = null;
        if (clearLastFrame && view != null) {
            view.showPlayState("");
        }
        return 0;
    }

    private void fire(int event, Bundle bundle) {
        if (listener != null) {
            listener.onPlayEvent(event, bundle);
        }
    }

    private void show(String state) {
        if (view != null && url != null) {
            view.showPlayState(state + " " + url);
        }
    }
}
