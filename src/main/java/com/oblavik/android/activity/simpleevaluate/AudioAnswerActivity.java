/*
 * Runs a listening single-choice question that is answered by voice: the prompt audio plays, the
 * user taps to record, and the recognized text is matched against the option texts to pick the
 * answer. setupViews creates the recorder and joins the option texts into the expected text.
 * bindContent binds the options and may start playback. RecordState switches the recording and
 * wave views, and through handleRecordState it stops the audio or the recognizer.
 * RecognizerCallback, holding the activity weakly, either selects the matching option or shows a
 * repeat hint; selecting an option builds a SubChoiceAnswer and schedules the move onward.
 * suppressNextPlay links starting a recording with the guide check in onAudioFinished.
 */
package com.oblavik.android.activity.simpleevaluate;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordaro.lib.msc.IseHelperFactory;
import com.tordaro.lib.msc.helper.IseRecorder;
import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.api.model.evaluate.SubChoiceModel;
import com.oblavik.android.api.model.evaluate.answer.SubChoiceAnswer;
import com.oblavik.android.api.model.evaluate.option.LabelTextOption;
import com.oblavik.android.common.CommonToast;
import com.oblavik.android.design.disposable.RecordHelperComponent;
import com.oblavik.android.util.QuoteBuilder;
import com.oblavik.android.widget.WaveView;
import com.quabevik.core.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 听读能力评测-单选答题（语音答题）
 */
public class AudioAnswerActivity extends EnBaseAudioActivity<SubChoiceModel> {

    @BindView(R.id.tv_subject_name)
    TextView mTv_subject;
    @BindView(R.id.tv_record_repeat)
    TextView mtv_repeat;
    @BindView(R.id.tv_click_notice)
    TextView mTv_notice;
    @BindView(R.id.vg_content1)
    ViewGroup mVg_content;
    @BindView(R.id.vg_bottom)
    ViewGroup mVg_bottom;
    @BindView(R.id.ll_wave)
    ViewGroup mVg_waveView;
    @BindView(R.id.waveView)
    WaveView mWaveView;
    @BindView(R.id.iv_speak_loud)
    ImageView mIv_speak_loud;
    @BindView(R.id.vg_recording)
    ViewGroup mVg_recording;
    @BindView(R.id.rv)
    RecyclerView mRv_options;
    @BindView(R.id.tv_sub_progress)
    TextView mTv_sub_progress;

    /**
     * 读音识别
     */
    private IseRecorder speechRecognizer;
    /**
     * 选择的选项描述
     */
    private String choiceRepo;
    /**
     * used to handle {@linkplain R.id#vg_recording} and {@linkplain R.id#ll_wave}
     */
    private final RecordState recordState = new RecordState();
    /**
     * 读固定文本
     */
    private String expectedText;
    /**
     * Built in the constructor so its permission requester exists before
     * onRequestPermissionsResult can forward results to it.
     */
    private final RecognizerCallback recognizerCallback;
    /**
     * Set when recording starts. The next showGuideIfNeeded call only clears it, so no guide shows
     * that time.
     */
    private boolean suppressNextPlay;

    /**
     * Kept in a field because RecognizerCallback.onResult selects the matched option through it.
     */
    private CommonEffectAdapter<LabelTextOption> optionAdapter;

    public AudioAnswerActivity() {
        recognizerCallback = new RecognizerCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_en_audio_answer;
    }

    @Override
    public void setupViews(Context context, Bundle savedInstanceState) {
        super.setupViews(context, savedInstanceState);

        mTv_notice.setText(getString(R.string.tip_talk_right_answer));
        mIv_speak_loud.setVisibility(View.GONE);
        mRv_options.setNestedScrollingEnabled(false);
        applyRecyclerStyle(mRv_options);

        // Created here and used by shouldSkipAudio, onBackPressed and the record clicks, which all
        // call isRecording or start on it.
        speechRecognizer = IseHelperFactory.newCloudHelper();
        getManager().registerComponent(new RecordHelperComponent(speechRecognizer));
        //拼接选项
        expectedText = joinOptionTexts();

        // A count of 1 or less hides the sub-question progress and uses a 41dp margin. Otherwise
        // it shows the 1-based index in green and "/count" in grey, with a 10dp margin; subIndex 1
        // of 3 reads "2/3".
        final int count = question.getChildrenCountOfParent();
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mRv_options.getLayoutParams();
        if (count <= 1) {
            //去掉小题
            mTv_sub_progress.setVisibility(View.GONE);
            lp.topMargin = DensityUtil.dp2px(context, 41f);
        } else {
            mTv_sub_progress.setVisibility(View.VISIBLE);
            mTv_sub_progress.setText(
                    new com.quabevik.util.extra.ColoredTextBuilder()
                            .appendWithColor((question.getSubIndex() + 1) + "", getResources().getColor(R.color.c_1bc47e))
                            .appendWithColor("/" + count, getResources().getColor(R.color.c_5e5e5e))
            );
            lp.topMargin = DensityUtil.dp2px(context, 10f);
        }
    }

