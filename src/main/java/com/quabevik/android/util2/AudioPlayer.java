package com.quabevik.android.util2;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one audio clip at a time (a URL or a file path) through a MediaPlayer and reports
 * completion and play states to its callback. Subclasses may map a path to another one, for
 * example to a cached file, in resolvePath.
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    /** Play states sent to the callback. */
    private static final byte STATE_PLAYING = 1;
    /** Ready at the start: prepared without playing, or stopped. */
    private static final byte STATE_READY = 2;
    /** Paused, played to the end, or failed. */
    private static final byte STATE_STOPPED = 3;

    /**
     * Callback of the player; both methods are empty here.
     */
    public static class Callback {

        /** The clip at path has played to its end. */
        public void onPlayCompleted(MediaPlayer player, String path) {
        }

        /**
         * The play state changed: 1 playing, 2 prepared without playing or stopped, 3 paused or
         * played to the end.
         */
        public void onPlayStateChanged(MediaPlayer player, byte state) {
        }
    }

    private final Callback callback;
    private final MediaPlayer player = new MediaPlayer();
    /** The clip set on the player, or null when none is. */
    private String path;
    private boolean prepared;
    /** Whether to start as soon as preparing ends, and from which position. */
    private boolean playWhenPrepared;
    private int startPosition;
    /** Set by pause() when it paused (or held back) playback, cleared by resume(). */
    private boolean paused;

    public AudioPlayer(Callback callback) {
        this.callback = callback;
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
    }

    public MediaPlayer getMediaPlayer() {
        return player;
    }

    /**
     * Plays the clip. The clip already playing goes on, a paused one goes on from where it was,
     * a prepared or finished one starts from the beginning. Another clip is loaded and played.
     */
    public void play(String url) {
        if (url.equals(path)) {
            paused = false;
            if (prepared) {
                if (!player.isPlaying()) {
                    start();
                }
            } else {
                playWhenPrepared = true;
            }
            return;
        }
        load(url, true, 0);
    }

    /** Plays the clip from position (ms). */
    public void playFrom(String url, int position) {
        if (url.equals(path)) {
            paused = false;
            if (prepared) {
                player.seekTo(position);
                if (!player.isPlaying()) {
                    start();
                }
            } else {
                playWhenPrepared = true;
                startPosition = position;
            }
            return;
        }
        load(url, true, position);
    }

    /** Loads the clip without playing it, so that a later play(url) starts at once. */
    public void prepare(String url) {
        if (!url.equals(path)) {
            load(url, false, 0);
        }
    }

    /** Pauses playback; resume() resumes it. */
    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
            paused = true;
            callback.onPlayStateChanged(player, STATE_STOPPED);
        } else if (!prepared && playWhenPrepared) {
            // still loading: hold the start back until resume()
            playWhenPrepared = false;
            paused = true;
        }
    }

    /** Resumes what pause() paused; does nothing otherwise. */
    public void resume() {
        if (!paused) {
            return;
        }
        paused = false;
        if (prepared) {
            start();
        } else {
            playWhenPrepared = true;
        }
    }

    /** Stops and unloads the clip; the next play(url) loads it again from the beginning. */
    public void stop() {
        if (path != null) {
            reset();
            callback.onPlayStateChanged(player, STATE_READY);
        }
    }

    /** Releases the MediaPlayer; the player is not used after this. */
    public void release() {
        player.release();
    }

    /** The playback position in ms. */
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /** Maps the path given to play/playFrom/prepare to the one played. Here it is the same path. */
    protected String resolvePath(String path) {
        return path;
    }

    private void load(String url, boolean play, int position) {
        player.reset();
        path = url;
        prepared = false;
        paused = false;
        playWhenPrepared = play;
        startPosition = position;
        try {
            player.setDataSource(resolvePath(url));
            player.prepareAsync();
        } catch (IOException e) {
            reset();
            callback.onPlayStateChanged(player, STATE_STOPPED);
        }
    }

    private void reset() {
        player.reset();
        path = null;
        prepared = false;
        paused = false;
        playWhenPrepared = false;
    }

    private void start() {
        player.start();
        callback.onPlayStateChanged(player, STATE_PLAYING);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (playWhenPrepared) {
            playWhenPrepared = false;
            if (startPosition > 0) {
                player.seekTo(startPosition);
            }
            start();
        } else {
            callback.onPlayStateChanged(player, STATE_READY);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        callback.onPlayStateChanged(mp, STATE_STOPPED);
        callback.onPlayCompleted(mp, path);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        reset();
        callback.onPlayStateChanged(mp, STATE_STOPPED);
        return true;
    }
}
