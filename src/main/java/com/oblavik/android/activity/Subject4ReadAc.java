/*
 * Runs a listening quiz screen that plays a passage's audio and shows the current question's
 * options in a RecyclerView. The user answers by tapping a text row, by tapping a row with its own
 * audio, or by speaking an answer that a recorder scores. InnerController.handleIntent loads the
 * page and question named by the intent. onLaunch then picks a core state (text, audio or record)
 * from the question type, builds the matching option adapter and enters that state. An answer
 * plays a feedback sound, puts the chosen index in the controller's share data and submits through
 * ReadAnswerHelper. It then switches to a share state whose onEnter drives AnimController, which
 * marks the option, slides a banner in and out, and then either lets the user retry or plays
 * flowers and moves to the next question, page or report.
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordaro.analyse.Analyse;
import com.tordaro.lib.msc.IseHelperFactory;
import com.tordaro.lib.msc.helper.IseRecorder;
import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.activity.animation.AlphaAnimAdapter;
import com.oblavik.android.activity.binder.ShowLastFrameBinder;
import com.oblavik.android.activity.binder.WaveVolumeBinder;
import com.oblavik.android.activity.helper.AnswerSoundPlayer;
import com.oblavik.android.activity.helper.answer.BaseAnswerHelper;
import com.oblavik.android.activity.helper.answer.ReadAnswerHelper;
import com.oblavik.android.adapter.AnimatedAdapter;
import com.oblavik.android.adapter.AnimatedAdapter.AnimationListener;
import com.oblavik.android.api.model.QuestionItemChoice;
import com.oblavik.android.api.model.QuestionItemRead;
import com.oblavik.android.design.ActivityDelegate;
import com.oblavik.android.design.LifecycleComponentManager.LifecycleComponent;
import com.oblavik.android.design.disposable.AnimationDrawableComponent;
import com.oblavik.android.design.disposable.AnimatorComponent;
import com.oblavik.android.design.disposable.RecordHelperComponent;
import com.oblavik.android.design.state.ControlState;
import com.oblavik.android.design.state.DismissController;
import com.oblavik.android.design.state.MediaRecordState;
import com.oblavik.android.design.state.MediaRecordStateController;
import com.oblavik.android.design.state.RecordShareState;
import com.oblavik.android.design.state.State;
import com.oblavik.android.util.QuestionCounts;
import com.oblavik.android.util.ResourceMapper;
import com.oblavik.android.util.ViewAnimations;
import com.quabevik.core.util.BundleBuilder;
import com.quabevik.core.util.Logger;

import java.util.ArrayList;

/**
 * The generic arguments bind the screen to ActivityDelegate, QuestionItemRead questions and a
 * ReadAnswerHelper. createController returns an InnerController, which every ((InnerController)
 * getController()) cast in this class relies on.
 */
public class Subject4ReadAc extends BaseControllerActivity<ActivityDelegate, QuestionItemRead, ReadAnswerHelper> {

