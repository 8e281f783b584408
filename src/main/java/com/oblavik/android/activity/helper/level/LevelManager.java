/*
 * Holds one process-wide record of the package being practised: its levels, whether levels are
 * gated, and the current level with its bound question helper. setPackageData loads a package,
 * recomputes gated states and binds a helper for the level to resume; openLevel and goNext choose
 * a level, and startLevel builds its helper through createHelper and loads questions, reporting to
 * a LevelCallback and a ProgressView. completeLevel records a result and can unlock the next
 * level, while the attach, resume and stop methods forward to the bound helper. preCacheLevels
 * hands packages to PreCacheTask for background loading.
 */
package com.oblavik.android.activity.helper.level;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.tordaro.analyse.Analyse;
import com.tordaro.lib.util.AppPreferences;
import com.oblavik.android.Class100App;
import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.activity.StartPracticeActivity;
import com.oblavik.android.activity.levelreport.LevelReportActivity;
import com.oblavik.android.api.ApiRequestBuilder;
import com.oblavik.android.api.TokenCheckCallback;
import com.oblavik.android.api.interfaces.ApiReportBag;
import com.oblavik.android.api.model.PackageData;
import com.oblavik.android.api.model.PackageLevels;
import com.oblavik.android.api.model.ReportBagData;
import com.oblavik.android.api.model.ReportLevelData;
import com.oblavik.android.api.model.ReportLevelTips;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.common.CommonDialogHelper;
import com.oblavik.android.design.ComponentHost;
import com.oblavik.android.util.NetworkUtils;
import com.oblavik.lib.network.RetrofitHelper;
import com.growingio.android.sdk.agent.VdsAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;

// level status values: -1 locked, 0 waiting, 1 practicing, 2 completed, 3 failed
public final class LevelManager {
    /**
     * Also used as the log tag by PreCacheTask and PreCacheTaskCallback.
     */
    static final String TAG = LevelManager.class.getSimpleName();
    private PackageData data;
    private ArrayList<PackageLevels> mLevels;
    /**
     * True when the package's getBlock() is above zero; only then can levels be held back until
     * the previous one is done.
     */
    private boolean blocked = false;
    private QuestionState levelHelper;
    private PackageLevels currentLevel;

    /**
     * Holder idiom: the instance is created on first getInstance call, and class initialization
     * makes that creation happen once.
     */
    private static class SingletonHolder {
        static final LevelManager INSTANCE = new LevelManager();
    }

    public static LevelManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The package is stored on the singleton before the practice screen is launched, so it is in
     * place once that screen opens.
     */
    public static void start(Context context, PackageData data) {
        getInstance().setPackageData(data);
        context.startActivity(new Intent(context, StartPracticeActivity.class));
    }

    public void setPackageData(PackageData data) {
        // A null package is ignored and whatever was loaded before stays in place.
        if (data != null) {
            this.data = data;
            mLevels = data.getLevels();
            blocked = data.getBlock() > 0;

            // The resume level is chosen from the statuses as received, before updateLevelStatus
            // rewrites them.
            final PackageLevels level = findResumeLevel();
            updateLevelStatus(mLevels, blocked);

            if (level != null) {
                // Setting DOING after updateLevelStatus means a resume level that the update
                // marked BLOCK still ends up open.
                level.setStatus(PackageLevels.STATE_DOING);
                bindHelper(createHelper(data.getId(),
                        level.getType(),
                        level.getCacheKey()), level);
            }
        }
    }

    public PackageData getPackageData() {
        return data;
    }

    private void updateLevelStatus(ArrayList<PackageLevels> levels, boolean blocked) {
        if (levels != null) {
            if (blocked) {
                // Statuses written in this loop feed the next step. For DONE, UNDO, UNDO the
                // second level keeps UNDO because its predecessor is DONE, while the third sees
                // UNDO before it and becomes BLOCK; the first level is never blocked.
                for (int i = 0, size = levels.size(); i < size; i++) {
                    if (levels.get(i).getStatus() == PackageLevels.STATE_UNDO &&
                            (i - 1) >= 0 &&
                            levels.get(i - 1).getStatus() != PackageLevels.STATE_DONE) {
                        levels.get(i).setStatus(PackageLevels.STATE_BLOCK);
                    }
                }
            } else {
                // Without gating, any BLOCK status left on a level is opened back to UNDO.
                for (PackageLevels l : levels) {
                    if (l.getStatus() == PackageLevels.STATE_BLOCK) {
                        l.setStatus(PackageLevels.STATE_UNDO);
                    }
                }
            }
        }
    }

