/*
 * Shows the report screen after a talk level ends. On launch it requests the level report, shows
 * either the level-progress view or a back button, and switches the report controller into a
 * passed, failed or final-level result state that carries the report data. Each result state fills
 * its view stub with score, stars and tips, then starts a nested share state at goals. Goals and
 * listen-self each wait two seconds before moving on, which ends in playback of the recorded URLs
 * one after another; the user can pause and resume it. ReportController holds the URL list and the
 * current index, and the share states reach both through getStateController().
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.tordaro.analyse.Analyse;
import com.oblavik.android.R;
import com.oblavik.android.activity.binder.ReportGoalsBinder;
import com.oblavik.android.activity.binder.ViewStubBinder;
import com.oblavik.android.activity.helper.answer.BaseAnswerHelper;
import com.oblavik.android.activity.helper.level.LevelManager;
import com.oblavik.android.activity.levelreport.TotalResultDialog;
import com.oblavik.android.api.TokenCheckCallback;
import com.oblavik.android.api.model.QuestionItemTalk;
import com.oblavik.android.api.model.ReportLevelData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.design.ActivityDelegate;
import com.oblavik.android.design.disposable.DialogComponent;
import com.oblavik.android.design.state.ControlState;
import com.oblavik.android.design.state.MediaRecordState;
import com.oblavik.android.design.state.MediaRecordStateController;
import com.oblavik.android.design.state.RecordController;
import com.oblavik.android.design.state.RecordShareState;
import com.oblavik.android.design.state.State;
import com.oblavik.android.util.ResourceMapper;
import com.oblavik.android.util.ViewAnimations;
import com.oblavik.android.view.LevelReportStateView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.quabevik.core.util.BundleBuilder;
import com.quabevik.core.util.Logger;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * 闯关完成后的闯关报告
 */
public class LevelReport_SubjectTalkAc extends BaseControllerActivity<ActivityDelegate, QuestionItemTalk, BaseAnswerHelper> {
    /**
     * Both views are assigned by LevelReport_SubjectTalkAc_ViewBinding; they are used only in the
     * report callback of loadReport.
     */
    @BindView(R.id.level_state)
    LevelReportStateView mStateView;
    @BindView(R.id.bt_try_back)
    Button mBack;

    /**
     * Holds the audio URLs from the launch intent and the index of the one being played. Result
     * states (codes 17, 18, 21) are built by buildState and share states (codes 1 to 4) by
     * createState2.
     */
    static class ReportController extends MediaRecordStateController {
        /**
         * Starts at 0 and is advanced only by onPlayFileComplete.
         */
        private int index;
        private ArrayList<String> urls;

        public ReportController(BaseActivity context) {
            super(context);
        }

        @Override
        public BaseControllerActivity getStateActivity() {
            return getActivity();
        }

        @Override
        public BaseActivity getBaseActivity() {
            return getActivity();
        }

        /**
         * Casts the activity kept by the superclass; both overrides above return it, so callers
         * get this concrete activity type.
         */
        public LevelReport_SubjectTalkAc getActivity() {
            return (LevelReport_SubjectTalkAc) super.getStateActivity();
        }

        /**
         * Maps the code given to switchState to a result state. For example, a passed level that
         * is also the last one gives 21, which builds a TotalResultState. Any other code throws.
         */
        @Override
        protected MediaRecordState<AudioState> buildState(int state) {
            MediaRecordState<AudioState> rs;
            switch (state) {
                case 17: // passed
                    rs = new PassedState(getActivity(), this);
                    break;
                case 18: // failed
                    rs = new FailedState(getActivity(), this);
                    break;
                case 21: // passed the last level
                    rs = new TotalResultState(getActivity(), this);
                    break;
                default:
                    throw new IllegalArgumentException("state = 18");
            }
            return rs;
        }

        /**
         * Maps share-state codes to states: 1 goals, 2 listen self, 3 playing, 4 paused.
         * createShareState routes here, and any other code throws a RuntimeException.
         */
        protected AudioState createState2(int state) {
            AudioState rs;
            switch (state) {
                case 1: // goals
                    rs = new GoalsState();
                    break;
                case 2: // listen self
                    rs = new ListenSelfState();
                    break;
                case 3: // playing
                    rs = new PlayingState();
                    break;
                case 4: // paused
                    rs = new PausedState();
                    break;
                default:
                    throw new RuntimeException("wrong state = " + state);
            }
            return rs;
        }

