/*
 * Owns one SoundPlayer behind every sound here: the right and error cues load at construction, the
 * second constructor adds a custom cue, and playSound plays any resource on demand. stop and
 * release act on that shared player, so release should come last.
 */
package com.oblavik.android.activity.helper;

import android.content.Context;

import com.oblavik.android.R;
import com.quabevik.android.util2.SoundPlayer;

public class AnswerSoundPlayer {

    private final SoundPlayer player;
    private SoundPlayer.Sound rightSound;
    private SoundPlayer.Sound errorSound;
    private SoundPlayer.Sound customSound;
    private SoundPlayer.Sound currentSound;

    public AnswerSoundPlayer(Context context) {
        player = new SoundPlayer(context);

        rightSound = player.newSound();
        rightSound.load(R.raw.audio_answer_right, null);

        errorSound = player.newSound();
        errorSound.load(R.raw.audio_answer_error, null);
    }

    /**
     * Only this constructor assigns customSound, so playCustom needs an instance built here.
     */
    public AnswerSoundPlayer(Context context, int customResId) {
        this(context);

        customSound = player.newSound();
        customSound.load(customResId, null);
    }

    /**
     * Each call creates a new Sound, and only the latest is kept in currentSound.
     */
    public void playSound(int resId) {
        currentSound = player.newSound();
        currentSound.loadAndPlay(resId);
    }

    public void playCustom() {
        customSound.play();
    }

    public void playRight() {
        rightSound.play();
    }

    public void playError() {
        errorSound.play();
    }

    public void stop() {
        player.stopAll();
    }

    public void release() {
        player.release();
    }

}
