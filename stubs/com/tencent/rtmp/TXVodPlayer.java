/*
 * Stand-in for Tencent's player SDK (com.tencent.liteav:LiteAVSDK_Player, not served here): the
 * on-demand player.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.Locale;

/**
 * Plays the URL it is given without decoding: it opens the media (see MediaProbe), takes its
 * duration, and then runs a clock. It reports PLAY_EVT_VOD_PLAY_PREPARED when the media is
 * open, PLAY_EVT_PLAY_BEGIN when the clock starts, PLAY_EVT_PLAY_PROGRESS once a second while it
 * runs, PLAY_EVT_PLAY_END at the end, and PLAY_ERR_NET_DISCONNECT when the media can't be read.
 * Seek, pause and resume move and stop the clock. Events arrive on the main thread.
 */
public class TXVodPlayer {

    private final Handler main = new Handler(Looper.getMainLooper());
    private TXCloudVideoView view;
    private ITXVodPlayListener listener;
    private boolean autoPlay = true;
    private int renderMode;

    private String url;
    /** Counts startPlay/stopPlay calls, so a late answer about an older URL is dropped. */
    private int session;
    private boolean loaded;
    private boolean playing;
    private float duration;
    /** Position in ms at {@link #clockStart}. */
    private long positionMs;
    private long clockStart;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    /** With false, startPlay only opens the media, and resume() starts it. */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    /** Opens {@code url} and plays it (or waits for resume()); 0, or -1 for an empty URL. */
    public int startPlay(String url) {
        stopPlay(false);
        if (url == null || url.isEmpty()) {
            return -1;
        }
        this.url = url;
        final int current = ++session;
        playing = autoPlay;
        showState();
        MediaProbe.open(url, new MediaProbe.Callback() {
            @Override
            public void onOpened(float durationSeconds) {
                if (current != session) {
                    return;
                }
                loaded = true;
                duration = durationSeconds;
                positionMs = Math.min(positionMs, (long) (duration * 1000));
                fire(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED, new Bundle());
                if (playing) {
                    startClock(true);
                }
                showState();
            }

            @Override
            public void onFailed(String message) {
                if (current != session) {
                    return;
                }
                playing = false;
                Bundle bundle = new Bundle();
                bundle.putString(TXLiveConstants.EVT_DESCRIPTION, message);
                fire(TXLiveConstants.PLAY_ERR_NET_DISCONNECT, bundle);
                showState();
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        session++;
        main.removeCallbacks(tick);
        loaded = false;
        playing = false;
        duration = 0;
        positionMs = 0;
        url = null;
        if (clearLastFrame && view != null) {
            view.showPlayState("");
        }
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        if (playing) {
            positionMs = currentMs();
            playing = false;
            main.removeCallbacks(tick);
            showState();
        }
    }

    public void resume() {
        if (!playing) {
            playing = true;
            if (loaded) {
                startClock(true);
            }
            showState();
        }
    }

    /** Moves to {@code seconds} (kept until the media is open). */
    public void seek(float seconds) {
        long ms = Math.max(0, (long) (seconds * 1000));
        if (loaded) {
            ms = Math.min(ms, (long) (duration * 1000));
        }
        positionMs = ms;
        clockStart = SystemClock.uptimeMillis();
        if (playing && loaded) {
            main.removeCallbacks(tick);
            main.post(tick);
        }
        showState();
    }

    public void seek(int seconds) {
        seek((float) seconds);
    }

    /** Seconds played. */
    public float getCurrentPlaybackTime() {
        return currentMs() / 1000f;
    }

    /** Seconds of the media, 0 until it is open. */
    public float getDuration() {
        return duration;
    }

    /** Seconds loaded: the stand-in reads the whole media at once. */
    public float getBufferDuration() {
        return loaded ? duration : 0f;
    }

    private long currentMs() {
        if (playing && loaded) {
            long ms = positionMs + SystemClock.uptimeMillis() - clockStart;
            return Math.min(ms, (long) (duration * 1000));
        }
        return positionMs;
    }

    private void startClock(boolean begin) {
        clockStart = SystemClock.uptimeMillis();
        if (begin) {
            fire(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
        }
        main.removeCallbacks(tick);
        main.post(tick);
    }

    private void onTick() {
        if (!playing || !loaded) {
            return;
        }
        long now = currentMs();
        long end = (long) (duration * 1000);
        Bundle progress = new Bundle();
        progress.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, (int) (now / 1000));
        progress.putInt(TXLiveConstants.EVT_PLAY_DURATION, (int) duration);
        progress.putInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS, (int) now);
        progress.putInt(TXLiveConstants.EVT_PLAY_DURATION_MS, (int) end);
        fire(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, progress);
        showState();
        if (now >= end) {
            positionMs = end;
            playing = false;
            fire(TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
            showState();
        } else {
            main.postDelayed(tick, Math.min(1000, end - now));
        }
    }

    private void fire(int event, Bundle bundle) {
        if (listener != null) {
            listener.onPlayEvent(this, event, bundle);
        }
    }

    private void showState() {
        if (view != null && url != null) {
            long s = currentMs() / 1000;
            view.showPlayState(String.format(Locale.US, "%s %s\n%d:%02d / %d:%02d", playing ? "\u25B6" : "\u2016",
                    url, s / 60, s % 60, (int) duration / 60, (int) duration % 60));
        }
    }
}