    public void bindHelper(QuestionState helper, PackageLevels level) {
        this.currentLevel = level;
        this.levelHelper = helper;
    }

    /**
     * True when the current level sits at the last position of the list; false when there is no
     * list.
     */
    public boolean isLastLevel() {
        return mLevels != null && mLevels.indexOf(currentLevel) == mLevels.size() - 1;
    }

    public QuestionState getHelper() {
        return levelHelper;
    }

    /**
     * Converts level statuses into display codes: UNDO and DOING become 2, DONE 1, FAIL 3, and
     * BLOCK or any unknown status 4. Returns null when there are no levels.
     */
    public int[] getLevelStates() {
        if (mLevels != null) {
            int size = mLevels.size();
            if (size > 0) {
                int[] states = new int[size];
                for (int i = 0; i < states.length; i++) {
                    final int state = mLevels.get(i).getStatus();
                    switch (state) {
                        case PackageLevels.STATE_UNDO:
                        case PackageLevels.STATE_DOING:
                            states[i] = 2;
                            break;

                        case PackageLevels.STATE_BLOCK:
                            states[i] = 4;
                            break;

                        case PackageLevels.STATE_DONE:
                            states[i] = 1;
                            break;

                        case PackageLevels.STATE_FAIL:
                            states[i] = 3;
                            break;

                        default:
                            states[i] = 4;
                    }
                }
                return states;
            }
        }
        return null;
    }

    /**
     * Clears the package, levels, gating flag, current level and helper together.
     */
    public void reset() {
        data = null;
        mLevels = null;
        blocked = false;
        bindHelper(null, null);
    }

    public void attachActivity(BaseActivity ac) {
        if (levelHelper != null) {
            levelHelper.requestStartAnswer(ac);
        }
    }

    public void attachDesign(ComponentHost ch) {
        if (levelHelper != null) {
            levelHelper.startAnswer(ch);
        }
    }

    /**
     * With goFirst the helper is rewound before opening, so answering restarts at the first
     * question.
     */
    public void resumeHelper(Activity activity, boolean beginAnswer, boolean goFirst) {
        if (levelHelper != null) {
            if (goFirst) {
                levelHelper.resetToFirst();
            }
            levelHelper.openAnswer(activity, beginAnswer);
        }
    }

    /**
     * Returns true only when the helper still has a question left, after moving to it; false means
     * the level's questions are used up or no helper is bound.
     */
    public boolean tryStartHelper(Activity con) {
        if (hasActiveHelper()) {
            levelHelper.goToNextQuestion(con);
            return true;
        }
        return false;
    }

    public boolean hasActiveHelper() {
        return levelHelper != null && levelHelper.hasNextQuestion();
    }

    public void stopHelper() {
        if (levelHelper != null) {
            levelHelper.stopAudio();
        }
    }

    /**
     * Moves on within the current level if it has questions left, calling onFinished. Otherwise it
     * goes to the level after the current one.
     */
    public void goNext(BaseActivity activity, LevelCallback callback, ProgressView loadDialog) {
        if (tryStartHelper(activity)) {
            if (callback != null) {
                callback.onFinished();
            }
        } else {
            com.quabevik.java.a.a.Checks.notNull(activity);
            final ArrayList<PackageLevels> levels = mLevels;
            // With no levels the call only logs and no callback method is invoked.
            if (com.quabevik.java.a.a.Empty.isEmpty(levels)) {
                com.quabevik.core.util.Logger.error(TAG, "next", "no level data.  mLevels is empty.");
            } else {
                // indexOf gives -1 when the current level is not in the list, so index becomes 0
                // and the index <= 0 branch reports failure.
                final int index = mLevels.indexOf(currentLevel) + 1;

                // Past the last level: the whole package is finished.
                if (index >= levels.size()) {
                    if (callback != null) {
                        callback.onLevelsFinished();
                    }
                } else if (index <= 0) {
                    if (callback != null) {
                        callback.onFailed("不能获取正确的关卡！");
                    }
                } else {
                    // A gated next level shows a toast and invokes no callback.
                    if (isBlocked(levels.get(index))) {
                        com.quabevik.core.util.ShortToast.show(activity, "之前的关卡完成后才可进行下一关卡！");
                    } else {
                        startLevel(mLevels.get(index), activity, callback, loadDialog);
                    }
                }
            }
        }
    }

