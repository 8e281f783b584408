/*
 * Adds a single-audio play control to an evaluate question. onViewCreated builds the player around
 * the view from getAudioView and sends debounced clicks to onAudioClick. The inner listener counts
 * completed plays and, once getMaxPlayCount is reached (2 by default), clears autoPlay and
 * disables the audio view. Subclasses react through the empty hooks onAudioCompleted,
 * showOptionGuide and isAudioClickBlocked. Base-class lifecycle calls drive playback: show starts
 * it when autoPlay is set, markAnswered and pauseState pause it, and resumeState resumes it only
 * if it was playing at the pause.
 */
package com.oblavik.android.evaluate.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.oblavik.android.R;
import com.oblavik.android.activity.helper.FeedbackSoundListener;
import com.oblavik.android.util.CachedPathResolver;
import com.quabevik.android.util2.AudioPlayer;

public abstract class BaseAudioEvaluateFragment extends BaseEvaluateFragment {

    /**
     * Stays null when getAudioView returns null; otherwise created in onViewCreated and released
     * in onDestroy.
     */
    protected AudioPlayer audioPlayer;

    /**
     * Cleared by onPlayCountReached once the play limit is hit, so later show() calls no longer
     * start playback.
     */
    protected boolean autoPlay = true;

    /**
     * Bound as optional, so it is null when the layout has no tv_audios view; getAudioView then
     * returns null and no player is created.
     */
    @BindView(R.id.tv_audios)
    TextView mTv_audios;
    /**
     * Set in pauseState from the player's isPlaying, so resumeState calls resume() only when it was
     * playing.
     */
    private boolean wasPlaying = false;


    protected View getAudioView() {
        return mTv_audios;
    }

    /**
     * Lets subclasses veto a click on the audio view; returning true makes onAudioClick do
     * nothing.
     */
    protected boolean isAudioClickBlocked(View v) {
        return false;
    }

    /**
     * Called by the listener after each finished play, once the play count has been checked.
     */
    protected void onAudioCompleted(String url) {

    }

    /**
     * Called by the listener when the player reports state value 2.
     */
    protected void showOptionGuide() {

    }

    protected void onAudioClick(View v) {
        if (audioPlayer == null || isAudioClickBlocked(v)) {
            return;
        }
        // Plays the question's audio url from model; completions still count toward the same limit
        // kept by the listener.
        audioPlayer.play(model.getAudioUrl());
    }

    /**
     * Number of completed plays after which the audio view is disabled; subclasses may override
     * it.
     */
    protected int getMaxPlayCount() {
        return 2;
    }

    /**
     * Runs after each completed play. With the default limit of 2, the first completion (count 1)
     * changes nothing, and the second (count 2) clears autoPlay, disables the view and swaps in
     * the disabled icon: an ImageView gets it as its image, any other view as its background.
     */
    protected final void onPlayCountReached(int playCount) {
        if (playCount >= getMaxPlayCount()) {
            autoPlay = false;
            View audioView = getAudioView();
            if (audioView != null) {
                audioView.setEnabled(false);
                if(audioView instanceof ImageView){
                    ((ImageView) audioView).setImageResource(R.drawable.icon_play_disabled);
                }else {
                    audioView.setBackgroundResource(R.drawable.icon_play_disabled);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final View audioView = getAudioView();
        if (audioView != null) {
            // The listener holds playCount for this player, so the limit applies per fragment
            // view; the audio view and a drawable resource are handed to its base listener.
            audioPlayer = new CachedPathResolver(new AudioPlayerListener(audioView, R.drawable.drawable_list_audio));
            // Debounced so that taps in quick succession reach onAudioClick only once.
            audioView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    onAudioClick(v);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    @Override
    public void show() {
        super.show();
        // Requires onViewCreated to have created audioPlayer. After the play limit has cleared
        // autoPlay, showing the question again starts nothing.
        if (autoPlay) {
            audioPlayer.play(model.getAudioUrl());
        }
    }

    @Override
    public void markAnswered() {
        super.markAnswered();
        audioPlayer.pause();
    }

    @Override
    public void resumeState() {
        super.resumeState();
        if(wasPlaying){
            audioPlayer.resume();
        }
    }

    @Override
    public void pauseState() {
        super.pauseState();
        // Read before pause(), so the value reflects the player as it was at pause.
        wasPlaying = audioPlayer.getMediaPlayer().isPlaying();
        audioPlayer.pause();
    }

    /**
     * Counts completions for this fragment and forwards player events to the fragment's hooks.
     */
    private class AudioPlayerListener extends FeedbackSoundListener {

        int playCount;

        AudioPlayerListener(View iv, int baseAnimRes) {
            super(iv, baseAnimRes);
        }

        @Override
        public void onPlayCompleted(MediaPlayer player, String url) {
            // Incremented before the limit check, so the Nth completion is compared as N.
            playCount++;
            onPlayCountReached(playCount);
            onAudioCompleted(url);
        }

        @Override
        public void onPlayStateChanged(MediaPlayer mp, byte state) {
            super.onPlayStateChanged(mp, state);
            // Only state value 2 triggers the option guide hook; other states reach only the base
            // listener.
            if (state == 2) {
                showOptionGuide();
            }
        }
    }
}
