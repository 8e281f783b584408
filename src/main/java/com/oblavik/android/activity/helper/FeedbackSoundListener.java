/*
 * Ties audio playback to a frame animation. The animation starts when the player reports play
 * state 1, and stops on states 2 or 3 or when playback completes.
 */
package com.oblavik.android.activity.helper;

import android.media.MediaPlayer;
import android.view.View;

import com.oblavik.android.util.FrameAnimationPlayer;
import com.quabevik.android.util2.AudioPlayer;

public class FeedbackSoundListener extends AudioPlayer.Callback {

    private final FrameAnimationPlayer effectView;

    public FeedbackSoundListener(View effectView, int feedbackLayoutId) {
        this.effectView = new FrameAnimationPlayer(effectView, feedbackLayoutId);
    }

    @Override
    public void onPlayCompleted(MediaPlayer player, String path) {
        effectView.stop();
    }

    @Override
    public void onPlayStateChanged(MediaPlayer player, byte playState) {
        // Any other state value leaves the animation as it is.
        switch (playState) {
            case 1:
                effectView.start();
                break;
            case 2:
            case 3:
                effectView.stop();
                break;
        }
    }
}
