/*
 * Runs a sentence-repeat exercise: it shows the model's sentence, plays its reference audio, then
 * records the learner reading it through the shared speech-evaluation helper and stores the result
 * as the model's answer. Two views trade visibility: mRecordRoot (idle record controls) and
 * mWaveLayout (live volume wave). Keep-screen-on is set while recording and cleared when a
 * recording is cancelled, fails or returns a result. Playing audio cancels an active recording,
 * and starting a recording stops playback. A recording that only ever delivered empty or silent
 * audio counts as not read and shows a toast instead of saving an answer.
 */
package com.oblavik.android.activity.simpleevaluate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordaro.lib.msc.IseManager;
import com.tordaro.lib.msc.listener.IseEvaluateListener;
import com.tordaro.lib.msc.helper.IseError;
import com.tordaro.lib.msc.helper.IseHelper;
import com.oblavik.android.R;
import com.oblavik.android.api.model.evaluate.ParaRepeatModel;
import com.oblavik.android.api.model.evaluate.answer.ParaRepeatAnswer;
import com.oblavik.android.design.speech.adapter.SpeechHelperAdapter;
import com.oblavik.android.view.SpeechResultTextView;
import com.oblavik.android.widget.WaveView;
import com.quabevik.core.util.Logger;

public class RepeatSentenceActivity extends EnBaseAudioActivity<ParaRepeatModel> {

    @BindView(R.id.vg_recording)
    View mRecordRoot;
    @BindView(R.id.ll_wave)
    View mWaveLayout;
    @BindView(R.id.waveView)
    WaveView mRecordingWave;
    @BindView(R.id.content)
    SpeechResultTextView mContent;
    @BindView(R.id.vg_bottom)
    View mBottomLy;
    @BindView(R.id.tv_toast)
    TextView mToast;

    private IseHelper iseHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_repeat_sentence;
    }

    @Override
    protected void initData(Context context) {
        // initData must run before any click handler, since iseHelper is assigned only here; the
        // same helper goes to the speech controller through an adapter, so both use one recorder.
        iseHelper = IseManager.getIseHelper();
        getSpeechController().setSpeechHelper(new SpeechHelperAdapter(iseHelper));

        audioPlayer.prepare(model.getAudioUrl());
        mContent.setResult(model.getContent());

        onContentReady();
    }

    @Override
    protected void onAudioPrepared(String AudioUrl) {
        // Preparation is treated like finished playback, so a pending hint can appear before the
        // audio is ever played.
        onAudioCompleted();
    }

    @Override
    public void onClickAudio(View view) {
        // cancel() rather than stop() discards the recording, and the idle layout is restored
        // before playback starts.
        if (iseHelper.isRecording()) {
            iseHelper.cancel();
            mWaveLayout.setVisibility(View.GONE);
            mRecordRoot.setVisibility(View.VISIBLE);
            mContent.setKeepScreenOn(false);
        }

        // The recording is still cancelled even when the base class consumes the click and nothing
        // plays.
        if (interceptAudioClick(view)) {
            return;
        }

        audioPlayer.play(model.getAudioUrl());
    }

    @OnClick
    public void startRecording() {
        // Once the user starts recording, onAudioCompleted no longer shows the pending hint.
        tipPending = false;
        onRecordStart();

        audioPlayer.stop();

        // onRecordStart and the playback stop have already run; on a missing model or empty
        // sentence it returns with the layout unchanged and no recording.
        if (model == null || TextUtils.isEmpty(model.getContent())) return;


        mContent.setKeepScreenOn(true);
        mRecordingWave.setVolume(1);
        iseHelper.start(model.getContent(), new IseEvaluateListener<String>() {

            // Per-recording flag, reset in onStart and cleared for good by the first chunk whose
            // first byte is positive.
            boolean notRead;

            @Override
            public void onStart() {
                super.onStart();
                notRead = true;
                Logger.debug("RepeatSentenceActivity", "notRead " + notRead);
            }

            @Override
            public void onVolumeChanged(int volume, byte[] audio) {
                mRecordingWave.setVolume(volume);
                // stays "not read" while only empty or silent audio arrives
                if (notRead) {
                    // Chunks starting 0 then 5 set it false, and later chunks are ignored because
                    // of the if; a null or empty array, or a first byte of 0 or below (Java bytes
                    // are signed, so 0x80 and up are negative), keeps it true.
                    notRead = audio == null || audio.length <= 0 || audio[0] <= 0;
                }
                Logger.debug("RepeatSentenceActivity", "onVolumeChanged " + notRead);
            }

            @Override
            public void onResultProcessed(String s) {
                Logger.debug("RepeatSentenceActivity", "onResultProcessed " + notRead);

                // A not-read attempt saves no answer and brings the record controls back, with a
                // toast in place of the bottom bar.
                if (notRead) {
                    mRecordRoot.setVisibility(View.VISIBLE);
                    mWaveLayout.setVisibility(View.GONE);
                    showToast();
                } else {
                    onRecordFinished();

                    // The answer keeps the helper's raw result string alongside the model and
                    // answer type.
                    model.setAnswer(new ParaRepeatAnswer(model, getAnswerType(), s));

                    onAnswered();
                }
                mContent.setKeepScreenOn(false);

            }

            @Override
            public void onError(IseError error) {
                getToaster().show(error.getMessage());
                mRecordRoot.setVisibility(View.VISIBLE);
                mWaveLayout.setVisibility(View.GONE);
                mContent.setKeepScreenOn(false);
            }
        });

        // The layout switches to the wave only after start() returns.
        mWaveLayout.setVisibility(View.VISIBLE);
        mRecordRoot.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The recording is cancelled after super.onBackPressed has already run.
        super.onBackPressed();
        if (iseHelper.isRecording()) {
            iseHelper.cancel();
            mContent.setKeepScreenOn(false);
            mWaveLayout.setVisibility(View.GONE);
            mRecordRoot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onAudioCompleted() {
        // The hint appears at most once per activity, because tipShown is never reset here.
        if (tipPending && !tipShown) {
            tipShown = true;
            showHint(mBottomLy, "");
        }
    }

    protected void showToast() {
        // Clearing any running animation lets repeated calls restart the toast from the beginning.
        mToast.clearAnimation();

        Animation anim = AnimationUtils.loadAnimation(mToast.getContext(), R.anim.bottom_in_out_translate);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The toast and bottom bar swap places for the length of the animation, and the
                // bar comes back when it ends.
                mToast.setVisibility(View.GONE);
                mBottomLy.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mToast.setVisibility(View.VISIBLE);
        mBottomLy.setVisibility(View.GONE);
        mToast.startAnimation(anim);
    }

    @OnClick
    public void stopRecording() {
        // stop() ends capture without discarding it, and mRecordRoot stays hidden; the listener's
        // onResultProcessed and onError are what show it again.
        if (iseHelper.isRecording()) {
            iseHelper.stop();
            mWaveLayout.setVisibility(View.GONE);
        } else {
            mRecordRoot.setVisibility(View.VISIBLE);
            mWaveLayout.setVisibility(View.GONE);
            mContent.setKeepScreenOn(false);
        }
    }
}
