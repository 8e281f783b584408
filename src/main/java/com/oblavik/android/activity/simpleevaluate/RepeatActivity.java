/*
 * Runs a repeat-after-me question. It plays the question audio, records the learner reading the
 * content through an IseHelper speech engine, and stores the saved recording as the answer before
 * moving to the next question. bindContent chooses the engine by question type, styles the
 * content, prepares the audio and starts the question timer. startRecording swaps the record
 * button for the wave view, and the engine callbacks, stopRecording, onClickAudio and
 * onBackPressed swap them back. A flag inside the callback catches a recording with no usable
 * audio and shows a toast in place of an answer.
 */
package com.oblavik.android.activity.simpleevaluate;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tordaro.lib.msc.IseHelperFactory;
import com.tordaro.lib.msc.callback.EmptyIseCallback;
import com.tordaro.lib.msc.helper.IseHelper;
import com.tordaro.lib.msc.helper.SkEgnError;
import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.api.model.evaluate.RepeatModel;
import com.oblavik.android.api.model.evaluate.answer.RepeatAnswer;
import com.oblavik.android.design.disposable.IseHelperComponent;
import com.oblavik.android.view.SpeechResultTextView;
import com.oblavik.android.widget.WaveView;
import com.oblavik.lib.image.transform.RoundedCornersTransform;
import com.quabevik.core.util.Logger;

public class RepeatActivity extends EnBaseAudioActivity<RepeatModel> {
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
    @BindView(R.id.content_img)
    ImageView mContentImg;
    @BindView(R.id.iv_speak_loud)
    ImageView mIv_speak_loud;