    /**
     * Success marks the level DONE and turns a BLOCK level right after it into DOING, so it can be
     * entered next; failure marks it FAIL. Returns false, changing nothing, when no level is
     * current.
     */
    public boolean completeLevel(boolean success) {
        if (currentLevel != null) {
            if (success) {
                currentLevel.setStatus(PackageLevels.STATE_DONE);
                final int index = mLevels.indexOf(currentLevel);
                if (index + 1 < mLevels.size() &&
                        mLevels.get(index + 1).getStatus() == PackageLevels.STATE_BLOCK) {
                    mLevels.get(index + 1).setStatus(PackageLevels.STATE_DOING);
                }
            } else {
                currentLevel.setStatus(PackageLevels.STATE_FAIL);
            }
            return true;
        }
        return false;
    }

    public PackageLevels getCurrentLevel() {
        return currentLevel;
    }

    /**
     * An empty level list is reported through callback.onFailed, which is called without a null
     * check here, unlike in goNext.
     */
    public void openLevel(BaseActivity activity, PackageLevels level, LevelCallback callback, ProgressView pb) {
        if (com.quabevik.java.a.a.Empty.isEmpty(mLevels)) {
            callback.onFailed("关卡信息为空！");
            return;
        }
        // With no level given, the package restarts from its first level once every level is DONE;
        // otherwise the current level is reopened. If none is current, startLevel clears the
        // binding and loads nothing.
        if (level == null) {
            if (isAllCompleted()) {
                PackageLevels firstLevel = null;
                if (mLevels != null && !mLevels.isEmpty()) {
                    firstLevel = mLevels.get(0);
                }
                if (firstLevel != null) {
                    startLevel(firstLevel, activity, callback, pb);
                }
            } else {
                startLevel(currentLevel, activity, callback, pb);
            }
        } else if (!mLevels.contains(level)) {
            com.quabevik.core.util.ShortToast.show(activity, "数据异常！");
        } else if (isBlocked(level)) {
            // Blocked and successful entries are each logged as a separate analytics event before
            // acting.
            Analyse.onEvent(activity, "enter_level_blocked");
            com.quabevik.core.util.ShortToast.show(activity, "之前的关卡完成后才可进行下一关卡！");
        } else {
            Analyse.onEvent(activity, "enter_level_success");
            startLevel(level, activity, callback, pb);
        }
    }

    public void showLevelReport(BaseActivity activity, TokenCheckCallback<ReportLevelData> callback) {
        // The test_level_report resource flag switches to a canned local report instead of asking
        // the helper.
        if (activity.getResources().getBoolean(R.bool.test_level_report)) {
            deliverTestReport(callback);
        } else {
            if (levelHelper != null) {
                levelHelper.reportLevel(activity, callback);
            }
        }
    }

    public void requestTotalReport(BaseActivity activity, final String bagId, TokenCheckCallback<ReportBagData> callback) {
        com.quabevik.core.util.Logger.debug(TAG, "requestTotalReport");
        ApiRequestBuilder.from2(ApiReportBag.class, ReportBagData.class)
                .setLoadingHost(activity)
                .setFactory(new ApiRequestBuilder.RequestFactory<ApiReportBag, ReportBagData>() {
                    @Override
                    public Call<Result<ReportBagData>> createCall(Class<ApiReportBag> mClass, String token) {
                        // A null bagId falls back to the loaded package's id. This factory method
                        // runs when the request is made, so data must be set by then.
                        return RetrofitHelper.create(mClass).getReport(bagId == null ? data.getId() : bagId);
                    }
                }).setCallback(callback)
                .setListener(new CommonDialogHelper(activity))
                .execute();
    }

