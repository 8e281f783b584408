package com.quabevik.android.util2;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;

/**
 * Plays short sounds from raw resources through one SoundPool. Each sound is a handle from
 * newSound(): load it with load(res, null) and play it with play(), or do both with
 * loadAndPlay(res).
 */
public class SoundPlayer implements SoundPool.OnLoadCompleteListener {

    private final Context context;
    private final SoundPool pool;
    /** Handles by sample id, until their sample has loaded. */
    private final SparseArray<Sound> loading = new SparseArray<>();

    public SoundPlayer(Context context) {
        this.context = context.getApplicationContext();
        pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        pool.setOnLoadCompleteListener(this);
    }

    /** A new sound handle. */
    public Sound newSound() {
        return new Sound();
    }

    /** Stops every sound playing (pauses them for good). */
    public void stopAll() {
        pool.autoPause();
    }

    /** Releases the pool; the player is not used after this. */
    public void release() {
        pool.release();
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        Sound sound = loading.get(sampleId);
        if (sound != null) {
            loading.remove(sampleId);
            sound.onLoaded(status == 0);
        }
    }

    /**
     * One sound of the player.
     */
    public class Sound {

        private int sampleId;
        private boolean loaded;
        private boolean playWhenLoaded;

        /** Loads the raw resource. The second argument is not used; callers pass null. */
        public void load(int rawRes, Object extra) {
            loaded = false;
            playWhenLoaded = false;
            if (sampleId != 0) {
                loading.remove(sampleId);
                pool.unload(sampleId);
            }
            sampleId = pool.load(context, rawRes, 1);
            loading.put(sampleId, this);
        }

        /** Plays the sound, as soon as it has loaded. */
        public void play() {
            if (loaded) {
                pool.play(sampleId, 1f, 1f, 1, 0, 1f);
            } else {
                playWhenLoaded = true;
            }
        }

        /** Loads the raw resource and plays it. */
        public void loadAndPlay(int rawRes) {
            load(rawRes, null);
            play();
        }

        private void onLoaded(boolean success) {
            loaded = success;
            if (success && playWhenLoaded) {
                playWhenLoaded = false;
                play();
            }
        }
    }
}
