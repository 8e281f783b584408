/*
 * Extends the recording bar so the user can replay a finished recording before submitting it. It
 * wraps the caller's finish listener in ReplayFinishHandler, which holds the evaluation result,
 * switches to replay mode, and forwards the result only when next question is tapped.
 * onAudioFileSaved loads the recorded file into a MediaPlayer, and the prepared and pendingPlay
 * flags let a replay tap made before preparation completes start playback from the prepared
 * listener. The player is released on detach and recreated on attach.
 */
package com.oblavik.android.evaluate.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblavik.android.R;

import java.io.IOException;

public class AudioEvaluateReplayView extends AudioEvaluateView implements
    AudioEvaluateView.OnAudioFileSavedListener {
    @BindView(R.id.iv_recording)
    View mRecord;
    @BindView(R.id.fl_replay)
    View mReplay;
    @BindView(R.id.tv_click_notice)
    TextView mNotice;
    @BindView(R.id.iv_replay)
    ImageView mIvReplay;
    @BindView(R.id.tv_click_notice_arrow)
    View mArrow;

    private MediaPlayer player;
    private ReplayFinishHandler finishListener2;

    private boolean prepared = false;
    private boolean pendingPlay = false;

    public AudioEvaluateReplayView(Context context) {
        super(context);
    }

    public AudioEvaluateReplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs from the superclass constructor, before this class's field initializers: player has no
     * initializer and keeps the instance made here, while prepared and pendingPlay are then set to
     * false. ButterKnife binds through the subclass binding, which also binds the base fields, so
     * this layout needs the base view ids too.
     */
    @Override
    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_audio_replay_bottom, this, true);
        ButterKnife.bind(this);

        setOnAudioFileSavedListener(this);

        createPlayer();
    }

    private void createPlayer() {
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (pendingPlay) {
                startPlayback();
            }
        });
        player.setOnCompletionListener(mp -> stopPlayback());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (player == null) {
            createPlayer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (player != null) {
            player.release();
            player = null;
            prepared = false;
            pendingPlay = false;
        }
    }

    private void startPlayback() {
        try {
            player.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mIvReplay.setImageResource(R.drawable.icon_stop_green_60);
        mNotice.setVisibility(View.INVISIBLE);
        mArrow.setVisibility(View.INVISIBLE);
        setKeepScreenOn(true);
    }

    private void stopPlayback() {
        player.pause();
        mIvReplay.setImageResource(R.drawable.icon_playrecording_green_60);
        mNotice.setVisibility(VISIBLE);
        mArrow.setVisibility(VISIBLE);
        setKeepScreenOn(false);
    }

    /**
     * Wraps the listener so finish events stop here and are forwarded later by submitResult, while
     * reset events still pass straight through.
     */
    @Override
    public void setOnEvaluateFinishListener(OnEvaluateFinishListener listener) {
        this.finishListener2 = new ReplayFinishHandler(listener);
        super.setOnEvaluateFinishListener(finishListener2);
    }

    public void showRecordMode(boolean show) {
        if (show) {
            mRecord.setVisibility(View.VISIBLE);
            mReplay.setVisibility(View.GONE);
            mNotice.setText(R.string.tip_click_to_follow_read);
        } else {
            mRecord.setVisibility(View.GONE);
            mReplay.setVisibility(View.VISIBLE);
            mNotice.setText(R.string.tip_play_record);
        }
    }

    /**
     * The base class's no-argument resetRecording() lands here with true, so a finished recording
     * also stops any replay.
     */
    @Override
    public void resetRecording(boolean showRecordRoot) {
        super.resetRecording(showRecordRoot);

        try {
            if (player != null && player.isPlaying()) {
                stopPlayback();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles playback; a tap before the loaded file is prepared only sets pendingPlay, and the
     * prepared listener then starts playback.
     */
    @OnClick
    public void onReplay() {
        try {
            if (player.isPlaying()) {
                stopPlayback();
            } else {
                if (prepared) {
                    startPlayback();
                } else {
                    pendingPlay = true;
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops any replay before starting a new recording, which first fires onEvaluateReset through
     * ReplayFinishHandler and so clears the held result and both playback flags.
     */
    @OnClick
    public void onRerecord() {
        try {
            if (player.isPlaying()) {
                stopPlayback();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        startRecording();
    }

    @OnClick
    public void onNextQustion() {
        if (finishListener2 != null) {
            finishListener2.submitResult();
        }
    }

    /**
     * reset returns the player to its idle state, which MediaPlayer requires before a new
     * setDataSource, so each new recording replaces the previous one.
     */
    @Override
    public void onAudioFileSaved(String filePath) {
        // A file saved after the view was detached has no player to load it.
        if (player == null) {
            return;
        }
        player.reset();

        try {
            player.setDataSource(filePath);
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private class ReplayFinishHandler implements OnEvaluateFinishListener {
        private OnEvaluateFinishListener listener;
        private String result;

        ReplayFinishHandler(OnEvaluateFinishListener listener) {
            this.listener = listener;
        }

        @Override
        public void onEvaluateReset() {
            showRecordMode(true);
            result = null;

            prepared = false;
            pendingPlay = false;

            if (listener != null) {
                listener.onEvaluateReset();
            }
        }

        /**
         * The result is held rather than forwarded; the recorder is reset with its layout
         * restored, then replay mode is shown.
         */
        @Override
        public void onEvaluateFinish(String data) {
            result = data;
            resetRecording();
            showRecordMode(false);
        }

        /**
         * Does nothing until a recording has finished since the last reset, so tapping next
         * question with no result is ignored.
         */
        void submitResult() {
            if (result != null && listener != null) {
                listener.onEvaluateFinish(result);
            }
        }
    }
}