    private static final String TAG = Subject4ReadAc.class.getSimpleName();
    /**
     * Single shared instance returned by createReadShareState for id 7. ReadState.canEnter
     * compares against it by identity, so any core state accepts it; a fresh instance per call
     * would no longer match.
     */
    private static final ReadShareState EMPTY_STATE = new ReadShareState();

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.pb)
    ProgressBar mPb;
    @BindView(R.id.tv_audios)
    TextView mTv_audios;
    @BindView(R.id.tv_flowers)
    TextView mTv_flowers;
    @BindView(R.id.tv_right)
    TextView mTv_right;
    @BindView(R.id.tv_wrong)
    TextView mTv_wrong;
    @BindView(R.id.tv_record_repeat)
    TextView mTv_record_repeat;

    /**
     * Created only when setupAdapter picks the record state (id 4). recordOptions and cancelRecord
     * dereference it, so those calls belong to the record flow only.
     */
    private IseRecorder recorder;

    private AnimatedAdapter adapter;
    /**
     * Component animating the play button whose audio is currently playing. togglePlay sets it on
     * start and clears it on pause, and onPlayFileComplete disposes it when playback ends.
     */
    private LifecycleComponent drawableComponent;
    /**
     * Created before setupAdapter so that share states entered afterwards can reach it through
     * activity().animController.
     */
    private AnimController animController;
    /**
     * Built by one of the three setup methods over the controller's options list, then wrapped by
     * AlphaAnimAdapter. A result written into an option shows once the wrapper's notifyItemChanged
     * rebinds that row.
     */
    private com.quabevik.adapter.BaseRecyclerAdapter<QuestionItemChoice.Option> optionAdapter;
    /**
     * Plays the right, error and custom feedback sounds for both tapped and spoken answers;
     * stopped in onDestroy.
     */
    private AnswerSoundPlayer player;

    @Override
    protected ActivityDelegate createController() {
        return newController();
    }

    /**
     * Overridable factory, so a subclass can return its own InnerController while createController
     * stays unchanged.
     */
    protected InnerController newController() {
        return new InnerController(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_subject4;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        super.onLaunch(context, savedInstanceState);

        player = new AnswerSoundPlayer(context, R.raw.audio_not_understand);

        ((InnerController) getController()).initHelper();
        //init recycle view.
        mRv.setLayoutManager(new LinearLayoutManager(context));

        //create anim controller
        animController = new AnimController();

        // A question type with no known state closes the screen before any adapter, recorder or
        // state is set up.
        int stateId = resolveStateId();
        if (stateId == -1) {
            finish();
            return;
        }
        //setup adapter
        setupAdapter(stateId);

        // The first playback passes auto=true, which only changes the analytics event, and starts
        // from the audioPos that handleIntent read from key_audio_pos. This lets the passage
        // continue where the previous question's screen left it. Resetting afterwards keeps later
        // fresh starts from seeking back to that point.
        Logger.debug(TAG, "onInitialize", "start play audio of read context. ");
        playAudio(mTv_audios, true);
        ((InnerController) getController()).resetAudioPos();
    }

    /**
     * Setting playable before super.onResume makes the next passage tap in togglePlay call playUrl
     * from audioPos rather than try resumePlay.
     */
    @Override
    protected void onResume() {
        ((InnerController) getController()).playable = true;
        super.onResume();
        Logger.warn(TAG, "onResume", "");
    }


    @Override
    protected void onDestroy() {
        // The feedback player is stopped before the base class tears the screen down.
        player.stop();
        super.onDestroy();
    }

    /**
     * Returns true unconditionally for this screen; a subclass can override it.
     */
    protected boolean hasAudioContent() {
        return true;
    }

    /**
     * A positive integer resource forces the question type for every question; otherwise the
     * current choice's own type is used. That needs the controller's choices already loaded from
     * the intent. Types 1, 2 and 3 map to the core state ids 19 (text), 20 (audio) and 4 (record)
     * that createReadState builds. For example, with the resource at 0 and a choice of type 3 the
     * result is 4. Any other type logs a warning and gives -1.
     */
    private int resolveStateId() {
        int mChoiceType = getResources().getInteger(R.integer.test_default_choice_type);
        if(mChoiceType <= 0){
            mChoiceType = ((InnerController) getController()).currentChoice().getType();
        }
        int stateId;
        switch (mChoiceType) {
            case 1:
                stateId = 19;
                break;
            case 2:
                stateId = 20;
                break;

            case 3:
                stateId = 4;
                break;

            default:
                Logger.warn(TAG, "getStateType", "unknown choice type = " + mChoiceType);
                stateId = -1;
        }
        return stateId;
    }

    /**
     * Only the record state creates a cloud recorder, and it is registered with the manager as a
     * lifecycle component. For any known id, the option adapter is wrapped, attached and the core
     * state entered last. The wrapper therefore exists before any answer can ask AnimController to
     * animate a row. An unknown id logs and returns without attaching an adapter or entering a
     * state.
     */
    private void setupAdapter(int stateId) {
        switch (stateId) {
            case 4:
                recorder = IseHelperFactory.newCloudHelper();
                getManager().registerComponent(new RecordHelperComponent(recorder));

                setupRecordAdapter();
                break;

            case 19:
                setupTextAdapter();
                break;

            case 20:
                setupAudioAdapter();
                break;

            default:
                Logger.warn(TAG, "setAdapterAndState", "wrong type = " + stateId);
                return;
        }
        // AnimController later fades single rows through this wrapper's animateItem. Locking
        // animations here keeps the wrapper from animating rows on its own as they bind.
        adapter = new AlphaAnimAdapter(optionAdapter, 0.1f);
        adapter.setAnimationsLocked(true);
        mRv.setAdapter(adapter);

        ((InnerController) getController()).switchState(stateId, null);
    }

    /**
     * Each row shows the option label and text, coloured by the option's result. Result 3 draws
     * dark text on the label and white on the text, and any other result draws the text white. The
     * background comes from ResourceMapper with the text-row flag true. Tapping a row answers with
     * it unless event 1 is locked, which WaveRecordState holds while recording.
     */
    private void setupTextAdapter() {
        optionAdapter = new com.quabevik.adapter.BaseRecyclerAdapter<QuestionItemChoice.Option>(R.layout.item_subject4_text,
                ((InnerController) getController()).options) {
            @Override
            protected void onBindItem(Context context, final int position, final QuestionItemChoice.Option option,
                              int len, com.quabevik.core.util.ViewFinder holder) {
                holder.setBackgroundResource(R.id.vg_item_root, ResourceMapper.getSubjectItemBackground(option.getResult(), true))
                        .setTextColorRes(R.id.tv_option, option.getResult() == 3 ?
                                R.color.c_5e5e5e : android.R.color.white)
                        .setTextColorRes(R.id.tv_text, option.getResult() != 3 ?
                                android.R.color.white : R.color.c_5e5e5e)
                        .setText(R.id.tv_text, option.getText())
                        .setText(R.id.tv_option, option.getLabel())
                        .setOnClickListener(new butterknife.a.a() {
                            @Override
                            public void a(View v) {
                                if (!((InnerController) getController()).isEventLocked(1)) {
                                    onChoiceSelected(position, option.isAnswer());
                                }
                            }
                        });
            }
        };
    }

    /**
     * Rows show only the label. A separate button plays that option's own clip with isListenVoice
     * true, so the clip always starts at 0. A tap on the row itself answers. Both clicks are
     * ignored while event 1 is locked.
     */
    private void setupAudioAdapter() {
        optionAdapter = new com.quabevik.adapter.BaseRecyclerAdapter<QuestionItemChoice.Option>(R.layout.item_subject4_audio,
                ((InnerController) getController()).options) {
            @Override
            protected void onBindItem(Context context, final int position, final QuestionItemChoice.Option option,
                              int len, com.quabevik.core.util.ViewFinder holder) {
                holder.setBackgroundResource(R.id.vg_text_background, ResourceMapper.getSubjectItemBackground(option.getResult(), false))
                        .setTextColorRes(R.id.tv_text, option.getResult() == 3 ?
                                R.color.c_5e5e5e : android.R.color.white)
                        .setText(R.id.tv_text, option.getLabel())
                        .setOnClickListener(R.id.tv_audios_2, new butterknife.a.a() {
                            @Override
                            public void a(View v) {
                                if (!((InnerController) getController()).isEventLocked(1)) {
                                    // The button background must be an AnimationDrawable.
                                    // togglePlay treats its running state as the playing flag,
                                    // deciding between pause and play from it.
                                    AnimationDrawable ad = (AnimationDrawable) v.getBackground();
                                    ((InnerController) getController()).togglePlay(option.getAudio_url(), ad, true);
                                }
                            }
                        })
                        .setOnClickListener(new butterknife.a.a() {
                            @Override
                            public void a(View v) {
                                if (!((InnerController) getController()).isEventLocked(1)) {
                                    onChoiceSelected(position, option.isAnswer());
                                }
                            }
                        });
            }
        };
    }

    /**
     * Record rows have no click handler, because answers arrive as speech through
     * RecognizeCallback. Text and label share one colour picked from the option's result.
     */
    private void setupRecordAdapter() {
        optionAdapter = new com.quabevik.adapter.BaseRecyclerAdapter<QuestionItemChoice.Option>(R.layout.item_subject4_record,
                ((InnerController) getController()).options) {
            @Override
            protected void onBindItem(Context context, int position, QuestionItemChoice.Option option,
                              int len, com.quabevik.core.util.ViewFinder holder) {
                int textColor = ResourceMapper.getSubjectTextColor(option.getResult());
                holder.setTextColorRes(R.id.tv_text, textColor)
                        .setTextColorRes(R.id.tv_option, textColor)
                        .setText(R.id.tv_text, option.getText())
                        .setText(R.id.tv_option, option.getLabel());
            }
        };
    }

    /**
     * In state 3 (WaveRecordState), event 3 is locked and the screen leaves any share state and
     * returns to state 4, the record-ready state. WaveRecordState.onExit then cancels the recorder
     * and releases event 1. After that the back popup is shown.
     */
    @OnClick
    @Override
    public void onBackClick() {
        /** lock event */
        if (((InnerController) getController()).isCurrentState(3)) {
            ((InnerController) getController()).lockEvent(3);
            ((InnerController) getController()).exitShareState();
            ((InnerController) getController()).switchState(4, null);
        }
        // Toggles the running passage audio into the paused state before leaving, so playback does
        // not continue after the back menu.
        if (((InnerController) getController()).isPlaying()) {
            onClickAudio(mTv_audios);
        }
        showBackPopup();
    }

    /**
     * Tapping the passage audio while recording locks event 2 and returns to the record-ready
     * state. If RecognizeCallback.onNoVoice then arrives while event 2 is locked, it only unlocks
     * the event instead of showing the repeat banner.
     */
    @OnClick
    public void onClickAudio(View v) {
        /** lock event */
        if (((InnerController) getController()).isCurrentState(3)) {
            ((InnerController) getController()).lockEvent(2);
            ((InnerController) getController()).exitShareState();
            ((InnerController) getController()).switchState(4, null);
        }
        playAudio(v, false);
    }

    /**
     * The view's background must be an AnimationDrawable. Playback is skipped entirely while event
     * 1 is locked. Passage audio goes through getFileUrl with isListenVoice false, so a fresh
     * start seeks to audioPos.
     */
    private void playAudio(View v, boolean auto) {
        String action = auto ? "play_auto_user_listening" : "play_click_user_listening";
        Analyse.onEvent(this, action);

        if (!((InnerController) getController()).isEventLocked(1)) {
            AnimationDrawable ad = (AnimationDrawable) v.getBackground();
            ((InnerController) getController()).togglePlay(((InnerController) getController()).getFileUrl(), ad, false);
        }
    }

    /**
     * Has no effect while event 1 is locked. WaveRecordState.onEnter calls it before locking event
     * 1, so the passage is paused before recording starts. playNext calls it before moving on.
     */
    private void stopAudioAnimation() {
        if (!((InnerController) getController()).isEventLocked(1)) {
            AnimationDrawable ad = (AnimationDrawable) mTv_audios.getBackground();
            ((InnerController) getController()).stopPlayAnim(ad);
        }
    }

    /**
     * The busy check drops taps while a result or repeat sequence runs. AnimController clears busy
     * only at the end of a wrong-answer or repeat sequence; after a right answer it stays set
     * because the screen moves on. The position is put under key_index through a BundleBuilder
     * over the share data, and savedIndex reads that key when the share state's onEnter starts the
     * animation. Share id 4 means right and 5 wrong; createReadShareState turns each into the
     * variant for the current core state.
     */
    public void onChoiceSelected(int position, boolean result) {
        if (animController.isBusy()) {
            return;
        }
        animController.lock();
        if (result) {
            player.playRight();
        } else {
            player.playError();
        }
        new BundleBuilder(((InnerController) getController()).getShareData())
                .put("key_index", position);
        ((InnerController) getController()).switchShareState(result ? 4 : 5);
        ((ReadAnswerHelper) answerHelper).submit(result);
    }

    /**
     * Uses the same busy guard as a tapped answer. Share id 6 builds RepeatShareState, whose
     * onEnter slides the repeat banner in, holds it and slides it out before clearing busy.
     */
    public void repeatRecord() {
        if (animController.isBusy()) {
            return;
        }
        animController.lock();
        ((InnerController) getController()).switchShareState(6);
    }

    @Override
    protected BaseAnswerHelper createAnswerHelper(String mCourseId, String mSectionId, int readingIndex) {
        return newAnswerHelper(mCourseId, mSectionId, readingIndex);
    }

    /**
     * Overridable factory used by createAnswerHelper, so a subclass can supply its own
     * ReadAnswerHelper.
     */
    protected ReadAnswerHelper newAnswerHelper(String courseId, String sectionId, int id) {
        return new ReadAnswerHelper(courseId, sectionId, id);
    }

    @Override
    public String getSubjectName() {
        return "listening";
    }

    /**
     * Base for the result share states. It reaches the activity through the core record state, so
     * it only works after a core state has been entered. Its onEnter does nothing, which is all
     * EMPTY_STATE needs.
     */
    private static class ReadShareState extends RecordShareState {
        Subject4ReadAc activity() {
            return (Subject4ReadAc) getRecordState().getActivity();
        }

        int savedIndex() {
            return ((InnerController) activity().getController()).savedIndex();
        }

        @Override
        public void onEnter() {
        }
    }

    /**
     * Text-choice right result: passes animate=false, so the row is marked and the banner starts
     * without a fade, using the index saved in the share data.
     */
    static class RightDirectResultState extends ReadShareState {
        @Override
        public void onEnter() {
            activity().animController.startResult(savedIndex(), true, false);
        }
    }

    static class WrongDirectResultState extends ReadShareState {
        @Override
        public void onEnter() {
            activity().animController.startResult(savedIndex(), false, false);
        }
    }

    /**
     * The audio-choice pair behaves exactly like the DirectResult pair. It differs only in the
     * type that canEnter checks, which ties each pair to its own core state.
     */
    static class RightDirectShareState extends ReadShareState {
        @Override
        public void onEnter() {
            activity().animController.startResult(savedIndex(), true, false);
        }
    }

    static class WrongDirectShareState extends ReadShareState {
        @Override
        public void onEnter() {
            activity().animController.startResult(savedIndex(), false, false);
        }
    }

    /**
     * The record-state pair passes animate=true, so the matched row fades through animateItem
     * before it is marked and the banner appears.
     */
    static class RightAnimatedShareState extends ReadShareState {
        @Override
        public void onEnter() {
            activity().animController.startResult(savedIndex(), true, true);
        }
    }

    static class WrongAnimatedShareState extends ReadShareState {
        @Override
        public void onEnter() {
            activity().animController.startResult(savedIndex(), false, true);
        }
    }

    /**
     * Entered through share id 6, from repeatRecord.
     */
    static class RepeatShareState extends ReadShareState {
        @Override
        public void onEnter() {
            activity().animController.startRepeat();
        }
    }

    /**
     * Base for the four core states, giving them typed access to this activity and a common banner
     * reset on entry.
     */
    static abstract class ReadState extends MediaRecordState<ReadShareState> {

        public ReadState(BaseControllerActivity a, DismissController<ReadShareState> controller) {
            super(a, controller);
        }

        @Override
        public BaseControllerActivity getActivity() {
            return subjectActivity();
        }

        public Subject4ReadAc subjectActivity() {
            return (Subject4ReadAc) super.getActivity();
        }

        /**
         * Any core state accepts the empty share state. Otherwise each accepts only the result
         * pair built for its own class: text with DirectResult, audio with DirectShare, record
         * with Animated. Because WaveRecordState extends RecordReadyState, the instanceof test
         * admits the Animated pair for it as well.
         */
        @Override
        public boolean canEnter(ReadShareState shareState) {
            boolean result = false;
            if (shareState == EMPTY_STATE) {
                result = true;
            } else if (this instanceof TextChoiceState) {
                if (shareState instanceof RightDirectResultState ||
                        shareState instanceof WrongDirectResultState) {
                    result = true;
                }
            } else if (this instanceof AudioChoiceState) {
                if (shareState instanceof RightDirectShareState ||
                        shareState instanceof WrongDirectShareState) {
                    result = true;
                }
            } else if (this instanceof RecordReadyState) {
                if (shareState instanceof RightAnimatedShareState ||
                        shareState instanceof WrongAnimatedShareState) {
                    result = true;
                }
            }
            return result;
        }

        /**
         * Every core state first shows the title and hides all three banners, so a banner left
         * visible by an interrupted sequence disappears on a state change.
         */
        @Override
        public void onEnter() {
            getViewHelper()
                    .setVisible(R.id.tv_title, true)
                    .setVisibility(R.id.tv_right, View.GONE)
                    .setVisibility(R.id.tv_wrong, View.GONE)
                    .setVisibility(R.id.tv_record_repeat, View.GONE);
        }
    }

    /**
     * Text questions hide the bottom recording area; answers come only from row taps.
     */
    static class TextChoiceState extends ReadState {

        public TextChoiceState(BaseControllerActivity a, DismissController<ReadShareState> controller) {
            super(a, controller);
        }

        @Override
        public void onEnter() {
            super.onEnter();
            getViewHelper().setVisible(R.id.vg_bottom, false);
        }
    }

    static class AudioChoiceState extends ReadState {

        public AudioChoiceState(BaseControllerActivity a, DismissController<ReadShareState> controller) {
            super(a, controller);
        }

        @Override
        public void onEnter() {
            super.onEnter();
            getViewHelper().setVisible(R.id.vg_bottom, false);
        }
    }

    /**
     * Shows the record area with the wave hidden and a prompt to speak. Unless an animation is
     * busy, tapping it leaves any share state and enters state 3, WaveRecordState, which starts
     * recording.
     */
    static class RecordReadyState extends ReadState {
        public RecordReadyState(BaseControllerActivity a, DismissController<ReadShareState> controller) {
            super(a, controller);
        }

        @Override
        public void onEnter() {
            super.onEnter();
            getViewHelper().setVisibility(R.id.vg_bottom, View.VISIBLE)
                    .setVisible(R.id.ll_wave, false)
                    .setVisible(R.id.vg_recording, true)
                    .setText(R.id.tv_click_notice, subjectActivity().getText(R.string.tip_talk_right_answer))
                    .setOnClickListener(R.id.vg_bottom, new butterknife.a.a() {
                        @Override
                        public void a(View v) {
                            if (!subjectActivity().animController.isBusy()) {
                                getRecordController().exitShareState();
                                getRecordController().switchState(3, null);
                            }
                        }
                    });
        }
    }

    /**
     * super.onEnter first lays out the record area. This state then swaps in the wave view and
     * replaces the click handler, so the same tap now returns to state 4 and ends recording.
     */
    static class WaveRecordState extends RecordReadyState {
        public WaveRecordState(BaseControllerActivity a, DismissController<ReadShareState> controller) {
            super(a, controller);
        }

        @Override
        public void onEnter() {
            super.onEnter();
            // Must run before lockEvent(1) below, since stopAudioAnimation does nothing while
            // event 1 is locked.
            subjectActivity().stopAudioAnimation();
            getViewHelper()
                    .setVisibility(R.id.vg_bottom, View.VISIBLE)
                    .setVisible(R.id.ll_wave, true)
                    .setVisible(R.id.vg_recording, false)
                    .setOnClickListener(R.id.vg_bottom, new butterknife.a.a() {
                        @Override
                        public void a(View v) {
                            if (!subjectActivity().animController.isBusy()) {
                                getRecordController().exitShareState();
                                getRecordController().switchState(4, null);
                            }
                        }
                    })
                    .bind(R.id.waveView, new WaveVolumeBinder(1));
            ((InnerController) subjectActivity().getController()).recordOptions();
            getRecordController().lockEvent(1);
        }

        /**
         * Runs whenever this state is left, so the recorder is cancelled and event 1 released
         * whichever path switched away: the bottom tap, back, passage audio or a recognition
         * result.
         */
        @Override
        public void onExit() {
            super.onExit();
            ((InnerController) subjectActivity().getController()).cancelRecord();
            getRecordController().unlockEvent(1);
        }
    }

    /**
     * Chains the feedback sequence: an optional row fade, a banner sliding in over 500 ms, a 1000
     * ms hold and a 500 ms slide out. A right answer then plays the flowers and calls playNext; a
     * wrong one marks the row with result 3 and clears busy. Each view animator is registered as a
     * lifecycle component while it runs and unregistered in its end action.
     */
    private class AnimController {
        /**
         * Set by lock() on the answer and repeat paths and cleared only from animation end
         * actions. onChoiceSelected, repeatRecord and the record button all check it before
         * acting.
         */
        volatile boolean busy;

        public boolean isBusy() {
            return busy;
        }

        public void lock() {
            busy = true;
        }

        /**
         * Fades the chosen row for 500 ms through the AlphaAnimAdapter and only then continues
         * with startResultDirectly, using the position the listener reports.
         */
        void startAlphaAnim(final int position, final boolean right) {
            Logger.info("AnimController", "startAlphaAnim", "position = " + position);
            adapter.animateItem(position, 500, 2, new AnimationListener() {
                @Override
                public void onAnimationFinished(View view, int position) {
                    startResultDirectly(position, right);
                }
            });
        }

        public void startResult(int position, boolean right, boolean animate) {
            Logger.info("AnimController", "startResult", "animate = " + animate);
            if (animate) {
                startAlphaAnim(position, right);
            } else {
                startResultDirectly(position, right);
            }
        }

        /**
         * Writes result 1 or 2 into the options list the adapter reads, then rebinds only that row
         * so its colours change. For example, a wrong answer at row 2 sets options[2] to 2 and
         * rebinds row 2.
         */
        private void startResultDirectly(int position, boolean right) {
            Logger.info(TAG, "startResultDirectly", "position = " + position);
            ((InnerController) getController()).options.get(position).setResult(
                    right ? 1 : 2);
            adapter.notifyItemChanged(position);

            startResultAnimIn(position, right);
        }

        //no answer.
        private void markNoAnswer(int position) {
            ((InnerController) getController()).options
                    .get(position)
                    .setResult(3);
            adapter.notifyItemChanged(position);
        }

        /**
         * The right or wrong banner starts one measured height above its rest position and moves
         * down to height, taken from anim_subject4_height, over 500 ms. For example, a 40 px
         * banner with a 120 px dimension travels from -40 to 120. Its end action unregisters the
         * animator and schedules the slide out with the same height.
         */
        private void startResultAnimIn(final int position, final boolean right) {
            Logger.info("AnimController", "startResultAnimIn", "position = " + position);
            int duration = 500;
            final int height = DensityUtil.getDimenPixels(getApplicationContext(), R.dimen.anim_subject4_height);
            final TextView textView;
            if (right) {
                textView = mTv_right;
            } else {
                textView = mTv_wrong;
            }
            textView.setTranslationY(-textView.getMeasuredHeight());
            textView.setVisibility(View.VISIBLE);
            textView.setText(right ? getString(R.string.answer_right) : getString(R.string.answer_error));
            ViewPropertyAnimatorCompat tarAnimate = ViewCompat.animate(textView).translationY(height)
                    .setDuration(duration).setInterpolator(new LinearInterpolator());

            final AnimatorComponent component = new AnimatorComponent(tarAnimate);
            getManager().registerComponent(component);
            tarAnimate
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            getManager().unregisterComponent(component);
                            startResultAnimOutDelay(position, height, right, 500);
                        }
                    }).start();
        }

        /**
         * Holds the banner for 1000 ms, then slides it out with the passed duration, 500 ms from
         * startResultAnimIn.
         */
        private void startResultAnimOutDelay(final int position, final int height,
                                              final boolean right, final int duration) {
            Logger.info("AnimController", "startResultAnimOutDelay", "position = " + position);
            runDelayed(1000, new Runnable() {
                @Override
                public void run() {
                    startResultAnimOutImpl(position, height, right, duration);
                }
            });
        }

        /**
         * Moves the banner to -height, then resets its view properties and hides it. Only the
         * wrong branch clears busy and marks the row with result 3, so the user can answer again.
         * The right branch keeps busy set through the flowers and playNext.
         */
        private void startResultAnimOutImpl(final int position, final int height, final boolean right, int duration) {
            Logger.info("AnimController", "startResultAnimOutImpl", "position = " + position);
            final TextView textView;
            if (right) {
                textView = mTv_right;
            } else {
                textView = mTv_wrong;
            }

            ViewPropertyAnimatorCompat tarAnimate = ViewCompat.animate(textView).translationY(-height)
                    .setDuration(duration).setInterpolator(new LinearInterpolator());

            final AnimatorComponent component = new AnimatorComponent(tarAnimate);
            getManager().registerComponent(component);
            tarAnimate
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            getManager().unregisterComponent(component);
                            ViewAnimations.resetViewState(textView);
                            textView.setVisibility(View.GONE);
                            Logger.info(TAG, "startResultAnimOut", "----  end -----");
                            if(right){
                                startFlowerAnim();
                            }else{
                                busy = false;
                                markNoAnswer(position);
                            }
                        }
                    }).start();
        }

        /**
         * Waits for the flower drawable's total frame time plus 30 ms before playNext, so the last
         * frame shows before the next question. For example, 20 frames of 50 ms give a 1030 ms
         * delay.
         */
        private void startFlowerAnim() {
            Logger.info("AnimController", "startFlowerAnim", "");
            mTv_flowers.setVisibility(View.VISIBLE);
            final AnimationDrawable ad = (AnimationDrawable) mTv_flowers.getBackground();
            ad.start();
            runDelayed(ViewAnimations.totalDuration(ad) + 30, new Runnable() {
                @Override
                public void run() {
                    Logger.info("AnimController", "startNextChoice", "");
                    ((InnerController) getController()).playNext();
                }
            });
        }

        public void startRepeat() {
            animateRepeat(false);
        }

        /**
         * With in=false the height is negated, so the banner moves from -h to +h. After the 1000
         * ms hold, in=true moves it from +h back to -h, then hides it and clears busy. For
         * example, with h = 120 it goes -120 → 120, waits, then 120 → -120.
         */
        private void animateRepeat(final boolean in) {
            int duration = 500;
            int height = DensityUtil.getDimenPixels(getApplicationContext(), R.dimen.anim_subject4_height);
            if (!in) {
                height = -height;
            }
            mTv_record_repeat.setTranslationY(height);
            mTv_record_repeat.setVisibility(View.VISIBLE);
            ViewPropertyAnimatorCompat tarAnimate = ViewCompat.animate(mTv_record_repeat).translationY(-height)
                    .setDuration(duration).setInterpolator(new LinearInterpolator());

            final AnimatorComponent component = new AnimatorComponent(tarAnimate);
            getManager().registerComponent(component);
            tarAnimate
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            getManager().unregisterComponent(component);
                            if (in) {
                                mTv_record_repeat.setVisibility(View.GONE);
                                busy = false;
                            } else {
                                scheduleRepeat();
                            }
                        }
                    }).start();
        }

        private void scheduleRepeat() {
            runDelayed(1000, new Runnable() {
                @Override
                public void run() {
                    animateRepeat(true);
                }
            });
        }
    }

    /**
     * Receives the recorder's evaluation and permission callbacks for spoken answers. It holds the
     * controller rather than the activity and reaches the activity through it on each call.
     */
    private static class RecognizeCallback implements IseRecorder.EvalCallback, com.quabevik.core.util.PermissionRequester.Callback {
        final InnerController controller;

        public RecognizeCallback(InnerController controller) {
            this.controller = controller;
        }

        public Subject4ReadAc activity() {
            return controller.activity();
        }

        @Override
        public final void onPermissionResult(String permission, int code, boolean success) {
            Logger.info("RecognizerCallbackImpl", "onRequestPermissionResult",
                    "success = " + success + " ,permission = " + permission);
        }

        /**
         * Requests RECORD_AUDIO with request code 3. onPermissionResult only logs the outcome, so
         * recording is not restarted here after a grant.
         */
        @Override
        public final void onPermissionAudioError() {
            controller.getHelper().request(
                    new String[]{"android.permission.RECORD_AUDIO"},
                    new int[]{3}, this);
        }

        /**
         * Same pattern for external storage, using request code 2.
         */
        @Override
        public final void onPermissionSdError() {
            controller.getHelper().request(
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                    new int[]{2}, this);
        }

        /**
         * Silence normally returns to the record-ready state and plays the repeat banner. If event
         * 2 was locked because the user tapped the passage audio during recording, the lock is
         * released instead.
         */
        @Override
        public void onNoVoice() {
            if (!controller.isEventLocked(2)) {
                controller.switchState(4, null);
                controller.activity().repeatRecord();
            }else{
                controller.unlockEvent(2);
            }
        }

        @Override
        public void onSaveAudioError(String recognizeText) {

        }

        /**
         * Each volume update binds a new WaveVolumeBinder to the wave view.
         */
        @Override
        public void onVolumeChanged(int volume, byte[] buffer) {
            controller.getViewHelper().bind(R.id.waveView, new WaveVolumeBinder(volume));
        }

        /**
         * The saved recording path is stored on the current choice, and getFilePath returns it.
         */
        @Override
        public void onAudioSaved(String audioFile) {
            Logger.info(TAG, "onAudioSaved", "filename = " + audioFile);
            controller.currentChoice().setMyAudioFile(audioFile);
        }

        /**
         * Shows the recogniser's text as a message and returns to the record-ready state, without
         * submitting an answer.
         */
        @Override
        public void onError(String recognizeText) {
            controller.activity().getMessageHelper().show(recognizeText);
            controller.switchState(4, null);
        }

        /**
         * Scans every option. pos_ok ends as the last option flagged as the answer. index_max ends
         * as the last option whose trimmed text equals the trimmed recognised text. maxConfidence
         * takes the reported confidence only on such a match, so an unmatched phrase keeps 0 and
         * is handled as too low.
         */
        @Override
        public void onResult(String recognizeText, int confidence, String resultJson) {
            Logger.info(TAG, "onSuccess", "recognizeText = " + recognizeText);
            ArrayList<QuestionItemChoice.Option> options = controller.currentChoice().getOptions();
            int index_max = -1;
            int pos_ok = 0;
            int maxConfidence = 0;
            int len = options.size();
            for (int i = 0; i < len; i++) {
                QuestionItemChoice.Option option = options.get(i);
                if (option.isAnswer()) {
                    pos_ok = i;
                }
                if (recognizeText.trim().equals(option.getText().trim())) {
                    index_max = i;
                    maxConfidence = confidence;
                }
            }

            Logger.debug(TAG, "onSuccess", "ok position = " + pos_ok + " , highest position = " + index_max);
            // Example with options A, B, C where B is the answer: hearing "B" at confidence 70
            // gives index 1 for both, so B plays right and submits true. Hearing "C" at 70 stores
            // index 2, plays the error sound and submits false. Any confidence under 40 plays the
            // custom sound, runs the repeat banner and submits false.
            if (maxConfidence >= 40) {
                // Returning to state 4 first ends recording and leaves a RecordReadyState as the
                // core state, so createReadShareState builds the animated pair for ids 4 and 5.
                controller.switchState(4, null);
                if (pos_ok != index_max) {
                    Logger.warn(TAG, "onSuccess", "未匹配到正确答案。"
                            + "ok position = " + pos_ok + " , highest position = " + index_max);
                    activity().player.playError();
                    controller.getShareData().putInt("key_index", index_max);
                    controller.switchShareState(5);
                    ((ReadAnswerHelper) controller.activity().answerHelper).submit(false);
                } else {
                    activity().player.playRight();
                    controller.getShareData().putInt("key_index", pos_ok);
                    controller.switchShareState(4);
                    ((ReadAnswerHelper) controller.activity().answerHelper).submit(true);
                }
            } else {
                Logger.warn(TAG, "onSuccess", "分数太低。（ < 40 ）");
                activity().player.playCustom();
                controller.switchState(4, null);
                controller.activity().repeatRecord();
                ((ReadAnswerHelper) controller.activity().answerHelper).submit(false);
            }
        }
    }

    //控制器
    static class InnerController extends MediaRecordStateController {

        /**
         * A single callback per controller, passed to every recorder start.
         */
        private final RecognizeCallback callback = new RecognizeCallback(this);

        /**
         * Index into choices of the question on screen: taken from the key_index extra, else from
         * progress, and defaulting to 0.
         */
        private int choiceIndex;
        /**
         * Seek position used when passage audio starts fresh. It is read from key_audio_pos,
         * updated on each pause, and zeroed after the launch playback.
         */
        private int audioPos;
        /**
         * Index into activity().questions. It stays -1 until getQuestionItem reads key_page_index,
         * which defaults to 0.
         */
        private int pageIndex = -1;
        private ArrayList<QuestionItemChoice> choices;
        /**
         * The current choice's options: the list given to the option adapters and updated by
         * AnimController and handleIntent.
         */
        private ArrayList<QuestionItemChoice.Option> options;
        private boolean fromPageStart;

        private String audioUrl;

        /**
         * When true, togglePlay starts passage audio with playUrl from audioPos. A pause sets it
         * to false so the next tap resumes instead, and onResume sets it back to true.
         */
        private boolean playable = true;


        public InnerController(Subject4ReadAc activity) {
            super(activity);
        }

        @Override
        public BaseControllerActivity getActivity() {
            return activity();
        }

        @Override
        public BaseActivity getBaseActivity() {
            return activity();
        }

        public Subject4ReadAc activity() {
            return (Subject4ReadAc) super.getActivity();
        }

        //对子类的实现。。。
        @Override
        protected ReadState buildState(int stateId) {
            // buildState and createState both route to createReadState, so both paths produce the
            // same ReadState types.
            return createReadState(stateId);
        }

        @Override
        protected State createState(int stateId) {
            return createReadState(stateId);
        }

        @Override
        protected ControlState createShareState(int stateId) {
            return createReadShareState(stateId);
        }

        /**
         * Core ids map to states: 19 text, 20 audio, 4 record-ready and 3 recording. Any other id
         * logs and returns null.
         */
        protected ReadState createReadState(int stateId) {
            ReadState state;
            switch (stateId) {
                case 19:
                    state = new TextChoiceState(activity(), this);
                    break;

                case 4:
                    state = new RecordReadyState(activity(), this);
                    break;

                case 20:
                    state = new AudioChoiceState(activity(), this);
                    break;

                case 3:
                    state = new WaveRecordState(activity(), this);
                    break;

                default:
                    state = null;
                    Logger.warn(TAG, "createState", "wrong state = " + stateId);
            }
            return state;
        }

        /**
         * Result ids 4 and 5 depend on the current core state's class. Checks run text, then
         * audio, then record, so WaveRecordState, a RecordReadyState subclass, gets the animated
         * pair. Id 6 is the repeat state and 7 the shared empty state. Other ids, or an unexpected
         * core state, fall back to the superclass result cast to ReadShareState. With no core
         * state yet, null is returned.
         */
        protected ReadShareState createReadShareState(int stateId) {
            MediaRecordState coreState = getRecordState();
            ReadShareState shareState;
            if (coreState == null) {
                Logger.warn(TAG, "createShareState", "coreState == null");
                shareState = null;
            } else {
                switch (stateId) {
                    case 4:
                        if (coreState instanceof TextChoiceState) {
                            shareState = new RightDirectResultState();
                        } else if (coreState instanceof AudioChoiceState) {
                            shareState = new RightDirectShareState();
                        } else if (coreState instanceof RecordReadyState) {
                            shareState = new RightAnimatedShareState();
                        } else {
                            Logger.warn(TAG, "createShareState", "wrong core state = " + coreState);
                            shareState = (ReadShareState) super.createShareState(stateId);
                        }
                        break;

                    case 5:
                        if (coreState instanceof TextChoiceState) {
                            shareState = new WrongDirectResultState();
                        } else if (coreState instanceof AudioChoiceState) {
                            shareState = new WrongDirectShareState();
                        } else if (coreState instanceof RecordReadyState) {
                            shareState = new WrongAnimatedShareState();
                        } else {
                            Logger.warn(TAG, "createShareState", "wrong core state = " + coreState);
                            shareState = (ReadShareState) super.createShareState(stateId);
                        }
                        break;

                    case 6:
                        shareState = new RepeatShareState();
                        break;

                    case 7:
                        shareState = EMPTY_STATE;
                        break;

                    default:
                        Logger.warn(TAG, "createState", "wrong state = " + stateId);
                        shareState = (ReadShareState) super.createShareState(stateId);
                }
            }
            return shareState;
        }

        @Override
        protected int resolveStateId(int code, boolean h) {
            // When h is true, the empty share state id 7 is chosen; otherwise the superclass
            // resolves the id.
            if (h) {
                return 7;
            } else {
                return super.resolveStateId(code, h);
            }
        }

        @Override
        public boolean handleIntent(Context context, Intent intent) {

            //get choice data...
            audioPos = intent.getIntExtra("key_audio_pos", 0);
            // A key_index extra resumes at that question, as playNext passes. Without it, the
            // stored progress index is used if progress exists.
            int tmp = intent.getIntExtra("key_index", -1);
            if (tmp != -1) {
                Logger.debug(TAG, "onHandleIntent", "load choice from last...");
                choiceIndex = tmp;
            } else {
                if (activity().progress != null) {
                    choiceIndex = activity().progress.getQuestionIndex();
                }
                fromPageStart = true;
            }
            Logger.info(TAG, "onHandleIntent", "mChoiceIndex = " + choiceIndex);
            // -1 means no index, so the page starts at its first question.
            if (choiceIndex == -1) {
                choiceIndex = 0;
                fromPageStart = true;
            }
            // The resolved index is written back so progress always points at the question being
            // shown.
            if (activity().progress != null) {
                activity().progress.setQuestionIndex(choiceIndex);
            }

            // getQuestionItem sets pageIndex and choices, so it must run before currentChoice is
            // used.
            final QuestionItemRead read = getQuestionItem(intent);
            audioUrl = read.getAudio_url();

            // An empty choices list returns false and skips all view and helper setup.
            if (!com.quabevik.java.a.a.Empty.isEmpty(choices)) {
                Logger.info(TAG, "onHandleIntent", "choice size = " + choices.size());
                options = currentChoice().getOptions();

                //reset the option answered right to 3 and show the flowers' last frame.
                for (QuestionItemChoice.Option option : currentChoice().getOptions()) {
                    // The break stops at the first right option, so the flower last-frame binder
                    // is bound at most once.
                    if (option.getResult() == 1) {
                        option.setResult(3);
                        getViewHelper().bind(R.id.tv_flowers, new ShowLastFrameBinder());
                        break;
                    }
                }
                //set title
                int[] counts = QuestionCounts.getCountRange(activity().questions, pageIndex, choiceIndex);
                getViewHelper()
                        .setText(R.id.tv_title, activity().getString(R.string.template_subject_ratio, (counts[0] + 1), counts[1]))
                        .setText(R.id.tv_subject_name, currentChoice().getContent());

                activity().initProgress(activity().mPb);
                activity().updateProgress(activity().mPb, counts[0]);

                // The answer helper receives the page's id, the choice's id and its type, then is
                // restarted, once per question shown.
                ReadAnswerHelper helper = (ReadAnswerHelper) activity().answerHelper;
                helper.setAudioPath(read.getId());
                helper.setAudioUrl(currentChoice().getId());
                helper.setReadingIndex(currentChoice().getType());
                helper.restart();
                return true;
            } else {
                Logger.warn(TAG, "onHandleIntent", "choices is empty.");
                return false;
            }
        }

        public void resetAudioPos() {
            audioPos = 0;
        }

        /**
         * Sets pageIndex, defaulting -1 to 0, and choices as side effects. A pageIndex outside
         * activity().questions makes get throw.
         */
        private QuestionItemRead getQuestionItem(Intent intent) {
            pageIndex = intent.getIntExtra("key_page_index", -1);
            if (pageIndex == -1) {
                pageIndex = 0;
            }
            ArrayList<QuestionItemRead> mQuestionReads = activity().questions;

            Logger.info(TAG, "getChoicesInternal", "mQuestionReads = " + mQuestionReads);

            QuestionItemRead questionItemRead = mQuestionReads.get(pageIndex);
            choices = questionItemRead.getChoices();
            return questionItemRead;
        }

        /**
         * Returns the recording stored on the current choice by onAudioSaved.
         */
        @Override
        public String getFilePath() {
            return currentChoice().getMyAudioFile();
        }

        @Override
        protected String getFileUrl() {
            return audioUrl;
        }

        @Override
        protected String getRecordId() {
            return null;
        }

        /**
         * The drawable's running state is the toggle. If it is running, the method disposes its
         * component, clears playable, pauses the player and saves the position in audioPos.
         * Otherwise it starts the animation and registers it, so onPlayFileComplete can stop it
         * when playback ends.
         */
        public void togglePlay(String url, AnimationDrawable ad, boolean isListenVoice) {
            Logger.info("InnerController", "togglePlay", "ad.isRunning() = " + ad.isRunning());

            if (ad.isRunning()) {
                //playing -> pause
                playable = false;

                activity().getManager().disposeComponentByTag(ad);
                activity().drawableComponent = null;

                pausePlay();
                Logger.info("InnerController", "togglePlay", "running -> pause");
                audioPos = getCurrentPosition();
            } else {
                AnimationDrawableComponent adc = new AnimationDrawableComponent(ad);
                activity().drawableComponent = adc;
                activity().getManager().registerComponent(adc);
                ad.start();

                //not playing . start or resume play
                if (isListenVoice || playable) {
                    if (TextUtils.isEmpty(url)) {
                        url = getFileUrl();
                    }
                    if (TextUtils.isEmpty(url)) {
                        Logger.warn(TAG, "togglePlay", "audio url is empty.");
                    } else {
                        playUrl(url, isListenVoice ? 0 : audioPos);
                        Logger.info("InnerController", "togglePlay", "start play.");
                    }
                } else {
                    if (isPaused()) {
                        resumePlay();
                    } else {
                        playUrl(url, audioPos);
                    }
                    Logger.info("InnerController", "togglePlay", "pause -> resumePlay");
                }
            }
        }

        /**
         * Disposes the drawable's component by tag and pauses playback, leaving audioPos and
         * playable as they were.
         */
        public void stopPlayAnim(AnimationDrawable ad) {
            activity().getManager().disposeComponentByTag(ad);
            pausePlay();
        }

        /**
         * Disposes the passage button's component and also the current drawable component, so an
         * option button playing its clip stops animating too.
         */
        @Override
        public void onPlayFileComplete(String fileName) {
            final AnimationDrawable ad = (AnimationDrawable) activity().mTv_audios.getBackground();
            activity().getManager().disposeComponentByTag(ad);

            activity().getManager().disposeComponent(activity().drawableComponent);
            activity().drawableComponent = null;
        }

        /**
         * onPlayFileComplete ignores its argument, so null is passed after the superclass handles
         * completion.
         */
        @Override
        public void onCompletion(MediaPlayer mp) {
            super.onCompletion(mp);
            String url = null;
            onPlayFileComplete(url);
        }

        /**
         * Restarts this activity with CLEAR_TOP. Before the last choice it goes to choiceIndex + 1
         * on the same page, passing the playback position as key_audio_pos; for example, choice 1
         * of 3 on page 0 leads to key_index 2. After a page's last choice it goes to choice 0 of
         * the next page with no position. After the last page it resets progress to 0 and shows
         * the report.
         */
        public void playNext() {
            activity().stopAudioAnimation();

            final Subject4ReadAc activity = activity();
            if (isLastChoice()) {
                if (isLastPage()) {
                    if (activity().progress != null) {
                        activity().progress.setQuestionIndex(0);
                    }
                    activity().showReport(null);
                } else {
                    activity.getNavigator().startWithFlags(Subject4ReadAc.class,
                            new BundleBuilder().put("key_index", 0)
                                    .put("key_page_index", pageIndex + 1).build(),
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            } else {
                activity.getNavigator().startWithFlags(Subject4ReadAc.class,
                        new BundleBuilder().put("key_index", choiceIndex + 1)
                                .put("key_page_index", pageIndex)
                                .put("key_audio_pos", getCurrentPosition()).build(),
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }

        /**
         * Index-based: with 3 pages, pageIndex 2 or higher counts as last.
         */
        private boolean isLastPage() {
            return pageIndex >= activity().questions.size() - 1;
        }

        private boolean isLastChoice() {
            return choiceIndex >= choices.size() - 1;
        }

        /**
         * Reads the index that onChoiceSelected or onResult put under key_index before switching
         * share state.
         */
        int savedIndex() {
            return getShareData().getInt("key_index");
        }

        public QuestionItemChoice currentChoice() {
            return choices.get(choiceIndex);
        }

        /**
         * Joins the option texts with "|" into the string passed to recorder.start; for example
         * texts A, B and C give "A|B|C". If getOptions returns null, an empty string is passed.
         * The recorder exists only in the record flow.
         */
        public void recordOptions() {
            String items = "";
            ArrayList<QuestionItemChoice.Option> options = currentChoice().getOptions();
            if (options != null) {
                for (int i = 0, len = options.size() - 1; i < len; i++) {
                    items += options.get(i).getText() + "|";
                }
                items += options.get(options.size() - 1).getText();
            }
            activity().recorder.start(items, callback);
        }

        /**
         * Called from WaveRecordState.onExit; it relies on the recorder created for the record
         * state.
         */
        public void cancelRecord() {
            activity().recorder.cancel();
        }

    }


}