    @Override
    protected void bindContent(Context context) {
        // initObjects
        mTv_subject.setText(question.getContent());
        // Recording button shown and wave hidden, which matches RecordState starting in IDLE.
        mVg_recording.setVisibility(View.VISIBLE);
        mVg_waveView.setVisibility(View.GONE);
        setupOptionAdapter();

        // handle play logic
        final int count = question.getPlayedCount();
        disableAudioIfNeeded(count);
        // Playback starts by itself only when audio is allowed and the clip has not been played
        // yet; it resumes from the saved position.
        if (audioEnabled && count == 0) {
            audioPlayer.playFrom(question.getAudioUrl(), question.getCurrentPosition());
        }
        // mark time.
        markQuestionStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        recognizerCallback.permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void clearGuide() {
        super.clearGuide();
        mIv_speak_loud.setVisibility(View.GONE);
    }

    @Override
    protected void onAudioFinished(String audio) {
        // The guide check runs before the play count goes up, so a flag set by a recording start
        // is used up on this finish.
        showGuideIfNeeded();
        final int count = question.increaseAndGetPlayCount();
        disableAudioIfNeeded(count);
    }

    @Override
    protected void showGuideIfNeeded() {
        if (suppressNextPlay) {
            suppressNextPlay = false;
            return;
        }
        // guideShown limits the guide to once; it shows the speak-loud icon and anchors the guide
        // on the bottom bar.
        if (guideEnabled && !guideShown) {
            guideShown = true;
            mIv_speak_loud.setVisibility(View.VISIBLE);
            showGuideView(mVg_bottom, "");
        }
    }

    @Override
    protected boolean shouldSkipAudio(View view) {
        // A running recording is cancelled, and setting IDLE then also calls stopRecognize through
        // handleRecordState, before the parent decides whether to skip.
        if (speechRecognizer.isRecording()) {
            speechRecognizer.cancel();
            recordState.setState(RecordState.IDLE);
        }
        return super.shouldSkipAudio(view);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so a recording still in progress is cancelled and the UI returned to
        // idle even as the screen closes.
        if (speechRecognizer.isRecording()) {
            speechRecognizer.cancel();
            recordState.setState(RecordState.IDLE);
        }
    }

    @Override
    protected void saveAudioPosition(int position) {
        question.saveCurrentPosition(position);
    }

    @OnClick(R.id.vg_recording)
    public void onClickRecord(View v) {
        if (guideEnabled && guideShown) {
            clearGuide();
        }
        // Setting RUNNING first switches to the wave view, stops the audio and sets
        // suppressNextPlay; only then does recognition start.
        recordState.setState(RecordState.RUNNING);
        startRecognize();
    }
    @OnClick(R.id.ll_wave)
    public void onClickWave(View v) {
        // Tapping the wave ends recording: IDLE calls stopRecognize, and the result arrives later
        // through RecognizerCallback.
        recordState.setState(RecordState.IDLE);
    }
    /**
     * 初始化 adapter
     */
    private void setupOptionAdapter() {
        // Rows come from the question's options, the same list that getOptions2 and
        // joinOptionTexts read.
        optionAdapter = new CommonEffectAdapter<LabelTextOption>(R.layout.item_en_audio_answer,
                ((SubChoiceModel) question).getOptions()) {
            @Override
            protected void onBindContent(Context context, int pos, LabelTextOption item, int itemLayoutId, ViewFinder helper) {
                helper.setText(R.id.tv_text, QuoteBuilder.createQuote(context, item.getText()));
            }

            @Override
            protected int[] getHighlightIds() {
                return new int[]{R.id.tv_text};
            }

            // Options can't be tapped. They are picked only by speech, through selectPosition in
            // onResult.
            @Override
            protected boolean isClickEnabled() {
                return false;
            }

            @Override
            protected int getBlankColor(int state){
                // States 0 and 1 return 0 and state 2 returns white; any other state throws, so
                // the adapter must report only these three.
                switch (state){
                    case 0:
                    case 1:
                        return 0;

                    case 2:
                        return Color.WHITE;

                    default:
                        throw new IllegalStateException("unsupport effect type = " + state);
                }
            }
        };
        optionAdapter.setListener(new CommonEffectAdapter.ItemEffectListener<LabelTextOption>() {
            @Override
            public void onItemSelected(com.quabevik.adapter.DataManager<LabelTextOption> item,
                                       Context context, int pos, LabelTextOption option) {
                // mTv_right is checked for null before it is made unclickable.
                if (mTv_right != null) {
                    mTv_right.setClickable(false);
                }
                markAnswerTime();
                SubChoiceAnswer answer = new SubChoiceAnswer(question, getAnswerDuration(),
                        option.isAnswer(), option.getLabel());
                // onResult assigns choiceRepo just before calling selectPosition, so the stored
                // value is the raw result of the latest recognition.
                answer.setChoiceRepo(choiceRepo);

                question.setAnswer(answer);
                // The answer is saved on the question before the auto-advance is scheduled.
                scheduleAutoAdvance();
            }
        });
        mRv_options.setAdapter(optionAdapter);
    }

    /**
     * Called by RecordState only when the state actually changes. RUNNING sets suppressNextPlay
     * and stops playback; IDLE stops the recognizer; any other value throws.
     */
    private void handleRecordState(byte state) {
        switch (state) {
            case RecordState.RUNNING:
                suppressNextPlay = true;
                audioPlayer.stop();
                break;

            case RecordState.IDLE:
                stopRecognize();
                break;

            default:
                throw new UnsupportedOperationException();
        }
    }

    private void startRecognize() {
        com.quabevik.core.util.Logger.info("EN_AU_answer", "startSpeechRecognize", "");
        // The recognizer gets all the option texts as its expected text, along with the callback
        // for results and errors.
        speechRecognizer.start(expectedText, recognizerCallback);
    }

    private void stopRecognize() {
        speechRecognizer.stop();
    }

    /**
     * Example: options "apple", "pear" and "plum" give "apple|pear|plum", with no separator after
     * the last one; a null option list gives an empty string.
     */
    private String joinOptionTexts() {
        StringBuilder sb = new StringBuilder();
        ArrayList<LabelTextOption> list = ((SubChoiceModel) question).getOptions();
        if (list != null) {
            int len = list.size();
            for (int i = 0; i < len; i++) {
                sb.append(list.get(i).getText());
                if (i != len - 1) {
                    sb.append("|");
                }
            }
        }
        return sb.toString();
    }
    // =================two state ==================
    private class RecordState {
        /**
         * idle: 空闲
         */
        static final byte IDLE = 2;
        /**
         * running: 正在录音
         */
        static final byte RUNNING = 1;

        /**
         * Starts in IDLE, matching the views that bindContent shows first.
         */
        byte state = IDLE;

        public void setState(byte state) {
            // Repeated calls with the same state do nothing, so handleRecordState runs once per
            // transition; onError after the wave tap does not stop the recognizer twice.
            if (this.state != state) {
                this.state = state;
                switch (state) {
                    case IDLE:
                        mVg_waveView.setVisibility(View.GONE);
                        mVg_recording.setVisibility(View.VISIBLE);
                        break;

                    case RUNNING:
                        mVg_waveView.setVisibility(View.VISIBLE);
                        mVg_recording.setVisibility(View.GONE);
                        break;

                    default:
                        throw new UnsupportedOperationException();
                }
                handleRecordState(state);
            }
        }
    }

    //=======================  ^  ====================
    private static class RecognizerCallback implements IseRecorder.EvalCallback, com.quabevik.core.util.PermissionRequester.Callback {

        final com.quabevik.core.util.PermissionRequester permissionHelper;
        /**
         * A weak reference, together with the static nested class, keeps the recognizer from
         * holding the activity; each callback checks the reference for null before using it.
         */
        final com.quabevik.android.util2.WeakRef<AudioAnswerActivity> activityRef;

        /**
         * @param activity the context
         */
        public RecognizerCallback(AudioAnswerActivity activity) {
            permissionHelper = new com.quabevik.core.util.PermissionRequester(activity);
            activityRef = new com.quabevik.android.util2.WeakRef<>(activity);
        }

        CommonToast getCommonHelper() {
            // Dereferences without a null check; onError calls this only after its own null check.
            return activityRef.get().getMessageHelper();
        }

        // ==================== permission case ==========
        @Override
        public final void onPermissionResult(String permission, int requestCode, boolean success) {
            com.quabevik.core.util.Logger.info("RecognizerCallbackImpl", "onRequestPermissionResult",
                    "success = " + success + " ,permission = " + permission);
        }

        @Override
        public final void onPermissionAudioError() {
            // Requests microphone access; the result comes back through onRequestPermissionsResult
            // and reaches onPermissionResult, which only logs it, so recording is not restarted.
            permissionHelper.request(new String[]{Manifest.permission.RECORD_AUDIO},
                    new int[]{3}, this);
        }

        @Override
        public final void onPermissionSdError() {
            permissionHelper.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new int[]{2}, this);
        }
        //========================= permission ^ ======================

        @Override
        public void onNoVoice() {
            AudioAnswerActivity activity = this.activityRef.get();
            if (activity != null) {
                // The repeat hint's animation returns the screen to IDLE when it ends.
                activity.showRepeatHint(R.string.notice_speak_sound_little_error);
            }
        }

        @Override
        public void onSaveAudioError(String audioFile) {
            com.quabevik.core.util.Logger.warn("EN_AU_answer", "onSaveAudioError", "filename = " + audioFile);
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            AudioAnswerActivity activity = this.activityRef.get();
            if (activity != null) {
                // Each volume level drives the wave display while recording.
                activity.mWaveView.setVolume(volume);
            }
        }

        @Override
        public void onAudioSaved(String audioFile) {
            com.quabevik.core.util.Logger.debug("EN_AU_answer", "onAudioSaved", "filename = " + audioFile);
        }

        @Override
        public void onError(String audioFile) {
            AudioAnswerActivity activity = this.activityRef.get();
            if (activity != null) {
                // Shows the string it is given as a message, then returns to IDLE so the record
                // button comes back.
                getCommonHelper().show(audioFile);
                activity.recordState.setState(RecordState.IDLE);
            }
        }

        @Override
        public void onResult(String content, int confidence, String rawResult) {
            com.quabevik.core.util.Logger.info("EN_AU_answer", "onSuccess", "recognizeText = " + content);
            com.quabevik.core.util.Logger.info("EN_AU_answer", "onSuccess", "confidence = " + confidence);
            AudioAnswerActivity activity = this.activityRef.get();
            if (activity == null) {
                com.quabevik.core.util.Logger.warn("EN_AU_answer", "onSuccess", "activity = null");
                return;
            }
            List<LabelTextOption> list = activity.getOptions2();
            int highestIndex = -1;
            // step1. find highest position
            for (int i = 0, size = list.size(); i < size; i++) {
                if (list.get(i).getText().trim().equals(content.trim())) {
                    highestIndex = i;
                    break;
                }
            }

            if (highestIndex == -1) {
                activity.showRepeatHint(R.string.notice_speak_too_short_error);
                return;
            } else {
                com.quabevik.core.util.Logger.debug("EN_AU_answer",
                        "onSuccess",
                        "highest position = " + highestIndex +
                                ", result = " + rawResult +
                                " ,confidence = " + confidence);
            }
            // Stored before selection so the answer built in onItemSelected carries this raw
            // result.
            activity.choiceRepo = rawResult;
            activity.optionAdapter.selectPosition(activity, highestIndex);
        }
    }

    //========================= callback ^ ======================
    protected final List<LabelTextOption> getOptions2() {
        return ((SubChoiceModel) question).getOptions();
    }

    /**
     * Swaps the bottom bar for the hint text and plays the bottom in-out animation. When the
     * animation ends, the hint is hidden, the bottom bar comes back and the state goes to IDLE.
     * clearAnimation drops any hint animation still running before the new one starts.
     */
    private void showRepeatHint(int res) {
        mtv_repeat.setText(res);
        mtv_repeat.clearAnimation();
        Animation anim = AnimationUtils.loadAnimation(mtv_repeat.getContext(),
                R.anim.bottom_in_out_translate);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mtv_repeat.setVisibility(View.GONE);
                mVg_bottom.setVisibility(View.VISIBLE);
                recordState.setState(RecordState.IDLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mtv_repeat.setVisibility(View.VISIBLE);
        mVg_bottom.setVisibility(View.GONE);
        mtv_repeat.startAnimation(anim);
    }

}
