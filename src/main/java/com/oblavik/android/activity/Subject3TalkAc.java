/*
 * Drives a two-round role-play dialogue. A RecyclerView lists the QuestionItemTalk lines, and a
 * TalkController state machine moves through them one at a time. For each line it either plays the
 * line's audio (state 7) or lets the user record it and have it evaluated (states 5 and 3). A
 * successful evaluation or a finished playback advances to the next line; after the last line of
 * the first round the roles swap, state 6 shows a swap screen, and the list restarts from the top
 * with rows mirrored. After the second round the recordings and score go to showResult. The
 * controller reads the activity's questions, adapter, list and progress bar, while the adapter
 * reads the controller's round flag to pick row layouts.
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.activity.binder.SpeechResultBinder;
import com.oblavik.android.activity.binder.WaveVolumeBinder;
import com.oblavik.android.activity.helper.AbsEvaluateCallback;
import com.oblavik.android.activity.helper.answer.BaseAnswerHelper;
import com.oblavik.android.activity.helper.answer.SpeechAnswerHelper;
import com.oblavik.android.api.model.AnswerData;
import com.oblavik.android.api.model.LoginData;
import com.oblavik.android.api.model.QuestionItemTalk;
import com.oblavik.android.common.TopLayoutManager;
import com.oblavik.android.design.ActivityDelegate;
import com.oblavik.android.design.state.DismissController;
import com.oblavik.android.design.state.MediaRecordState;
import com.oblavik.android.design.state.MediaRecordStateController;
import com.oblavik.android.design.state.RecordController;
import com.oblavik.android.design.state.RecordShareState;
import com.oblavik.android.design.state.State;
import com.oblavik.android.design.state.StateSwitcher;
import com.oblavik.android.util.ViewHelper;
import com.oblavik.lib.image.option.ImageOptions;
import com.quabevik.adapter.BaseRecyclerAdapter;
import com.quabevik.java.visitor.collection.VisitableLists;
import com.quabevik.java.visitor.Mapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Subject3TalkAc extends BaseControllerActivity<ActivityDelegate, QuestionItemTalk, SpeechAnswerHelper> {

    /**
     * Owns the current question, its index and the round flag, and builds the states for codes 5,
     * 3, 6 and 7. It also listens for row binds so it can record each row's Y location.
     */
    static class TalkController extends MediaRecordStateController<RecordShareState>
            implements com.quabevik.adapter.DataManager.OnBindListener<QuestionItemTalk> {
        /**
         * Maps an adapter position to the row's Y location at its latest bind; SparseIntArray
         * returns 0 for a position never bound.
         */
        private final SparseIntArray scrollOffsets = new SparseIntArray();
        private QuestionItemTalk currentQuestion;
        /**
         * Stays -1 until the first selectQuestion, so a nextQuestion call before any selection
         * would start at index 0.
         */
        private int currentIndex = -1;
        /**
         * False in the first round and toggled when that round ends; it flips which role isMyTurn
         * accepts and which side each row is drawn on.
         */
        private boolean isSecondRound = false;

        public TalkController(BaseActivity activity) {
            super(activity);
        }

        @Override
        protected State createState(int state) {
            return buildState(state);
        }

        @Override
        protected MediaRecordState<RecordShareState> buildState(int state) {
            // Any other code passed to switchState throws IllegalArgumentException.
            switch (state) {
                case 5:
                    return new RecordingState(getSubjectActivity(), this);
                case 3:
                    return new WaveState(getSubjectActivity(), this);

                case 6:
                    return new RoleSwitchState(getSubjectActivity(), this);

                case 7:
                    return new RoleSwitchEndState(getSubjectActivity(), this);

                default:
                    throw new IllegalArgumentException("state = " + state);
            }
        }

        @Override
        public BaseControllerActivity getActivity() {
            return getSubjectActivity();
        }

        @Override
        public BaseActivity getBaseActivity() {
            return getSubjectActivity();
        }

        /**
         * The cast holds for controllers made by createPresenter, which passes the Subject3TalkAc
         * itself.
         */
        public Subject3TalkAc getSubjectActivity() {
            return (Subject3TalkAc) super.getActivity();
        }

        @Override
        public String getFilePath() {
            return currentQuestion.getMyAudioFile();
        }

        @Override
        protected String getFileUrl() {
            return currentQuestion.getAudio_url();
        }

        @Override
        protected String getRecordId() {
            // Returns null before the first selection and during resetToFirst, which clears the
            // question before reselecting.
            return currentQuestion != null ? currentQuestion.getContent() : null;
        }

        @Override
        public void onReset() {
            // Hands the current question's id to evaluate. On success the progress bar advances
            // and the list moves on; on error the same line's state is entered again.
            evaluate((SpeechAnswerHelper) getSubjectActivity().answerHelper, currentQuestion.getId(),
                    new AbsEvaluateCallback(getHelper(), getViewHelper(), currentQuestion) {
                        @Override
                        public void onResult(int score, AnswerData ad) {
                            com.quabevik.core.util.Logger.info("Subject3TalkAc", "onEvaluateResult", "mCurrentIndex = " +
                                    currentIndex);
                            // Progress counts answered lines, so answering index 2 sets it to 3.
                            getSubjectActivity().updateProgress(getSubjectActivity().mPb, currentIndex + 1);
                            // Stores the evaluation before nextQuestion changes currentIndex, so
                            // the row notified is the one just answered.
                            applyAnswer(ad);
                            nextQuestion();
                        }

                        @Override
                        public void onError() {
                            ((StateSwitcher) TalkController.this).switchState(isMyTurn() ? 7 : 5, null);
                        }
                    });
        }

        @Override
        public void onItemBound(int i, QuestionItemTalk item, int itemType, com.quabevik.core.util.ViewFinder helper) {
            // Records where the row sits at bind time; getTargetScrollY reads this back for the
            // current index.
            scrollOffsets.put(i, ViewHelper.getLocationY(helper.getRootView()));
        }

        @Override
        public boolean handleIntent(Context context, Intent intent) {
            // Sets the record prompt text before the base class handles the intent.
            getViewHelper().setText(R.id.tv_click_notice, context.getText(R.string.tip_click_to_record));
            return super.handleIntent(context, intent);
        }

        /**
         * Runs when the swap screen's delay ends. Clearing currentQuestion first makes
         * selectQuestion accept question 0 even if it is the same object as before. refreshAll
         * then redraws every row so getItemLayoutId applies the new round's sides. The question
         * list must not be empty.
         */
        public void resetToFirst() {
            com.quabevik.core.util.Logger.info("Subject3TalkAc", "resetQuestionToFirst", "角色互换，重新开始");
            currentQuestion = null;
            selectQuestion(0, getQuestions().get(0));
            getSubjectActivity().talkAdapter.getDataManager().refreshAll();
            postDelayed(120, new Runnable() {
                @Override
                public void run() {
                    getSubjectActivity().mRv.smoothScrollToPosition(0);
                }
            });
        }

        /**
         * Compares by reference, so tapping the line that is already current does nothing.
         * Otherwise it resets the player, enters state 7 when isMyTurn is true or state 5 when it
         * is false, and marks the row selected in the adapter.
         */
        public void selectQuestion(int id, QuestionItemTalk item) {
            if (currentQuestion == null || currentQuestion != item) {
                currentIndex = id;
                currentQuestion = item;
                resetPlayer();
                ((StateSwitcher) this).switchState(isMyTurn() ? 7 : 5, null);
                getSubjectActivity().talkAdapter.getDataManager().getSelection().select(id);
            }
        }

        /**
         * Steps to currentIndex + 1. With 4 lines, moving on from index 3 gives index 4, which is
         * past the end. In the first round that flips the round, zeroes the progress bar and
         * enters swap state 6; in the second round it submits the score. Otherwise it selects the
         * next line and scrolls it into view.
         */
        public void nextQuestion() {
            final List<QuestionItemTalk> list = getQuestions();
            final int index = getCurrentIndex() + 1;
            if (index >= list.size()) {
                if (isInSecondRound()) {
                    com.quabevik.core.util.Logger.info("Subject3TalkAc", "startCurrentQuestion", "---> begin level end page...");
                    getSubjectActivity().submitScore(getScore());
                } else {
                    // The round flips before state 6, so when resetToFirst later refreshes the
                    // rows, getItemLayoutId already sees the second round.
                    toggleRole();
                    getSubjectActivity().updateProgress(getSubjectActivity().mPb, 0);
                    ((StateSwitcher) this).switchState(6, null);
                }
            } else {
                com.quabevik.core.util.Logger.info("Subject3TalkAc", "startCurrentQuestion", "targetScrollY = " + -getTargetScrollY());
                selectQuestion(index, list.get(index));
                getSubjectActivity().mRv.smoothScrollToPosition(index);
            }
        }

        private void applyAnswer(AnswerData ad) {
            currentQuestion.setAnswer(ad);
            getSubjectActivity().talkAdapter.notifyItemChanged(getCurrentIndex());
        }

        private List<QuestionItemTalk> getQuestions() {
            return getSubjectActivity().questions;
        }

        private int getCurrentIndex() {
            return currentIndex;
        }

        private int getTargetScrollY() {
            return scrollOffsets.get(currentIndex);
        }

        /**
         * In the first round, role 1 lines return true; in the second round, role 2 lines do. True
         * leads to state 7, which plays the line's audio, and false leads to state 5, which asks
         * for a recording. For example, a role 2 line in round one gives false.
         */
        private boolean isMyTurn() {
            boolean myTurn;
            if (isSecondRound) {
                myTurn = currentQuestion.getRole() == 2;
            } else {
                myTurn = currentQuestion.getRole() == 1;
            }
            return myTurn;
        }

        private boolean isInSecondRound() {
            return isSecondRound;
        }

        private void toggleRole() {
            isSecondRound = !isSecondRound;
        }
    }

    /**
     * Base for the four states. Both controller getters return the same TalkController, so a state
     * can reach its recording, playback and navigation methods.
     */
    abstract static class TalkState extends MediaRecordState<RecordShareState> {

        @Override
        public RecordController getRecordController() {
            return getController3();
        }

        @Override
        public DismissController getController() {
            return getController3();
        }

        public TalkState(BaseControllerActivity activity, DismissController<RecordShareState> controller) {
            super(activity, controller);
        }

        public TalkController getController3() {
            // Calls the superclass getter rather than the override above, which would call back
            // into this method.
            return (TalkController) super.getRecordController();
        }
    }

    /**
     * State 5 waits for the user to start. It shows the reading notice, hides the bottom bar and
     * swap panel, and a tap on the record icon enters state 3.
     */
    static class RecordingState extends TalkState {

        public RecordingState(BaseControllerActivity activity, DismissController<RecordShareState> controller) {
            super(activity, controller);
        }

        @Override
        public void onEnter() {
            getViewHelper()
                    .setVisible(R.id.vg_toggle_role, false)
                    .setVisible(R.id.vg_read_notice, true)
                    .setVisible(R.id.vg_bottom, false)
                    .setOnClickListener(R.id.iv_recording, new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            ((StateSwitcher) getController3()).switchState(3, null);
                        }
                    });
        }
    }

    /**
     * State 3 records. It shows the bottom bar and volume wave, and a tap on the wave returns to
     * state 5, whose switch runs onExit and stops the recording.
     */
    static class WaveState extends TalkState {

        public WaveState(BaseControllerActivity activity, DismissController<RecordShareState> controller) {
            super(activity, controller);
        }

        @Override
        public void onEnter() {
            this.getViewHelper()
                    .setVisible(R.id.vg_toggle_role, false)
                    .setVisible(R.id.vg_bottom, true)
                    .setVisible(R.id.ll_wave, true)
                    .setVisible(R.id.vg_read_notice, false)
                    .bind(R.id.waveView, new WaveVolumeBinder(1))
                    .setOnClickListener(R.id.ll_wave, new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            ((StateSwitcher) getController3()).switchState(5, null);
                        }
                    });
            // Event 1 stays locked while this state is active and is unlocked in onExit. Row taps
            // are ignored while it is locked, so the selection cannot change during recording or
            // evaluation.
            this.getController3().lockEvent(1);
            // Starts evaluation of the current line; the callback then moves on through
            // nextQuestion or, on error, enters state 7 or 5.
            this.getController3().onReset();
        }

        @Override
        public void onExit() {
            // Every way out of this state, such as tapping the wave or onBackClick switching to 5,
            // stops recording and unlocks event 1.
            super.onExit();
            getController3().stopRecord();
            getController3().unlockEvent(1);
        }
    }

    /**
     * State 6 appears between the rounds. It hides the question UI and shows the swap panel, with
     * one role's avatar, picked at random, on the left and the user's avatar on the right. After
     * two seconds it restarts at the first question.
     */
    static class RoleSwitchState extends TalkState {

        @Override
        public BaseControllerActivity getActivity() {
            return getSubjectActivity();
        }

        public RoleSwitchState(BaseControllerActivity activity, DismissController<RecordShareState> controller) {
            super(activity, controller);
        }

        public Subject3TalkAc getSubjectActivity() {
            return (Subject3TalkAc) super.getActivity();
        }

        @Override
        public void onEnter() {
            final ImageOptions avatarOptions = getSubjectActivity().avatarOptions;
            final Random random = new Random();
            String roleUrl;
            // nextInt(2) yields 0 or 1, so each role head has even odds. The heads are null if
            // findRoleHeadUrls did not set them.
            if (random.nextInt(2) == 1) {
                roleUrl = getSubjectActivity().role1HeadUrl;
            } else {
                roleUrl = getSubjectActivity().role2HeadUrl;
            }
            getViewHelper()
                    .setVisible(R.id.vg_toggle_role, true)
                    .setVisible(R.id.vg_top, false)
                    .setVisible(R.id.vg_bottom, false)
                    .setVisible(R.id.vg_content, false)
                    .setVisible(R.id.vg_read_notice, false)
                    .setImageUrl(R.id.iv_role_left, roleUrl, avatarOptions)
                    .setImageUrl(R.id.iv_role_right, getSubjectActivity().selfHeadUrl,
                            avatarOptions);
            //延迟一会，刷新ui
            this.postDelayed(2000, new Runnable() {
                @Override
                public void run() {
                    getController3().resetToFirst();
                }
            });
        }

        /**
         * Restores the top, bottom and content panels; vg_read_notice is left for the next state's
         * onEnter to set.
         */
        @Override
        public void onExit() {
            getViewHelper()
                    .setVisible(R.id.vg_toggle_role, false)
                    .setVisible(R.id.vg_top, true)
                    .setVisible(R.id.vg_bottom, true)
                    .setVisible(R.id.vg_content, true);
        }
    }

    /**
     * State 7 plays a line. It hides the bottom bar, reading notice and swap panel and plays the
     * downloaded audio; leaving the state stops playback.
     */
    static class RoleSwitchEndState extends TalkState {

        @Override
        public BaseControllerActivity getActivity() {
            return getSubjectActivity();
        }

        public RoleSwitchEndState(BaseControllerActivity activity, DismissController<RecordShareState> controller) {
            super(activity, controller);
        }

        public Subject3TalkAc getSubjectActivity() {
            return (Subject3TalkAc) super.getActivity();
        }

        @Override
        public void onEnter() {
            this.getViewHelper()
                    .setVisible(R.id.vg_toggle_role, false)
                    .setVisible(R.id.vg_bottom, false)
                    .setVisible(R.id.vg_read_notice, false);

            this.getController3().playDownloadFile();
        }

        @Override
        public void onExit() {
            super.onExit();
            getController3().stopPlay();
        }

        @Override
        public boolean onPlayFileComplete(String filePath) {
            super.onPlayFileComplete(filePath);
            // Finished playback advances to the next line, the same way a successful evaluation
            // does.
            this.getSubjectActivity().goNextQuestion();
            return true;
        }
    }

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.pb)
    ProgressBar mPb;

    /**
     * Built in initQuestionList; the controller uses it to change the selection, refresh all rows
     * and notify a single changed row.
     */
    private BaseRecyclerAdapter<QuestionItemTalk> talkAdapter;
    /**
     * Blank footer whose height the last row's layout listener sets to the list height minus that
     * row's height minus 60 dp.
     */
    private View footerView;
    /** The last row's view and its footer-sizing listener, removed again when that row rebinds. */
    private View lastRowView;
    private View.OnLayoutChangeListener footerSizeListener;
    /**
     * Empty string when there is no login data; shown on right-side rows and the swap screen.
     */
    private String selfHeadUrl;
    /**
     * Set by findRoleHeadUrls for the swap screen; both stay null with fewer than two questions.
     */
    private String role1HeadUrl;
    private String role2HeadUrl;
    private ImageOptions avatarOptions;

    @Override
    protected BaseAnswerHelper createAnswerHelper(String fileName, String subjectType,
                                                  int subTopic) {
        return newAnswerHelper(fileName, subjectType, subTopic);
    }

    @Override
    protected ActivityDelegate createController() {
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_subject3;
    }

    /**
     * Protected factory, so a subclass can supply its own controller; createController returns it.
     */
    protected TalkController createPresenter() {
        return new TalkController(this);
    }

    protected SpeechAnswerHelper newAnswerHelper(String fileName, String subjectType,
                                                 int subTopic) {
        return new SpeechAnswerHelper(fileName, subjectType, subTopic);
    }

    protected boolean isRecordingAllowed() {
        return true;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        // Runs the base launch first, then initHelper on the controller it set up.
        super.onLaunch(context, savedInstanceState);

        ((TalkController) getController()).initHelper();

        LoginData data = getApp().getLoginData();
        selfHeadUrl = data != null ? data.getAvatar() : "";
        avatarOptions = createAvatarOptions();
        // The layout manager is set before initQuestionList attaches the adapter.
        mRv.setLayoutManager(new TopLayoutManager(this));
        initQuestionList();
    }

    /**
     * The same options serve every avatar on the list and swap screen: a white border and
     * home_myphoto_big as the placeholder.
     */
    private ImageOptions createAvatarOptions() {
        ImageOptions ao = new ImageOptions();
        ao.setShape(1);
        ao.setBorderColor(Color.WHITE);
        ao.setPlaceholder(R.drawable.home_myphoto_big);
        return ao;
    }

    private void initQuestionList() {
        // size is captured once, so the footer check in onBindItem compares against the count at
        // adapter creation.
        final int size = questions.size();
        talkAdapter = new BaseRecyclerAdapter<QuestionItemTalk>(0, questions) {

            @Override
            protected int getItemLayoutId(int position, QuestionItemTalk item) {
                // Role 1 rows go on the left in round one and on the right in round two; role 2
                // rows do the reverse. Any other role is logged and stays on the left.
                int itemId = R.layout.item_subject3_left;
                switch (item.getRole()) {
                    case 1:
                        itemId = ((TalkController) getController()).isInSecondRound() ? R.layout.item_subject3_right :
                                R.layout.item_subject3_left;
                        break;
                    case 2:
                        itemId = ((TalkController) getController()).isInSecondRound() ? R.layout.item_subject3_left :
                                R.layout.item_subject3_right;
                        break;
                    default:
                        com.quabevik.core.util.Logger.warn("Subject3TalkAc", "getItemLayoutId", "--- QuestionItemTalk ---wrong role = " + item.getRole());
                }
                return itemId;
            }

            @Override
            protected void onInit() {
                // Registers the controller so onItemBound records each row's position;
                // onDetachedFromRecyclerView removes it again.
                getDataManager().addBindListener((com.quabevik.adapter.DataManager.OnBindListener) getController());
            }

            @Override
            public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
                super.onDetachedFromRecyclerView(recyclerView);
                getDataManager().removeBindListener((com.quabevik.adapter.DataManager.OnBindListener) getController());
            }

            @Override
            protected void onBindItem(Context context, final int position, final QuestionItemTalk item, int type,
                             com.quabevik.core.util.ViewFinder helper) {
                // Right-side rows show the user's own avatar and left-side rows show the line's
                // head. The selected row is fully opaque and the others are at half alpha.
                helper.setImageUrl(R.id.iv_head_icon, getItemLayoutId(position, item) == R.layout.item_subject3_right ?
                                selfHeadUrl : item.getHeadUrl(), avatarOptions)
                        .bind(R.id.speech_tv, new SpeechResultBinder(item, false))
                        .setAlpha(R.id.iv_head_icon, item.isSelected() ? 1.0f : 0.5f)
                        .setAlpha(R.id.speech_tv, !item.isSelected() ? 0.5f : 1.0f)
                        .setOnClickListener(new DebouncingOnClickListener() {
                            @Override
                            public void doClick(View v) {
                                // Taps are ignored while event 1 is locked, that is, while the
                                // wave state is active.
                                if (!((TalkController) getController()).isEventLocked(1)) {
                                    ((TalkController) getController()).selectQuestion(position,
                                            item);
                                    mRv.smoothScrollToPosition(position);
                                }
                            }
                        });
                // Only the last row sizes the footer. Rebinding it detaches the listener from the
                // previous view before attaching a new one, so at most one listener is live.
                // Removing a listener that has already removed itself does nothing.
                if (position == size - 1) {
                    if (footerSizeListener != null) {
                        lastRowView.removeOnLayoutChangeListener(footerSizeListener);
                    }
                    lastRowView = helper.getRootView();
                    footerSizeListener = new View.OnLayoutChangeListener() {
                                @Override
                                public void onLayoutChange(View v, int left, int top,
                                                           int right, int bottom,
                                                           int oldLeft, int oldTop,
                                                           int oldRight,
                                                           int oldBottom) {
                                    if (footerView == null) {
                                        return;
                                    }
                                    // Resizes only when the row's vertical bounds change, then
                                    // removes itself. Example: a 1600 px list, a 200 px row and 60
                                    // dp = 180 px at density 3 give a 1220 px footer.
                                    if (top != oldTop || bottom != oldBottom) {
                                        final int myHeight = bottom - top;
                                        final int dp_60 = DensityUtil.dpToPx(Subject3TalkAc
                                                .this, 60.0f);
                                        footerView.getLayoutParams().height =
                                                mRv.getHeight() - myHeight - dp_60;
                                        footerView.requestLayout();
                                        v.removeOnLayoutChangeListener(this);
                                    }
                                }
                            };
                    lastRowView.addOnLayoutChangeListener(footerSizeListener);
                }
            }
        };

        // The footer is created and added before setAdapter, so it exists before any bind; the
        // listener still returns early if it is null.
        footerView = getLayoutInflater().inflate(R.layout.footer_blank, mRv, false);
        talkAdapter.addFooterView(footerView);
        mRv.setAdapter(talkAdapter);

        com.quabevik.core.util.Logger.info("Subject3TalkAc", "setAdapter", "questionSize = " + size);

        // With no questions the list stays empty and no state is entered.
        if (size > 0) {
            findRoleHeadUrls(size);
            //直接开始画录制页面 - 第一个问题自动被选中
            initProgress(mPb);
            ((TalkController) getController()).selectQuestion(0, questions.get(0));
        }
    }

    /**
     * Scans the lines in order and stops once both role heads are non-empty. Until then a later
     * line of the same role overwrites the earlier head. Example: roles 1, 1, 2 keep the second
     * line's head for role 1 and stop after the third line.
     */
    private void findRoleHeadUrls(int questionSize) {
        if (questionSize < 2) {
            return;
        }
        for (QuestionItemTalk talk : questions) {
            switch (talk.getRole()) {
                case 1:
                    role1HeadUrl = talk.getHeadUrl();
                    break;
                case 2:
                    role2HeadUrl = talk.getHeadUrl();
                    break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(role1HeadUrl) && !TextUtils.isEmpty(role2HeadUrl)) {
                break;
            }
        }
    }

    /**
     * Maps each question to its own recording path, in list order, for the result screen.
     */
    private ArrayList<String> collectAudioFiles(){
        final Mapper<QuestionItemTalk, String> acceptor = new Mapper<QuestionItemTalk, String>() {
            @Override
            public String map(QuestionItemTalk item, Object param) {
                return item.getMyAudioFile();
            }
        };
        final ArrayList<String> list = new ArrayList<>();
        VisitableLists.newList(questions)
                .map(acceptor)
                .into(list);
        return list;
    }

    /**
     * Packs the recording paths under key_urls and the score under key_score, then passes them to
     * showResult.
     */
    public void submitScore(int score) {
        final Bundle data = new com.quabevik.core.util.BundleBuilder().putStringList("key_urls", (List) collectAudioFiles())
                .put("key_score", score)
                .build();
        showResult(data);
    }

    @OnClick(R.id.iv_top_state)
    @Override
    public void onBackClick() {
        // While recording (state 3), locks event 3 so the evaluation result is dropped, and
        // switches to state 5, which exits WaveState and stops recording. The back menu shows in
        // every case; its dismissal unlocks event 3.
        if (((TalkController) getController()).isCurrentState(3)) {
            ((TalkController) getController()).lockEvent(3);
            ((StateSwitcher) getController()).switchState(5, null);
        }
        showBackPopup();
    }

    /**
     * Called by RoleSwitchEndState when playback completes.
     */
    private void goNextQuestion() {
        ((TalkController) getController()).nextQuestion();
    }

    @Override
    public String getSubjectName() {
        return "roleplay";
    }
}