    private void deliverTestReport(TokenCheckCallback<ReportLevelData> callback) {
        // Builds three tips, with only the first marked as passed, and delivers the report at once
        // on the calling thread.
        ArrayList<ReportLevelTips> tempTips = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ReportLevelTips td = new ReportLevelTips();
            tempTips.add(td);
            td.setPass(i == 0 ? 1 : 0);
            td.setLabel("已完成通关目标");
        }
        ReportLevelData report = new ReportLevelData();
        report.setScore(90);
        report.setPass(1);
        report.setLevel_name("hello tester");
        report.setStar(9);
        report.setTips(tempTips);
        callback.onSuccess(report);
    }

    /**
     * A level counts as blocked only when the package is gated and its status is BLOCK.
     */
    private boolean isBlocked(PackageLevels lData) {
        return blocked && lData.getStatus() == PackageLevels.STATE_BLOCK;
    }

    /**
     * Maps a level type to its question state: 3, 6 and 7 to choice, 2 to blanks, 1 speech, 5
     * read, 4 talk, 8 repeat, and 9 to 11 to choice-blank. Any other type returns null and is
     * logged as unknown. The same method serves PreCacheTask, so it must not change manager state.
     */
    public QuestionState createHelper(String packageId, int type, int cacheKey) {
        QuestionState helper = null;
        String typestr = "UNKOWN";
        switch (type) {
            case 3:
            case 6:
            case 7:
                typestr = "CHOICE";
                helper = new ChoiceLevelHelper(packageId, cacheKey, type);
                break;

            case 2:
                typestr = "BLANKS";
                helper = new BlanksLevelHelper(packageId, cacheKey);
                break;

            case 1:
                typestr = "SPEECH";
                helper = new SpeechQuestionState(packageId, cacheKey);
                break;

            case 5:
                typestr = "READ";
                helper = new ReadQuestionState(packageId, cacheKey);
                break;

            case 4:
                typestr = "TALK";
                helper = new TalkQuestionState(packageId, cacheKey);
                break;

            case 8:
                typestr = "REPEAT";
                helper = new RepeatQuestionState(packageId, cacheKey);
                break;
            case 9:
            case 10:
            case 11:
                typestr = "WORD_BLANKS";
                helper = new ChoiceBlankLevelHelper(packageId, cacheKey, type);
        }
        com.quabevik.core.util.Logger.info(TAG, "setStateBy", "type  = " + typestr);
        return helper;
    }

    /**
     * The new helper is bound before loading, so getHelper and getCurrentLevel already refer to
     * this level while questions load. A null level clears the binding and nothing is loaded.
     */
    private void startLevel(PackageLevels level, BaseActivity activity, LevelCallback callback, ProgressView progress) {
        if (level == null) {
            bindHelper(null, null);
        } else {
            bindHelper(createHelper(data.getId(), level.getType(),
                    level.getCacheKey()), level);
        }
        if (levelHelper != null) {
            levelHelper.loadQuestions(activity, new QuestionState.QuestionCallback() {
                @Override
                public void onFinish() {
                    // The progress view is shown when the helper reports onFinish.
                    if (progress != null) {
                        progress.show();
                    }
                }

                @Override
                public void onPrepared() {
                    // Once questions are ready the start tips screen opens, then the caller is
                    // told and the progress view is closed.
                    LevelReportActivity.launchStartTips(activity);
                    if (callback != null) {
                        callback.onFinished();
                    }
                    if (progress != null) {
                        progress.dismiss();
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    if (callback != null) {
                        callback.onFailed(message);
                    }
                    if (progress != null) {
                        progress.dismiss();
                    }
                }

                @Override
                public void onIndexChanged(int index) {
                    if (progress != null) {
                        progress.setProgress(index);
                    }
                }
            });
        }
    }

    /**
     * Caching runs on its own background thread, and only when the network is available and either
     * unmetered or mobile caching is allowed.
     */
    public void preCacheLevels(ArrayList<PackageData> datas) {
        // Network conditions are checked here and again by PreCacheTask before each item, so
        // caching stops if the connection changes.
        if (datas != null && !datas.isEmpty()) {
            if (NetworkUtils.isNetworkAvailable(Class100App.getInstance())
                    && (AppPreferences.getInstance().isCacheInMobile() || PreCacheTask.isUnmeteredNetwork())) {
                // A fresh single-thread executor per call; shutdown lets the submitted task run
                // and then ends the thread.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(new PreCacheTask(this, datas));
                executor.shutdown();
            }
        }
    }

    public interface ProgressView {
        void show();

        void setProgress(int progress);

        void dismiss();
    }

    /**
     * ProgressView backed by a ProgressDialog; each method does nothing when the dialog is null.
     */
    public static class ProgressLoading implements ProgressView {

        private ProgressDialog dialog;

        public ProgressLoading(ProgressDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Builds a spinner dialog that the user cannot cancel, showing the loading string.
         */
        public ProgressLoading(Activity activity) {
            dialog = new ProgressDialog(activity);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            dialog.setMessage(activity.getResources().getString(R.string.loading));
        }

        @Override
        public void show() {
            if (dialog != null) {
                if (dialog instanceof ProgressDialog) {
                    // Showing goes through VdsAgent.showDialog rather than calling show directly.
                    VdsAgent.showDialog((ProgressDialog) dialog);
                } else {
                    dialog.show();
                }
            }
        }

        @Override
        public void dismiss() {
            // Dismisses only a dialog that is currently showing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @Override
        public void setProgress(int progress) {
            if (dialog != null) {
                dialog.setProgress(progress);
            }
        }
    }

    /**
     * Picks the level to resume: scanning from the end, the last level that is DOING or FAIL wins;
     * failing that, the first UNDO level. For UNDO, FAIL, DONE it returns the FAIL level at index
     * 1. It returns null when every level is DONE or BLOCK, or when there are none.
     */
    private PackageLevels findResumeLevel() {
        final ArrayList<PackageLevels> levels = mLevels;
        if (com.quabevik.java.a.a.Empty.isEmpty(levels)) {
            com.quabevik.core.util.Logger.warn(TAG, "setPackageData", "levels ( from PackageData.getLevels() ) is empty.");
            return null;
        }
        for (int i = levels.size() - 1; i >= 0; i--) {
            final int status = levels.get(i).getStatus();
            if (status == PackageLevels.STATE_DOING || status == PackageLevels.STATE_FAIL) {
                return levels.get(i);
            }
        }
        for (int i = 0, size = levels.size(); i < size; i++) {
            final int status = levels.get(i).getStatus();
            if (status == PackageLevels.STATE_UNDO) {
                return levels.get(i);
            }
        }
        return null;
    }

    /**
     * Empty list returns true, a null list false.
     */
    private boolean isAllCompleted() {
        if (mLevels != null) {
            for (PackageLevels level : mLevels) {
                if (level.getStatus() != PackageLevels.STATE_DONE) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * onLevelsFinished means no level follows the current one, onFinished means a level or next
     * question was started, and onFailed carries a message.
     */
    public interface LevelCallback {
        void onLevelsFinished();

        void onFinished();

        void onFailed(String checkOrMessage);
    }


    /**
     * Keeps only a weak reference to the activity, so the callback does not hold it in memory;
     * once it has been collected, these methods do nothing.
     */
    public static class FinishingCallback implements LevelCallback {
        private final WeakReference<BaseActivity> activityRef;

        public FinishingCallback(BaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        BaseActivity getActivity() {
            return activityRef.get();
        }

        @Override
        public void onLevelsFinished() {
            final BaseActivity min = getActivity();
            if (min != null) {
                // The total result screen is launched before this activity finishes.
                LevelReportActivity.launchTotalResult(min);
                min.finish();
            }
        }

        @Override
        public void onFinished() {
            final BaseActivity min = getActivity();
            if (min != null) {
                min.finish();
            }
        }

        @Override
        public void onFailed(String checkOrMessage) {
            // Failures are only logged; the message is not shown or kept.
            com.quabevik.core.util.Logger.warn(TAG, "onFailed", "");
        }
    }

}