        /**
         * Sends every switchState code through buildState, so only 17, 18 and 21 are accepted at
         * this level.
         */
        @Override
        protected State createState(int state) {
            return buildState(state);
        }

        /**
         * When the test_level_report resource flag is true, a single fixed URL replaces the list;
         * otherwise the list comes from the "key_urls" extra. The method returns true in both
         * cases.
         */
        @Override
        public boolean handleIntent(Context context, Intent intent) {
            if (context.getResources().getBoolean(R.bool.test_level_report)) {
                //test
                urls = new ArrayList<>();
                urls.add("http://audio.xmcdn.com/group16/M00/0F/79/wKgDalbTr3az1wOTABKLA_EJ9zQ274.m4a");
            } else {
                urls = intent.getExtras().getStringArrayList("key_urls");
                Logger.debug("LevelReport_x3", "onHandleIntent", "mUrls = " + urls);
            }
            return true;
        }

        @Override
        public void onPlayFileComplete(String filePath) {
            // Plays the list in order. With three URLs, completion at index 0 or 1 moves on and
            // plays the next URL; completion at index 2 (size minus 1) is passed to the superclass
            // instead.
            if (index < urls.size() - 1) {
                index++;
                playFile(getFilePath());
            } else {
                super.onPlayFileComplete(filePath);
            }
        }

        /**
         * This method and getFileUrl both return the URL at the current index, which is the one
         * PlayingState passes to playFile.
         */
        @Override
        public String getFilePath() {
            return urls.get(index);
        }

        @Override
        protected String getFileUrl() {
            return urls.get(index);
        }

        /**
         * Report playback has no record id, so null is returned.
         */
        @Override
        protected String getRecordId() {
            return null;
        }

        /**
         * Sends share-state creation to createState2, so switchShareState(n) uses codes 1 to 4.
         */
        @Override
        protected ControlState createShareState(int controlState) {
            return createState2(controlState);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_level_report_subject3;
    }

    @Override
    protected boolean isNavigationEnabled() {
        return false;
    }

    /**
     * The report screen has no subject name, so the empty string is returned.
     */
    @Override
    public String getSubjectName() {
        return "";
    }

    /**
     * Delegates to createController2 so that code needing the concrete type gets a
     * ReportController.
     */
    @Override
    protected ActivityDelegate createController() {
        return createController2();
    }
    protected ReportController createController2() {
        return new ReportController(this);
    }

    /**
     * No answer helper is used on the report screen, so this returns null.
     */
    @Override
    protected BaseAnswerHelper createAnswerHelper(String robotId, String dataId, int levelIndex) {
        return null;
    }

    /**
     * Reads the same test flag that ReportController.handleIntent uses and loads the report after
     * the base launch finishes.
     */
    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        super.onLaunch(context, savedInstanceState);
        boolean test = context.getResources().getBoolean(R.bool.test_level_report);
        loadReport(test);
    }

    /**
     * The test flag is captured by the callback below. In test mode, completeLevel is skipped and
     * the back button is always shown.
     */
    private void loadReport(boolean test) {
        LevelManager.getInstance()
                .showLevelReport(this, new TokenCheckCallback<ReportLevelData>() {
                    @Override
                    public void onSuccess(ReportLevelData data) {
                        // With no report data, an error message is shown and no state is switched,
                        // so the screen stays empty.
                        if (data == null) {
                            getMessageHelper().show("获取报告失败");
                        } else {
                            final boolean passed = data.isPassed();
                            // The level-progress view is shown only when completeLevel returns
                            // true. Otherwise the back button appears, and it only finishes the
                            // activity.
                            if (!test && LevelManager.getInstance().completeLevel(passed)) {
                                mStateView.setVisibility(View.VISIBLE);
                                mStateView.setLevelState(LevelManager.getInstance().getLevelStates());
                                mBack.setVisibility(View.GONE);
                            } else {
                                mStateView.setVisibility(View.INVISIBLE);
                                mBack.setVisibility(View.VISIBLE);
                                mBack.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View v) {
                                        finish();
                                    }
                                });
                            }
                            int state;
                            // The result code is picked here: passed on the last level gives 21,
                            // passed on any other level gives 17, and not passed gives 18. The
                            // data is put under "key_star", where the result states read it back.
                            if (passed) {
                                // 21: last level passed, 17: passed
                                state = LevelManager.getInstance().isLastLevel() ? 21 : 17;
                            } else {
                                // failed
                                state = 18;
                            }
                            ((ReportController) getController()).switchState(state, new BundleBuilder()
                                    .put("key_star", data)
                                    .build());
                        }
                    }

