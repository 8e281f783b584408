/*
 * Runs a pronunciation drill over a list of questions: for the selected question the user hears
 * the reference audio, records themselves, gets a score, and then hears their own recording.
 * setupQuestions builds the list and selects the first row, and
 * Subject1SpeechPresenter.setQuestion chooses a record state from the question's score. The record
 * states (codes 1, 2, 3 and 5 in buildState) rebuild the bottom bar and its click handlers. The
 * share states (Playing, Paused, Idle) drive the user-recording button from icon ids kept in the
 * presenter's share data. Event locks gate taps and automatic playback: 1 while recording, 2 while
 * the score animates, and 1108 after back is pressed.
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.tordaro.analyse.Analyse;
import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.activity.animation.ScoreTranslateAdapter;
import com.oblavik.android.activity.binder.MarginBinder;
import com.oblavik.android.activity.binder.SpeechResultBinder;
import com.oblavik.android.activity.binder.WaveVolumeBinder;
import com.oblavik.android.activity.helper.AbsEvaluateCallback;
import com.oblavik.android.activity.helper.answer.BaseAnswerHelper;
import com.oblavik.android.activity.helper.answer.SpeechAnswerHelper;
import com.oblavik.android.adapter.AnimatedAdapter;
import com.oblavik.android.api.model.AnswerData;
import com.oblavik.android.api.model.QuestionItemBase;
import com.oblavik.android.common.TopLayoutManager;
import com.oblavik.android.design.ActivityDelegate;
import com.oblavik.android.design.state.AbstractStateController;
import com.oblavik.android.design.state.ControlState;
import com.oblavik.android.design.state.DismissController;
import com.oblavik.android.design.state.MediaRecordState;
import com.oblavik.android.design.state.MediaRecordStateController;
import com.oblavik.android.design.state.RecordShareState;
import com.oblavik.android.design.state.State;
import com.oblavik.android.util.ResourceMapper;
import com.oblavik.android.util.ViewAnimations;
import com.oblavik.android.util.ViewHelper;
import com.oblavik.android.view.BackPopupDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class Subject1SpeechAc extends BaseControllerActivity<ActivityDelegate, QuestionItemBase, SpeechAnswerHelper> implements BackPopupDialog.BackMenuListener {

    private static final String TAG = Subject1SpeechAc.class.getSimpleName();

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.pb)
    ProgressBar mPb;

    private AnimatedAdapter adapter;
    /**
     * Footer row holding the report button; its padding is resized from the last question row's
     * height so that row can still be scrolled to the top of the list.
     */
    private View lookReportView;
    /** The last row's view and its footer-padding listener, removed again when that row rebinds. */
    private View lastRowView;
    private View.OnLayoutChangeListener reportPaddingListener;

    /**
     * Raw question adapter; it is wrapped by the animating `adapter` below, and all row refresh
     * calls go through that wrapper.
     */
    private com.quabevik.adapter.BaseRecyclerAdapter<QuestionItemBase> questionAdapter;

    /**
     * Record state 1 in buildState, and also its fallback for unknown codes: plays the downloaded
     * reference audio with a pulsing stop icon. The other record states subclass it and replace
     * onEnter and onExit, but they inherit onPlayFileComplete.
     */
    private static class OriginalState extends MediaRecordState<ShareState> {

        public OriginalState(BaseControllerActivity activity, DismissController<ShareState> controller) {
            super(activity, controller);
        }

        @Override
        public void onEnter() {
            // fl_bottom's listener is cleared so the bottom area does nothing here; only
            // RecordingState gives it a handler.
            this.getViewHelper().setVisible(R.id.pb, true)
                    .setVisible(R.id.ll_bottom, true)
                    .setVisible(R.id.ll_wave, false)
                    .setVisible(R.id.vg_read_notice, true)
                    .bind(R.id.iv_play_state, new com.quabevik.core.util.a.a.BaseTypedViewBinder<ImageView>() {
                        @Override
                        public void bind(ImageView view, com.quabevik.core.util.ViewFinder helper) {
                            view.setImageResource(R.drawable.icon_stop);
                            ViewAnimations.startFadePlay(view);
                        }
                    })
                    .setImageResource(R.id.iv_recording, R.drawable.icon_recording)
                    .setOnClickListener(R.id.fl_bottom, (View.OnClickListener) null)
                    .setOnClickListener(R.id.iv_play_state, new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            // Switching the share state to 0 first means a running PlayingState
                            // gets its onExit, which stops the user recording, before the
                            // controller moves to ReadyState (code 5).
                            getRecordController().switchShareState(0);
                            getRecordController().switchState(5, (Bundle) null);
                        }
                    })
                    .setOnClickListener(R.id.iv_recording, new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            getRecordController().switchShareState(0);
                            getRecordController().switchState(3, (Bundle) null);
                        }
                    });

            // Playback starts on entry; onExit stops it and onPlayFileComplete moves to
            // ReadyState, so at most one reference play runs per entry.
            getRecordController().playDownloadFile();

            // The play taps in ReadyState and PlayOfficeState pass click_play_office as true,
            // which selects the click event; any other entry selects the automatic event.
            if (getExtras().getBoolean("click_play_office", false)) {
                Analyse.onEvent(getActivity(), "play_click_original_pronunciation");
            } else {
                Analyse.onEvent(getActivity(), "play_auto_original_pronunciation");
            }
        }

        @Override
        public void onExit() {
            // The fade animation started by the binder would keep running on the icon unless it is
            // cleared here.
            getViewHelper().findView(R.id.iv_play_state).clearAnimation();
            getRecordController().stopPlay();
        }

        @Override
        public boolean onPlayFileComplete(String path) {
            super.onPlayFileComplete(path);
            // When the reference audio finishes, the bar falls back to ReadyState so the user can
            // replay it or record.
            getRecordController().switchState(5, (Bundle) null);
            return true;
        }

    }

    /**
     * Record state 3: shows the volume wave and records. It extends OriginalState only for the
     * constructor and inherited hooks; its own onEnter and onExit replace the parent ones, so no
     * reference audio is played here.
     */
    private static class RecordingState extends OriginalState {

        public RecordingState(BaseControllerActivity activity, DismissController<ShareState> controller) {
            super(activity, controller);
        }

        @Override
        public void onEnter() {

            // Hides the play/record bar and makes the whole bottom area a stop button; switching
            // to state 5 runs this state's onExit, which stops the recording.
            this.getViewHelper().setVisible(R.id.pb, true)
                    .setVisible(R.id.ll_bottom, false)
                    .setVisible(R.id.ll_wave, true)
                    .setVisible(R.id.vg_read_notice, false)
                    .bind(R.id.waveView, new WaveVolumeBinder(1))
                    .setOnClickListener(R.id.fl_bottom, new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            getRecordController().switchState(5, (Bundle) null);
                        }
                    });
            // Reference playback is stopped before recording begins. Lock 1 makes list row taps
            // ignored until onExit releases it. onReset then clears the old score and starts
            // evaluation through the presenter.
            getRecordController().stopPlay();
            getRecordController().lockEvent(1);
            getRecordController().onReset();
        }

        @Override
        public void onExit() {
            // Stops the recorder and lets row taps through again; both steps run on every exit,
            // including the one forced by the back button switching to state 5.
            getRecordController().stopRecord();
            getRecordController().unlockEvent(1);
        }

    }

    /**
     * Record state 5: idle bar with play and record icons. The empty onExit replaces the parent's,
     * so leaving this state neither stops playback nor clears an animation.
     */
    private static class ReadyState extends OriginalState {

        public ReadyState(BaseControllerActivity activity, DismissController<ShareState> controller) {
            super(activity, controller);
        }

        @Override
        public void onEnter() {
            this.getViewHelper().setVisible(R.id.pb, true)
                    .setVisible(R.id.ll_bottom, true)
                    .setVisible(R.id.ll_wave, false)
                    .setVisible(R.id.vg_read_notice, true)
                    .setImageResource(R.id.iv_play_state, R.drawable.icon_play_audio)
                    .setImageResource(R.id.iv_recording, R.drawable.icon_recording)
                    .setOnClickListener(R.id.fl_bottom, (View.OnClickListener) null)
                    .setOnClickListener(R.id.iv_play_state, new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            // Tapping play pauses any user playback, then enters state 1 flagged
                            // as a click so OriginalState reports the click event.
                            getRecordController().switchShareState(0);
                            getRecordController().switchState(1, new com.quabevik.core.util.BundleBuilder()
                                    .put("click_play_office", true).build());
                        }
                    })
                    .setOnClickListener(R.id.iv_recording, new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            getRecordController().switchShareState(0);
                            getRecordController().switchState(3, (Bundle) null);
                        }
                    });
        }

        @Override
        public void onExit() {
        }

    }

    /**
     * Record state 2, entered once the question has a score. It shows the same bar as ReadyState,
     * but a record tap is ignored while the score animation holds lock 2. Entering it pauses the
     * share state so the score icon is shown.
     */
    private static class PlayOfficeState extends OriginalState {

        public PlayOfficeState(BaseControllerActivity activity, DismissController<ShareState> controller) {
            super(activity, controller);
        }

        @Override
        public void onEnter() {

            this.getViewHelper().setVisible(R.id.pb, true)
                    .setVisible(R.id.ll_bottom, true)
                    .setVisible(R.id.ll_wave, false)
                    .setVisible(R.id.vg_read_notice, true)
                    .setImageResource(R.id.iv_play_state, R.drawable.icon_play_audio)
                    .setImageResource(R.id.iv_recording, R.drawable.icon_recording)
                    .setOnClickListener(R.id.fl_bottom, (View.OnClickListener) null)
                    .setOnClickListener(R.id.iv_play_state, new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            getRecordController().switchShareState(0);
                            getRecordController().switchState(1, new com.quabevik.core.util.BundleBuilder()
                                    .put("click_play_office", true).build());
                        }
                    })
                    .setOnClickListener(R.id.iv_recording, new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            // Lock 2 is held by startScoreAnimation until the animation ends, so a
                            // new recording cannot start mid-animation.
                            if (!getRecordController().isEventLocked(2)) {
                                getRecordController().switchShareState(0);
                                getRecordController().switchState(3, (Bundle) null);
                            }
                        }
                    });

            // Share state 0 is PausedState. Its onEnter reads key_img_id, which handleScore has
            // already stored by the time either setQuestion or onResult switches here.
            getRecordController().switchShareState(0);
        }

        @Override
        public void onExit() {
            getRecordController().stopPlay();
        }

    }

    /**
     * Controller for the activity: it owns the selected question, its list index and the share
     * data holding score icons. It builds record states through buildState and share states
     * through createShareState2. It is also registered as the adapter's bind listener in onInit.
     */
    public static class Subject1SpeechPresenter extends MediaRecordStateController
            implements com.quabevik.adapter.DataManager.OnBindListener<QuestionItemBase> {

        /**
         * Keyed by question id; onItemBound stores each bound row's measured root height here, and
         * a repeated id overwrites the earlier value.
         */
        private final SparseIntArray scores = new SparseIntArray();
        private QuestionItemBase question;
        private int mCurrentIndex;
        /**
         * Two-slot buffer filled by ResourceMapper.fillRecordIcons: slot 0 becomes key_img_id
         * (PausedState's icon) and slot 1 becomes key_img_id2 (PlayingState's icon).
         */
        private int[] mImgRes = new int[2];

        /**
         * These base-class hooks delegate to the typed builders and the typed activity accessor
         * below.
         */
        @Override
        protected State createState(int fromState) {
            return buildState(fromState);
        }

        @Override
        protected ControlState createShareState(int fromState) {
            return createShareState2(fromState);
        }

        @Override
        public BaseControllerActivity getStateActivity() {
            return getActivity3();
        }

        @Override
        public BaseActivity getActivity() {
            return getActivity3();
        }

        @Override
        protected ControlState createDefaultShareState() {
            return createDefaultState();
        }

        public Subject1SpeechPresenter(BaseActivity a) {
            super(a);
        }

        /**
         * The cast throws ClassCastException if this controller was built for a different
         * activity; newController passes this activity.
         */
        public Subject1SpeechAc getActivity3() {
            return (Subject1SpeechAc) super.getStateActivity();
        }

        /**
         * Maps codes 1, 5, 3 and 2 to Original, Ready, Recording and PlayOffice. Any other code
         * also yields OriginalState, the same as code 1.
         */
        @Override
        protected MediaRecordState<ShareState> buildState(int type) {

            OriginalState state;
            switch (type) {

                case 1:
                    state = new OriginalState(getActivity3(), this);
                    break;

                case 5:
                    state = new ReadyState(getActivity3(), this);
                    break;

                case 3:
                    state = new RecordingState(getActivity3(), this);
                    break;

                case 2:
                    state = new PlayOfficeState(getActivity3(), this);
                    break;

                default:
                    state = new OriginalState(getActivity3(), this);
                    break;
            }
            return state;
        }

        /**
         * Share code 1 gives PlayingState and 0 gives PausedState. Every other code, like the
         * default, gives IdleState, whose button is disabled.
         */
        protected ShareState createShareState2(int type) {
            ShareState state;
            switch (type) {
                case 1: {
                    state = new PlayingState();
                }
                break;

                case 0: {
                    state = new PausedState();
                }
                break;

                default:
                    state = new IdleState();
                    break;
            }
            return state;
        }

        protected ShareState createDefaultState() {
            return new IdleState();
        }

        public void onItemBound(int question_id, QuestionItemBase question, int position, com.quabevik.core.util.ViewFinder helper) {
            int score = ViewHelper.measureHeight(helper.getRootView());
            this.scores.put(question_id, score);
        }

        /**
         * Share data counts as stale when it is missing or lacks key_reset; handleScore writes
         * key_reset false, so data from a scored question is kept.
         */
        @Override
        protected boolean isShareStateStale() {
            Bundle bundle = getShareData();
            if (bundle == null) {
                return true;
            }
            return bundle.getBoolean("key_reset", true);
        }

        /**
         * Selects a question and picks the record state that matches its score. The identity check
         * makes a re-tap on the selected row a no-op. Example: moving from index 0 to an unscored
         * row 3 deselects row 0, enters state 1 (reference audio auto-plays), then refreshes rows
         * 3 and 0.
         */
        public void setQuestion(int index, QuestionItemBase question) {

            ShareState s = (ShareState) getShareState();
            String shareStateName = s != null ? s.getClass().getSimpleName() : null;
            String stateName = getRecordState() != null ? getRecordState().getClass().getSimpleName() : null;
            com.quabevik.core.util.Logger.info(TAG, "setQuestion", "state = " + stateName + " , share state = "
                    + shareStateName + " , question = " + question);

            if (this.question == question) {
                return;
            }

            // Stays -1 on the first call, when there is no previous question, so only the new row
            // is refreshed.
            int oldSelected = -1;
            if (this.question != null) {
                oldSelected = mCurrentIndex;
                this.question.setSelected(false);
            }

            this.question = question;
            this.mCurrentIndex = index;

            // A score of 0 or more counts as already evaluated: its icons go into share data and
            // the bar opens in state 2. Otherwise old share data is dropped and the reference
            // audio plays.
            if (handleScore(question.getScore())) {
                ((AbstractStateController) this).switchState(2, (Bundle) null);
            } else {
                clearShareData();
                ((AbstractStateController) this).switchState(1, (Bundle) null);
            }
            // The flag changes before the refresh calls, so onBindItem sees the new selection when
            // it styles both rows.
            question.setSelected(true);
            getActivity3().adapter.notifyItemChanged(index);
            if (oldSelected >= 0) {
                getActivity3().adapter.notifyItemChanged(oldSelected);
            }
        }

        public int getCurrentIndex() {
            return mCurrentIndex;
        }

        /**
         * The row at mCurrentIndex is refreshed so it is rebound from the cleared question.
         */
        public void clearScore() {
            question.clearScore();
            getActivity3().adapter.notifyItemChanged(getCurrentIndex());
        }

        private void applyAnswer(AnswerData data) {
            question.setAnswer(data);
            getActivity3().adapter.notifyItemChanged(getCurrentIndex());
        }

        /**
         * These three getters feed the inherited record/playback machinery with the reference URL,
         * a record id taken from the question content, and the user's audio file. All three are
         * null until setQuestion has run.
         */
        @Override
        protected String getFileUrl() {
            if (question != null) {
                return question.getAudio_url();
            }
            return null;
        }

        @Override
        protected String getRecordId() {
            if (question != null) {
                return question.getContent();
            }
            return null;
        }

        @Override
        public String getFilePath() {
            if (question != null) {
                return question.getMyAudioFile();
            }
            return null;
        }

        /**
         * Called from RecordingState.onEnter. The index is captured in a final local so the result
         * updates the row that was recorded, even if mCurrentIndex changes before the callback
         * runs.
         */
        @Override
        public void onReset() {
            clearScore();
            final int index = mCurrentIndex;
            evaluate((SpeechAnswerHelper) getActivity3().answerHelper, question.getId(),
                    new AbsEvaluateCallback(getHelper(), getViewHelper(), question) {
                @Override
                public void onResult(int score, AnswerData answer) {
                    // Progress is set to the 1-based position of the scored row, e.g. index 2
                    // gives 3.
                    Subject1SpeechPresenter.this.getActivity3()
                            .updateProgress(Subject1SpeechPresenter.this.getActivity3().mPb, index + 1);
                    // Icons must be in share data before the switch to state 2, because that
                    // state's onEnter pauses the share state, and PausedState reads key_img_id.
                    Subject1SpeechPresenter.this.handleScore(score);
                    ((AbstractStateController) Subject1SpeechPresenter.this)
                            .switchState(2, new com.quabevik.core.util.BundleBuilder().put("key_score", score).build());
                    // The answer is stored and the row refreshed before the animation starts; the
                    // animation end then auto-plays the recording unless back was pressed.
                    Subject1SpeechPresenter.this.applyAnswer(answer);
                    com.quabevik.core.util.Logger.info(TAG, "startRecord_run", "mCurrentIndex = " + index);
                    Subject1SpeechPresenter.this.getActivity3().startScoreAnimation(index);
                }

                @Override
                public void onError() {
                    ((AbstractStateController) Subject1SpeechPresenter.this).switchState(5, (Bundle) null);
                }
            });
        }

        /**
         * Returns false for a negative score and stores nothing. For a score of 0 or more it fills
         * mImgRes from the score and writes both icon ids plus key_reset false into share data.
         */
        private boolean handleScore(int score) {
            boolean handled = false;
            if (score >= 0) {
                com.quabevik.core.util.Logger.info(TAG, "handleShareData", "score = " + score + " ,index = " + getCurrentIndex());
                handled = true;
                ResourceMapper.fillRecordIcons(score, mImgRes);
                Bundle bundle = new com.quabevik.core.util.BundleBuilder()
                        .put("key_img_id", mImgRes[0])
                        .put("key_img_id2", mImgRes[1])
                        .put("key_reset", false)
                        .build();
                ((AbstractStateController) this).addShareData(bundle);
                getShareData().putAll(bundle);
            }
            return handled;
        }
    }

    /**
     * Shows the score icon. A tap restarts the user's recording as a click: the record state goes
     * to 5 and the share state to 1 (PlayingState).
     */
    private static class PausedState extends ShareState {
        @Override
        public void onEnter() {
            int imgRes = getShareData().getInt("key_img_id");
            com.quabevik.core.util.Logger.debug(TAG, "onEnter", "PausedShareState: imgRes = " + imgRes);
            getViewHelper().select(R.id.iv_my_play_state).setImageResource(R.id.iv_my_play_state, imgRes)
                    .setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            PausedState.this.getRecordState().getRecordController().switchState(5, (Bundle) null);
                            PausedState.this.switchShareState(1, new com.quabevik.core.util.BundleBuilder()
                                    .put("click_play_user", true).build());
                        }
                    });
            // key_next is set only when PlayingState finishes on its own. It is cleared before
            // advancing so a later re-entry does not skip another question.
            if (getShareData().getBoolean("key_next", false)) {
                getShareData().putBoolean("key_next", false);
                getActivity().startCurrentQuestion();
            }
        }
    }

    /**
     * Plays the user's recording with the key_img_id2 icon pulsing; a tap on the icon stops
     * playback.
     */
    private static class PlayingState extends ShareState implements View.OnClickListener {

        @Override
        public void onEnter() {

            getViewHelper().bind(R.id.iv_my_play_state, new com.quabevik.core.util.a.a.BaseTypedViewBinder<ImageView>() {
                @Override
                public void bind(ImageView view, com.quabevik.core.util.ViewFinder h) {
                    int imgRes = PlayingState.this.getShareData().getInt("key_img_id2");
                    com.quabevik.core.util.Logger.debug(TAG, "onEnter", "PlayingShareState: imgRes = " + imgRes);
                    view.setImageResource(imgRes);
                    //stop by click
                    view.setOnClickListener(PlayingState.this);
                    ViewAnimations.startFadePlay(view);
                }
            });

            // The flag is reset on entry so that stopping by tap (onClick → PausedState) does not
            // advance; only onPlayFileComplete sets it.
            getShareData().putBoolean("key_next", false);
            // The path comes from the presenter's getFilePath, i.e. the current question's own
            // audio file.
            getRecordState().getRecordController().playFile(getRecordState().getRecordController().getFilePath());

            // Extras are null-checked here. click_play_user is true from PausedState's tap and
            // false from the end of the score animation.
            if (getExtras() != null && getExtras().getBoolean("click_play_user", false)) {
                Analyse.onEvent(getActivity(), "play_click_user_pronunciation");
            } else {
                Analyse.onEvent(getActivity(), "play_auto_user_pronunciation");
            }
        }


        @Override
        @Instrumented
        public void onClick(View v) {
            // The analytics agent is told of the click before the handler's own work.
            VdsAgent.onClick(this, v);
            getRecordState().getRecordController().stopPlay();
            switchShareState(0);
        }

        void stopAnimation() {
            getViewHelper().findView(R.id.iv_my_play_state).clearAnimation();
        }

        /**
         * key_next must be set before the switch, because PausedState.onEnter reads it immediately
         * and then moves to the next question.
         */
        @Override
        public boolean onPlayFileComplete(String path) {
            stopAnimation();
            getShareData().putBoolean("key_next", true);
            switchShareState(0);
            return true;
        }

        /**
         * Any exit stops the animation and the player, so switching away by back press or a new
         * question does not leave audio running.
         */
        @Override
        public void onExit() {
            stopAnimation();
            getRecordState().getRecordController().stopPlay();
            super.onExit();
        }
    }

    /**
     * Default share state: a disabled icon with no click handler, shown before any score exists.
     */
    private static class IdleState extends ShareState {
        @Override
        public void onEnter() {
            getViewHelper().select(R.id.iv_my_play_state).setImageResource(R.id.iv_my_play_state, R.drawable.icon_play_record_disabled)
                    .setOnClickListener((View.OnClickListener) null);
        }
    }

    /**
     * Base for the share states; its accessor narrows the record state's activity to this class so
     * the nested states can call its private members.
     */
    abstract static class ShareState extends RecordShareState {

        public Subject1SpeechAc getActivity() {
            return (Subject1SpeechAc) getRecordState().getActivity();
        }
    }

    @Override
    protected boolean isNavigationEnabled() {
        return true;
    }

    /**
     * Goes through newAnswer so a subclass can supply a different SpeechAnswerHelper.
     */
    @Override
    protected BaseAnswerHelper createAnswerHelper(String question_id, String statement, int level) {
        return newAnswer(question_id, statement, level);
    }

    @Override
    protected ActivityDelegate createController() {
        return newController();
    }

    protected Subject1SpeechPresenter newController() {
        return new Subject1SpeechPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_subject1;
    }

    /**
     * setupQuestions runs last because it needs mRv configured and the controller's helper
     * initialized, and it immediately selects the first question.
     */
    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        super.onLaunch(context, savedInstanceState);
        ((Subject1SpeechPresenter) getController()).initHelper();
        mRv.setLayoutManager(new TopLayoutManager(context));
        mRv.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a.a_2(this).b(R.color.c_e8e8e8)
                .d(DensityUtil.dp2px(context, 0.5f)).c());
        com.quabevik.core.util.Logger.info(TAG, "onInitialize", "questions = " + questions);

        setupQuestions();
    }

    /**
     * Lock 1108 tells a pending score animation not to start playback. A playing user recording is
     * paused. Switching to state 5 also ends a recording through RecordingState.onExit, before the
     * back popup is shown.
     */
    @Override
    @OnClick(R.id.iv_top_state)
    public void onBackClick() {
        ((Subject1SpeechPresenter) getController()).lockEvent(1108);
        if (((Subject1SpeechPresenter) getController()).isCurrentShareState(1)) {
            ((Subject1SpeechPresenter) getController()).switchShareState(0);
        }
        ((AbstractStateController) (Subject1SpeechPresenter) getController()).switchState(5, (Bundle) null);
        showBackPopup();
    }


    /**
     * Builds the row adapter, the report footer and the animating wrapper, then selects the first
     * question; this assumes `questions` is already loaded.
     */
    private void setupQuestions() {
        final int count = questions.size();

        // Pixel margins: the selected row gets 50dp above the sentence and 30dp below the
        // translation, other rows 35dp each.
        final int mImortantTopMargin = DensityUtil.dp2px(getApplicationContext(), 50f);
        final int mImortantBottomMargin = DensityUtil.dp2px(getApplicationContext(), 30f);
        final int mUnImortantTopMargin = DensityUtil.dp2px(getApplicationContext(), 35f);
        final int mUnImortantBottomMargin = DensityUtil.dp2px(getApplicationContext(), 35f);

        this.questionAdapter = new com.quabevik.adapter.BaseRecyclerAdapter<QuestionItemBase>(R.layout.item_subject1, questions) {
            @Override
            protected void onInit() {
                // Hooks the presenter into binding so onItemBound sees every bound row;
                // getController must return the presenter for this cast.
                getDataManager().addBindListener((com.quabevik.adapter.DataManager.OnBindListener) Subject1SpeechAc.this.getController());
            }

            @Override
            protected int getItemLayoutId(int position, QuestionItemBase data) {
                return super.getItemLayoutId(position, data);
            }

            // Styles a row from its item: the selected row is white at full alpha with its index
            // label and wider margins, others are grey at 0.5 alpha. The score block shows only
            // for a score of 0 or more. The index text fills the template with position+1 and the
            // count, e.g. 1 and 10 for the first of ten rows.
            @Override
            protected void onBindItem(Context context, final int position, final QuestionItemBase item, int itemViewType,
                    com.quabevik.core.util.ViewFinder helper) {
                helper.bind(R.id.speech_tv, new SpeechResultBinder(item))
                        .setVisible(R.id.fl_score, item.getScore() >= 0)
                        .setText(R.id.tv_translate, item.getTranslated_content())
                        .setText(R.id.tv_index, Html.fromHtml(Subject1SpeechAc.this.getString(R.string.template_subject1_index,
                                position + 1, count)))
                        .setImageResource(R.id.iv_score, ResourceMapper.getScoreBackground(item.getScore()))
                        .setText(R.id.tv_score, "" + item.getScore())
                        .setBackgroundResource(R.id.vg_item_root, item.isSelected() ? android.R.color.white : R.color.c_f3f3f3)

                        .setVisible(R.id.tv_index, item.isSelected())
                        .setAlpha(R.id.iv_score, item.isSelected() ? 1.0f : 0.5f)
                        .setAlpha(R.id.tv_score, item.isSelected() ? 1.0f : 0.5f)
                        .setAlpha(R.id.speech_tv, (item.isSelected() ? 1.0f : 0.5f))
                        .setAlpha(R.id.tv_translate, (item.isSelected() ? 1.0f : 0.5f))
                        .bind(R.id.speech_tv, new MarginBinder() {
                            @Override
                            protected void applyMargins(View view, ViewGroup.MarginLayoutParams mlp) {
                                mlp.topMargin = item.isSelected() ? mImortantTopMargin : mUnImortantTopMargin;
                            }
                        })
                        .bind(R.id.tv_translate, new MarginBinder() {
                            @Override
                            protected void applyMargins(View view, ViewGroup.MarginLayoutParams mlp) {
                                mlp.bottomMargin = item.isSelected() ? mImortantBottomMargin : mUnImortantBottomMargin;
                            }
                        })
                        .setOnClickListener(new DebouncingOnClickListener() {
                            @Override
                            public void doClick(View v) {
                                // Row taps are ignored while a recording holds lock 1 or the score
                                // animation holds lock 2.
                                if (!((Subject1SpeechPresenter) Subject1SpeechAc.this.getController()).isEventLocked(1)
                                        && !((Subject1SpeechPresenter) Subject1SpeechAc.this.getController()).isEventLocked(2)) {
                                    ((Subject1SpeechPresenter) Subject1SpeechAc.this.getController()).setQuestion(position, item);
                                    Subject1SpeechAc.this.mRv.smoothScrollToPosition(position);
                                }
                            }
                        });

                // Only the last row drives the footer padding, so the report button sits just
                // below it while that row can still be scrolled to the top.
                if (position == count - 1) {
                    // pad the footer so that the last item can still be scrolled to the top
                    if (reportPaddingListener != null) {
                        lastRowView.removeOnLayoutChangeListener(reportPaddingListener);
                    }
                    lastRowView = helper.getRootView();
                    reportPaddingListener = new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            // Acts only when the row's vertical bounds change. Bottom padding is
                            // the list height minus row height, top padding and report height,
                            // e.g. 1200 - 300 - 40 - 100 = 760 px. The listener then removes
                            // itself after this one adjustment.
                            if (top != oldTop || bottom != oldBottom) {
                                final int padding_top = Subject1SpeechAc.this.getResources()
                                        .getDimensionPixelSize(R.dimen.item_look_report_padding_top);
                                final int height_report = Subject1SpeechAc.this.getResources()
                                        .getDimensionPixelSize(R.dimen.item_look_report_height);

                                lookReportView.setPadding(lookReportView.getPaddingLeft(), padding_top,
                                        lookReportView.getPaddingRight(), mRv.getHeight() - (bottom - top) - padding_top - height_report);
                                v.removeOnLayoutChangeListener(this);
                            }
                        }
                    };
                    lastRowView.addOnLayoutChangeListener(reportPaddingListener);
                }
            }
        };
        // Inflated against mRv without attaching, so it gets the list's layout params but is added
        // only as the adapter footer.
        lookReportView = getLayoutInflater().inflate(R.layout.item_bt_look_report, mRv, false);
        questionAdapter.addFooterView(lookReportView);
        lookReportView.findViewById(R.id.bt_look_report).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Analyse.onEvent(Subject1SpeechAc.this, "view_report_pronunciation");

                Subject1SpeechAc.this.showReport((Bundle) null);
            }
        });

        this.adapter = new ScoreTranslateAdapter(questionAdapter);
        this.adapter.setAnimationsLocked(true);
        mRv.setAdapter(adapter);

        // Clears selection on every row but the first, then selects index 0 through setQuestion,
        // which runs because no question is set yet. With an empty list nothing is selected and
        // the presenter's getters stay null.
        if (count > 0) {
            QuestionItemBase item = questions.get(0);
            for (int i = 1; i < count; i++) {
                questions.get(i).setSelected(false);
            }
            item.setSelected(true);

            initProgress(mPb);
            ((Subject1SpeechPresenter) getController()).setQuestion(0, item);
        }
    }

    /**
     * Lock 2 blocks row taps and new recordings until the row animation finishes. At the end, a
     * pending back press (lock 1108) is consumed and nothing plays; otherwise share state 1 starts
     * the user's recording as an automatic play.
     */
    private void startScoreAnimation(final int index) {
        ((Subject1SpeechPresenter) getController()).lockEvent(2);
        adapter.animateItem(index, 600, 1, new AnimatedAdapter.AnimationListener() {
            @Override
            public void onAnimationFinished(View view, int finalOrAnimatingPosition) {
                com.quabevik.core.util.Logger.warn(TAG, "startScoreAnimation", "-- onAnimateEnd -- position = " + finalOrAnimatingPosition);
                if (((Subject1SpeechPresenter) getController()).isEventLocked(1108)) {
                    ((Subject1SpeechPresenter) getController()).unlockEvent(1108);
                } else {
                    com.quabevik.core.util.Logger.info(TAG, "startScoreAnimation_onAnimateEnd", " start playing");
                    ((AbstractStateController) (Subject1SpeechPresenter) getController())
                            .enterShareState(1, new com.quabevik.core.util.BundleBuilder().put("click_play_user", false).build());
                }
                ((Subject1SpeechPresenter) getController()).unlockEvent(2);
            }
        });
    }

    /**
     * Moves to the next question, not the current one. Example: with five questions, index 3
     * advances to 4 and scrolls there, while index 4 only logs and stays put.
     */
    private void startCurrentQuestion() {
        int curIndex = ((Subject1SpeechPresenter) getController()).getCurrentIndex();
        if (curIndex < questions.size() - 1) {
            ++curIndex;
            ((Subject1SpeechPresenter) getController()).setQuestion(curIndex, questions.get(curIndex));
            mRv.smoothScrollToPosition(curIndex);
        } else {
            com.quabevik.core.util.Logger.info(TAG, "startCurrentQuestion", "this question end--->>>>>");
        }
    }

    protected SpeechAnswerHelper newAnswer(String question_id, String statement, int level) {
        return new SpeechAnswerHelper(question_id, statement, level);
    }

    @Override
    public String getSubjectName() {
        return "pronunciation";
    }

}