    /**
     * Set in bindContent. startRecording, stopRecording, onClickAudio and onBackPressed all
     * dereference it, so they depend on bindContent having run.
     */
    private IseHelper speechHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_repeat_sentence;
    }

    @Override
    public void setupViews(Context context, Bundle savedInstanceState) {
        super.setupViews(context, savedInstanceState);
        // The speak-loud icon stays hidden until showGuideIfNeeded shows it together with the
        // guide.
        mIv_speak_loud.setVisibility(View.GONE);
    }

    @Override
    public void clearGuide() {
        super.clearGuide();
        // Clearing the guide also hides the icon that was shown with it.
        mIv_speak_loud.setVisibility(View.GONE);
    }

    @Override
    protected void bindContent(Context context) {
        // Type 1004 uses the paragraph helper and keeps the layout's text style. Every other type
        // uses the local helper and restyles the content with 30dp top padding, 32dp bold green
        // text and a wrap_content width.
        if (question.getType() == 1004) {
            speechHelper = IseHelperFactory.newParagraphHelper();
        } else {
            speechHelper = IseHelperFactory.newLocalHelper();
            mContent.setPadding(
                    mContent.getPaddingLeft(),
                    DensityUtil.dp2px(this, 30),
                    mContent.getPaddingRight(),
                    mContent.getPaddingBottom()
            );
            mContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
            mContent.setTextColor(getResources().getColor(R.color.c_1bc47e));
            mContent.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mContent.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // The image is shown only when the URL is non-empty, and it is drawn with a 6-unit
        // rounded-corner transform.
        if (!TextUtils.isEmpty(question.getImageUrl())) {
            mContentImg.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(question.getImageUrl())
                    .transform(new BitmapTransformation[]{new RoundedCornersTransform(this, 6)})
                    .into(mContentImg);
        }
        getManager().registerComponent(new IseHelperComponent(speechHelper));

        // The audio is only prepared here, not played; playback starts from onClickAudio.
        audioPlayer.prepare(question.getAudioUrl());
        mContent.setResult(question.getContent());
        // This sets the start point that getAnswerDuration measures from when the answer is built.
        markQuestionStart();
    }

    @OnClick(R.id.iv_recording)
    public void startRecording() {
        // Starting a recording turns the guide off for good, so showGuideIfNeeded won't show it
        // again after later audio finishes.
        guideEnabled = false;
        clearGuide();

        // Stops any playing prompt audio before the microphone opens.
        audioPlayer.stop();

        // With no content there is nothing to read, so the method returns before any view changes
        // and the record button stays visible.
        if (question == null || TextUtils.isEmpty(question.getContent())) {
            return;
        }
        mContent.setKeepScreenOn(true);
        mRecordingWave.setVolume(1);
        // Newlines are replaced with spaces, so multi-line content reaches the engine as a single
        // line of text.
        speechHelper.startRecording(question.getContent().replace("\n", " "), new EmptyIseCallback() {

            // Starts false and is set true only by a permission error. While it is true, each
            // volume callback re-checks the audio data. If it is still true when the audio is
            // saved, the attempt is treated as unread.
            boolean notRead;

            @Override
            public void onPermissionAudioError() {
                notRead = true;
                Logger.debug("RepeatActivity", "notRead " + notRead);
            }

            @Override
            public void onAudioSaved(String file) {
                Logger.debug("RepeatActivity", "onResultProcessed " + notRead);
                // For an unread attempt the record button comes back and the toast plays, and no
                // answer is stored.
                if (notRead) {
                    mRecordRoot.setVisibility(View.VISIBLE);
                    mWaveLayout.setVisibility(View.GONE);
                    showToastAnimation();
                } else {
                    // markAnswerTime has to run before getAnswerDuration, so the duration spans
                    // from markQuestionStart up to this answer.
                    markAnswerTime();
                    ((RepeatModel) question).setAnswer(
                            new RepeatAnswer(question,
                                    getAnswerDuration(),
                                    file
                            ));
                    goToNextQuestion();
                }
                mContent.setKeepScreenOn(false);
            }

            @Override
            public void onVolumeChanged(int volume, byte[] data) {
                mRecordingWave.setVolume(volume);
                if (notRead) {
                    // For example, data {0, …} keeps the flag true and data {5, …} clears it.
                    // Because this check runs only while the flag is true, a cleared flag never
                    // turns back on here.
                    notRead = (data == null || data.length <= 0 || data[0] <= 0);
                }
                Logger.debug("RepeatActivity", "onVolumeChanged " + notRead);
            }

            // On an engine error the message is shown and the record button comes back, and no
            // answer is stored.
            @Override
            public void onResult(SkEgnError error) {
                getMessageHelper().show(error.getMessage());
                mRecordRoot.setVisibility(View.VISIBLE);
                mWaveLayout.setVisibility(View.GONE);
                mContent.setKeepScreenOn(false);
            }

        });
        // Shows the wave view as soon as recording starts; the callbacks above restore the record
        // button.
        mWaveLayout.setVisibility(View.VISIBLE);
        mRecordRoot.setVisibility(View.GONE);
    }

    @Override
    public void onClickAudio(View view) {
        // Tapping the audio button during a recording cancels the recording and restores the
        // record button before any playback, so the two never overlap.
        if (speechHelper.isRecording()) {
            speechHelper.cancelRecording();
            mContent.setKeepScreenOn(false);
            mWaveLayout.setVisibility(View.GONE);
            mRecordRoot.setVisibility(View.VISIBLE);
        }
        // shouldSkipAudio can still block playback after a recording has been cancelled.
        if (shouldSkipAudio(view)) {
            return;
        }
        audioPlayer.play(question.getAudioUrl());
    }

    @Override
    public void onBackPressed() {
        // Once the base back handling has run, any recording still active is cancelled and the
        // views are reset.
        super.onBackPressed();
        if (speechHelper.isRecording()) {
            speechHelper.cancelRecording();
            mContent.setKeepScreenOn(false);
            mWaveLayout.setVisibility(View.GONE);
            mRecordRoot.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Slides tv_toast in with bottom_in_out_translate while the bottom area is hidden, then hides
     * the toast and shows the bottom area again when the animation ends. clearAnimation comes
     * first, so a repeated call restarts the animation cleanly.
     */
    protected void showToastAnimation() {
        mToast.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(
                mToast.getContext(), R.anim.bottom_in_out_translate);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mToast.setVisibility(View.GONE);
                mBottomLy.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mToast.setVisibility(View.VISIBLE);
        mBottomLy.setVisibility(View.GONE);
        mToast.startAnimation(animation);
    }

    @OnClick(R.id.ll_wave)
    public void stopRecording() {

        // During a recording, a tap stops it and hides the wave; the record button stays hidden
        // until a callback handles the saved audio or the error. Without an active recording, the
        // tap only restores the record button.
        if (speechHelper.isRecording()) {
            speechHelper.stopRecording();
            mWaveLayout.setVisibility(View.GONE);
        } else {
            mRecordRoot.setVisibility(View.VISIBLE);
            mWaveLayout.setVisibility(View.GONE);
            mContent.setKeepScreenOn(false);
        }
    }

    @Override
    protected void showGuideIfNeeded() {
        // The guide appears at most once, and only while guideEnabled is true; it highlights the
        // bottom area with empty text and shows the speak-loud icon.
        if (guideEnabled && !guideShown) {
            guideShown = true;
            mIv_speak_loud.setVisibility(View.VISIBLE);
            showGuideView(mBottomLy, "");
        }
    }

    @Override
    protected void onAudioFinished(String url) {
        showGuideIfNeeded();
    }
}
