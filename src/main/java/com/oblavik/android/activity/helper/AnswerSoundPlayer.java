package com.oblavik.android.activity.helper;

import android.content.Context;

import com.oblavik.android.R;
import com.quabevik.android.util2.j;

/**
 * Keeps the right and error sounds, and an optional custom sound, all taken from one shared
 * player.
 */
public class AnswerSoundPlayer {

    private final j player;
    private j.a rightSound;
    private j.a errorSound;
    private j.a customSound;
    private j.a currentSound;

    public AnswerSoundPlayer(Context context) {
        player = new j(context);

        rightSound = player.a();
        rightSound.a(R.raw.audio_answer_right, null);

        errorSound = player.a();
        errorSound.a(R.raw.audio_answer_error, null);
    }

    public AnswerSoundPlayer(Context context, int customResId) {
        this(context);

        customSound = player.a();
        customSound.a(customResId, null);
    }

    /**
     * Each call replaces currentSound with a new handle, so only the last one is kept.
     */
    public void playSound(int resId) {
        currentSound = player.a();
        currentSound.a(resId);
    }

    /**
     * customSound is set only by the constructor that takes customResId. After the other
     * constructor it is null.
     */
    public void playCustom() {
        customSound.a();
    }

    public void playRight() {
        rightSound.a();
    }

    public void playError() {
        errorSound.a();
    }

    public void stop() {
        player.b();
    }

    public void release() {
        player.c();
    }

}