                    // Any response routed here shows a network-error message, and no state is
                    // switched.
                    @Override
                    public void onResult(Response<Result<ReportLevelData>> response) {
                        getMessageHelper().show("获取报告失败，请检查网络！");
                    }
                });
    }

    /**
     * Reaches the ReportController through the enclosing record state, so that share states can
     * switch to each other and play files.
     */
    static abstract class AudioState extends RecordShareState {
        public RecordController<RecordShareState> getStateController() {
            return getRecordState().getRecordController();
        }
    }

    /**
     * First share state: shows the goals list and hides the listen-self text and the pause icon.
     */
    static class GoalsState extends AudioState {
        @Override
        public void onEnter() {
            getViewHelper()
                    .setVisible(R.id.rv_goals, true)
                    .setVisible(R.id.tv_listen_self, false)
                    .setVisible(R.id.iv_pause, false);

            // After 2000 ms, moves to listen-self (2). Listen-self waits another 2000 ms, so
            // playback starts about four seconds after the result is shown.
            postDelayed(2000L, new Runnable() {
                @Override
                public void run() {
                    getStateController().switchShareState(2);
                }
            });
        }
    }

    /**
     * Shows only the listen-self text, then after 2000 ms switches to playing (3).
     */
    static class ListenSelfState extends AudioState {
        @Override
        public void onEnter() {
            getViewHelper()
                    .setVisible(R.id.rv_goals, false)
                    .setVisible(R.id.tv_listen_self, true)
                    .setVisible(R.id.iv_pause, false);

            postDelayed(2000L, new Runnable() {
                @Override
                public void run() {
                    getStateController().switchShareState(3);
                }
            });
        }
    }

    /**
     * Shows the stop icon with a fade animation; tapping it switches to paused (4). On entry it
     * plays the URL at the controller's current index.
     */
    static class PlayingState extends AudioState {
        @Override
        public void onEnter() {
            getViewHelper()
                    .setVisible(R.id.rv_goals, false)
                    .setVisible(R.id.tv_listen_self, false)
                    .bind(R.id.iv_pause, new com.quabevik.core.util.a.a.BaseTypedViewBinder<ImageView>() {
                        @Override
                        public void bind(ImageView t, com.quabevik.core.util.ViewFinder viewHelper) {
                            t.setImageResource(R.drawable.icon_stop);
                            t.setVisibility(View.VISIBLE);
                            ViewAnimations.startFadePlay(t);
                        }
                    })
                    .setOnClickListener(R.id.iv_pause, new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            getStateController().switchShareState(4);
                        }
                    });
            getStateController().playFile(getStateController().getFilePath());
        }

        /**
         * Leaving this state stops playback and the icon animation, so moving to paused silences
         * the audio before PausedState binds the play icon.
         */
        @Override
        public void onExit() {
            getStateController().stopPlay();
            getViewHelper().findView(R.id.iv_pause)
                    .clearAnimation();
            super.onExit();
        }

        /**
         * When a completion reaches this state, it moves to paused and returns true.
         */
        @Override
        public boolean onPlayFileComplete(String filePath) {
            getStateController().switchShareState(4);
            return true;
        }
    }

    /**
     * Shows the green play icon. Tapping it re-enters PlayingState, which calls playFile on the
     * current URL again.
     */
    static class PausedState extends AudioState {
        @Override
        public void onEnter() {
            getViewHelper()
                    .setVisible(R.id.rv_goals, false)
                    .setVisible(R.id.tv_listen_self, false)
                    .select(R.id.iv_pause)
                    .setVisible(true)
                    .setImageResource(R.id.iv_pause, R.drawable.icon_play_record_green)
                    .setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            getStateController().switchShareState(3);
                        }
                    });
        }
    }

    /**
     * Base for the three result states. It narrows the controller to ReportController and provides
     * the next-level and retry actions.
     */
    private static abstract class ResultState extends MediaRecordState<AudioState> {
        public ResultState(BaseControllerActivity activity, RecordController<AudioState> controller) {
            super(activity, controller);
        }

        @Override
        public RecordController getController() {
            return getController2();
        }

        @Override
        public RecordController getRecordController() {
            return getController2();
        }

        public ReportController getController2() {
            return (ReportController) super.getRecordController();
        }

        /**
         * LevelManager.goNext is given callbacks for finishing this activity and for showing
         * progress while the next level loads.
         */
        public void startNextLevel() {
            Logger.info("LevelReport_x3", "startNextLevel", "--------------------");
            LevelManager.getInstance()
                    .goNext(getActivity(), new LevelManager.FinishingCallback(getActivity()),
                            new LevelManager.ProgressLoading(getActivity()));
        }

        /**
         * Asks LevelManager to resume the level helper, then closes the report screen.
         */
        public void restartLevel() {
            Logger.info("LevelReport_x3", "startLevelAgain", "--------------------");
            LevelManager.getInstance()
                    .resumeHelper(getActivity(), false, true);
            getActivity().finish();
        }

        /**
         * Subclasses bind their views first and then call this, so the goals list is filled before
         * GoalsState makes it visible.
         */
        @Override
        public void onEnter() {
            getController2().switchShareState(1);
        }
    }

    /**
     * Fills the success stub with the level name, score, its color, the star rating and the tips.
     * It also wires the next-level and try-again buttons, each of which logs an event first.
     */
    static class PassedState extends ResultState {
        public PassedState(BaseControllerActivity activity, RecordController<AudioState> controller) {
            super(activity, controller);
        }

        @Override
        public void onEnter() {
            // The data comes from the extras bundle built in loadReport, which only switches state
            // when the data is non-null.
            final ReportLevelData data = getExtras().getParcelable("key_star");
            getViewHelper().bind(R.id.vs_level_success, new ViewStubBinder())
                    .setText(R.id.tv_name, data.getLevel_name())
                    .setText(R.id.tv_score, data.getScore() + "")
                    .setTextColorRes(R.id.tv_score, ResourceMapper.getScoreTextColor(data.getScore()))
                    .setRating(R.id.ratingBar, (float) data.getStar())
                    .bind(R.id.rv_goals, new ReportGoalsBinder(data.getTips()))
                    .setOnClickListener(R.id.bt_next_level, new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            Analyse.onEvent(getActivity(), "next_level");
                            startNextLevel();
                        }
                    })
                    .setOnClickListener(R.id.bt_try_again, new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            Analyse.onEvent(getActivity(), "repeat_success");
                            restartLevel();
                        }
                    });
            super.onEnter();
        }
    }

    /**
     * Fills the failed stub with the score and tips only; the only action it offers is try-again.
     */
    static class FailedState extends ResultState {
        public FailedState(BaseControllerActivity activity, RecordController<AudioState> controller) {
            super(activity, controller);
        }

        @Override
        public void onEnter() {
            final ReportLevelData data = getExtras().getParcelable("key_star");
            getViewHelper().bind(R.id.vs_level_failed, new ViewStubBinder())
                    .setText(R.id.tv_score, data.getScore() + "")
                    .setTextColorRes(R.id.tv_score, ResourceMapper.getScoreTextColor(data.getScore()))
                    .bind(R.id.rv_goals, new ReportGoalsBinder(data.getTips()))
                    .setOnClickListener(R.id.bt_try_again, new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            Analyse.onEvent(getActivity(), "repeat_fail");
                            restartLevel();
                        }
                    });
            super.onEnter();
        }
    }

    /**
     * Uses the passed layout, but turns the next-level button into a "watch report" button that
     * opens the final result dialog.
     */
    static class TotalResultState extends PassedState {
        private TotalResultDialog resultDialog;

        public TotalResultState(BaseControllerActivity activity, RecordController<AudioState> controller) {
            super(activity, controller);
        }

        @Override
        public void onEnter() {
            super.onEnter();
            // Runs after super.onEnter, so this listener replaces the next-level listener set by
            // PassedState.
            getViewHelper().select(R.id.bt_next_level)
                    .setText(getActivity().getString(R.string.watch_report))
                    .setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            // resultDialog is assigned a few lines below, before any click can
                            // arrive.
                            resultDialog.onFinalClick();
                        }
                    });
            resultDialog = new TotalResultDialog(getActivity());
            resultDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    dialog.dismiss();
                    getActivity().finish();
                }
            });
            // The dialog is registered with the activity's manager before it is initialized.
            getActivity().getManager()
                    .registerComponent(new DialogComponent(resultDialog));
            resultDialog.initialize();
        }

        /**
         * Restores the next-level label that onEnter replaced.
         */
        @Override
        public void onExit() {
            getViewHelper().setText(R.id.bt_next_level, getActivity().getString(R.string.next_level));
        }
    }
}
