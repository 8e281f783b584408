/*
 * Shows a record button, a volume wave and a toast strip, and drives one recording through an
 * IseHelper. A caller must set the IseHelper and a non-empty evaluate text before startRecording
 * does anything, and may set a finish listener and an audio-saved listener. Starting fires
 * onEvaluateReset, swaps the record button for the wave, and routes the engine callbacks: volume
 * to the wave, data to onEvaluateFinish, errors to a toast and a file path to onAudioFileSaved.
 * Tapping the wave stops the recording and resetRecording cancels it; keep-screen-on is set while
 * recording and cleared on finish, error or reset.
 */
package com.oblavik.android.evaluate.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tordaro.lib.msc.callback.EmptyIseCallback;
import com.tordaro.lib.msc.helper.IseHelper;
import com.tordaro.lib.msc.helper.SkEgnError;
import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.evaluate.fragment.EvaluateFragmentCallback;
import com.oblavik.android.view.BasePopView;
import com.oblavik.android.widget.WaveView;

public class AudioEvaluateView extends FrameLayout {

    @BindView(R.id.vg_recording)
    View mRecordRoot;
    @BindView(R.id.ll_wave)
    View mWaveLayout;
    @BindView(R.id.waveView)
    WaveView mRecordingWave;
    @BindView(R.id.vg_bottom)
    View mBottomLy;
    @BindView(R.id.tv_toast)
    TextView mToast;

    /**
     * Null until setIseHelper; while null, startRecording is a no-op and the reset and stop
     * methods skip the engine.
     */
    private IseHelper iseHelper;
    private String evaluateText;
    private OnEvaluateFinishListener finishListener;
    private OnAudioFileSavedListener audioSavedListener;

    public AudioEvaluateView(Context context) {
        super(context);
        initViews();
    }

    public AudioEvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Called from both constructors; subclasses override it to inflate their own layout, and it
     * runs before their field initializers.
     */
    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_audio_bottom, this, true);
        ButterKnife.bind(this);
    }

    public void setIseHelper(IseHelper iseHelper) {
        this.iseHelper = iseHelper;
    }

    public void setEvaluateText(String evaluateText) {
        this.evaluateText = evaluateText;
    }

    public void setOnEvaluateFinishListener(OnEvaluateFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setOnAudioFileSavedListener(OnAudioFileSavedListener listener) {
        this.audioSavedListener = listener;
    }

    @OnClick
    public void startRecording() {
        // Both guards fail silently: with no helper, or with a null or empty text such as
        // setEvaluateText(""), the tap does nothing and no listener is told.
        if (iseHelper != null && !TextUtils.isEmpty(evaluateText)) {
            if (finishListener != null) {
                finishListener.onEvaluateReset();
            }
            setKeepScreenOn(true);

            // The wave starts at volume 1 until the first onVolumeChanged arrives.
            mRecordingWave.setVolume(1);
            mWaveLayout.setVisibility(VISIBLE);
            mRecordRoot.setVisibility(GONE);

            // The engine delivers its result JSON through onAudioSaved, its errors through
            // onResult and the saved wav file through onSaveAudioError.
            iseHelper.startRecording(
                evaluateText, new EmptyIseCallback() {
                    @Override
                    public void onAudioSaved(String data) {
                        if (finishListener != null) {
                            finishListener.onEvaluateFinish(data);
                        }
                        setKeepScreenOn(false);
                    }

                    @Override
                    public void onVolumeChanged(int volume, byte[] data) {
                        mRecordingWave.setVolume(volume);
                    }

                    @Override
                    public void onResult(SkEgnError error) {
                        showToast(error.getMessage());
                        setKeepScreenOn(false);
                    }

                    @Override
                    public void onSaveAudioError(String filePath) {
                        if (audioSavedListener != null) {
                            audioSavedListener.onAudioFileSaved(filePath);
                        }
                    }
                }
            );
        }
    }

    /**
     * 重置录音状态
     *
     * @param resetLayout 是否同时重置
     */
    public void resetRecording(boolean resetLayout) {
        // Only a running recording is cancelled, but keep-screen-on is cleared in every case.
        if (iseHelper != null && iseHelper.isRecording()) {
            iseHelper.cancelRecording();
        }
        setKeepScreenOn(false);
        if (resetLayout) {
            mWaveLayout.setVisibility(GONE);
            mRecordRoot.setVisibility(VISIBLE);
        }
    }

    public void resetRecording() {
        resetRecording(true);
    }

    /**
     * clearAnimation drops a toast still on screen, so a second error restarts the animation with
     * the new text; while it plays, the bottom bar is hidden.
     */
    public void showToast(String toast) {
        mToast.setText(toast);

        mToast.clearAnimation();
        Animation bottomInOut = AnimationUtils
            .loadAnimation(mToast.getContext(), R.anim.bottom_in_out_translate);
        bottomInOut.setAnimationListener(
            new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mToast.setVisibility(GONE);
                    // The restore is posted to mToast's queue so it runs after this callback
                    // returns; it brings back the bottom bar and record button and hides the wave,
                    // which also closes out the layout of a recording that ended in an error.
                    mToast.post(
                        () -> {
                            mBottomLy.setVisibility(VISIBLE);

                            mRecordRoot.setVisibility(VISIBLE);
                            mWaveLayout.setVisibility(GONE);
                        }
                    );
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            }
        );
        mToast.setVisibility(VISIBLE);
        mBottomLy.setVisibility(GONE);
        mToast.startAnimation(bottomInOut);
    }

    /**
     * With nothing recording, the idle layout is restored at once and the screen is allowed to
     * sleep again.
     */
    @OnClick
    public void stopRecording() {
        if (iseHelper != null && iseHelper.isRecording()) {
            iseHelper.stopRecording();
            //Do not show mRecordRoot yet
            mWaveLayout.setVisibility(GONE);
        } else {
            mRecordRoot.setVisibility(VISIBLE);
            mWaveLayout.setVisibility(GONE);
            setKeepScreenOn(false);
        }
    }

    public SpeakLoudTip createSpeakTip(Activity activity) {
        return new SpeakLoudTip(activity);
    }

    /**
     * onEvaluateReset comes from EvaluateFragmentCallback; startRecording calls it before each
     * recording, and onEvaluateFinish is called when the engine's onAudioSaved arrives.
     */
    public interface OnEvaluateFinishListener extends EvaluateFragmentCallback {
        void onEvaluateFinish(String data);
    }

    public interface OnAudioFileSavedListener {
        void onAudioFileSaved(String filePath);
    }

    /**
     * An inner, non-static class, so it can anchor its icon to this view's mRecordRoot; show needs
     * the layout already inflated.
     */
    public class SpeakLoudTip extends BasePopView {
        private final ImageView icon;

        SpeakLoudTip(Activity activity) {
            super(activity);
            icon = new ImageView(activity);
            icon.setImageResource(R.drawable.ic_speakloud);
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        @Override
        protected View createContentView(Activity activity) {
            return new RelativeLayout(activity);
        }

        @Override
        protected RelativeLayout findContentRoot(View contentView) {
            return (RelativeLayout) contentView;
        }

        public void show() {
            super.layoutAtAnchor(mRecordRoot);
            // The icon is placed beside the record button at an offset computed by
            // DensityUtil.dpToPx from 30.
            addViewNearAnchor(icon, mRecordRoot, DensityUtil.dpToPx(AudioEvaluateView.this.getContext(), 30.0F));
            hideGold();
        }
    }
}
