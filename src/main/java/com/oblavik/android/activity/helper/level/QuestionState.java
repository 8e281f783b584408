/*
 * Holds one user's question set for one subject and unit, and drives a practice level through it.
 * loadQuestions fetches the questions through the subclass's call, caches them and downloads their
 * audio. A start-answer request then gets an answer id, and only after that does checkAndOpen
 * launch the subclass's activity for the current question. The code needs questions before a
 * start-answer request, and answer data before an activity opens or reportLevel sends anything.
 * Questions, current question, answer data, audio flag and item index are cached under keys built
 * from user, subject id and unit, and the constructor restores them.
 */
package com.oblavik.android.activity.helper.level;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.oblavik.android.Class100App;
import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.activity.helper.ActivityStack;
import com.oblavik.android.activity.levelreport.LevelReportActivity;
import com.oblavik.android.api.ApiRequestBuilder;
import com.oblavik.android.api.ApiUtil;
import com.oblavik.android.api.TokenCheckCallback;
import com.oblavik.android.api.interfaces.ApiQuestion;
import com.oblavik.android.api.interfaces.ApiReportLevel;
import com.oblavik.android.api.interfaces.ApiStartAnswer;
import com.oblavik.android.api.model.QuestionData;
import com.oblavik.android.api.model.QuestionItemBase;
import com.oblavik.android.api.model.ReportLevelData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.StartAnswerData;
import com.oblavik.android.cache.CacheManager;
import com.oblavik.android.util.QuestionCounts;
import com.oblavik.android.design.ComponentHost;
import com.oblavik.android.design.disposable.CallComponent;
import com.oblavik.android.design.disposable.DialogComponent;
import com.oblavik.android.dialog.LoadingDialog;
import com.oblavik.android.download.QuestionDownloadHelper;
import com.oblavik.lib.network.RetrofitHelper;
import com.growingio.android.sdk.agent.VdsAgent;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * T is the item type inside each QuestionData. Subclasses supply the question call, the activity
 * to open and the subject type.
 */
public abstract class QuestionState<T extends QuestionItemBase> {

    /**
     * The single dialog that showLoading opens. showLoading dismisses any earlier one first, and
     * the dismiss listener in checkAndOpen compares against this field to ignore dialogs that were
     * already replaced.
     */
    private LoadingDialog loadingDialog;
    private ArrayList<QuestionData<T>> questions;
    private QuestionData<T> currentQuestion;
    private StartAnswerData startAnswerData;
    /**
     * True while a start-answer request is in flight. checkAndOpen uses it to wait behind a
     * loading dialog instead of only logging a warning.
     */
    private boolean answerStarting;
    private final String userId;
    private final int unitId;
    /**
     * Boxed so that a missing cache entry restores as null. isAudioDownloaded treats null as
     * false.
     */
    private Boolean audioDownloaded = false;
    private AudioCallback audioCallback;
    /**
     * Null until setQuestionIndex is called or a cached value is restored. Resets to 0 happen only
     * when it is already non-null, and getQuestionIndex reports null as 0.
     */
    private Integer questionIndex = null;

    /**
     * getSubjectId uses this only when it is greater than 0. The default of -1 falls back to
     * getSubjectType.
     */
    protected int overrideSubjectId = -1;

    public QuestionState(String userId, int unitId, int overrideSubjectId){
        this.userId = userId;
        this.unitId = unitId;
        this.currentQuestion = null;
        this.startAnswerData = null;
        this.answerStarting = false;
        this.overrideSubjectId = overrideSubjectId;

        // restoreState builds its cache keys through getSubjectId, so overrideSubjectId has to be
        // assigned before this call. A subclass's getSubjectType runs here before the subclass's
        // own fields are initialised.
        restoreState();
    }

    public QuestionState(String userId, int unitId){
        this(userId, unitId, -1);
    }

    /**
     * 开始答题
     */
    public void startAnswer(final ComponentHost host){
        // Sends a request only when no answer data is held yet and a current question exists.
        // Otherwise the call does nothing. The question id is read when the call is created.
        if(startAnswerData == null
                && !com.quabevik.java.a.a.Empty.isEmpty(questions)
                && currentQuestion != null){
            answerStarting = true;
            ApiRequestBuilder.from2(ApiStartAnswer.class, StartAnswerData.class)
                    .setLoadingHost(host)
                    .setFactory(new ApiRequestBuilder.RequestFactory<ApiStartAnswer, StartAnswerData>() {
                        @Override
                        public Call<Result<StartAnswerData>> createCall(Class<ApiStartAnswer> clazz, String method) {
                            return RetrofitHelper.create(clazz)
                                    .getResult(userId, getSubjectId() + "",currentQuestion.getId());
                        }
                    })
                    .setCallback(new TokenCheckCallback<StartAnswerData>() {
                        @Override
                        public void onSuccess(StartAnswerData data) {
                            // Storing the data is what lets checkAndOpen launch the activity on
                            // its next run.
                            startAnswerData = data;
                            answerStarting = false;
                            dismissLoading();
                        }

                        @Override
                        public void onResult(Response<Result<StartAnswerData>> response) {
                            // This is the failure path: it clears the in-flight flag, drops any
                            // loading dialog and shows a network-failure toast.
                            answerStarting = false;
                            dismissLoading();
                            com.quabevik.core.util.ShortToast.show(Class100App.getInstance(), "请求失败，请检查网络！");
                        }
                    })
                    .execute();
        }
    }

    /**
     * Replaces any current loading dialog. With a null context nothing is shown and the field
     * stays null. The dialog cannot be cancelled by the user, so it closes only through
     * dismissLoading.
     */
    private void showLoading(Activity context, final DialogInterface.OnDismissListener listener){
        dismissLoading();
        if(context != null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setOnDismissListener(listener);
            loadingDialog.setCancelable(false);
            //进度提示
            loadingDialog.show();
        }
    }

    private void dismissLoading(){
        if(loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 检查等级是否完成
     * @param ac the base activity
     * @param callback the callback
     */
    public void reportLevel(BaseActivity ac, final TokenCheckCallback<ReportLevelData> callback) {
        // Without an answer id there is nothing to report. The callback gets onResult(null) at
        // once and no request is made.
        if(startAnswerData == null){
            if(callback != null){
                callback.onResult(null);
            }
            return;
        }
        // This dialog is separate from loadingDialog. It is handed to the request builder, wrapped
        // in a DialogComponent, as its loading state.
        Dialog dialog = new LoadingDialog(ac);
        dialog.setCancelable(false);
        VdsAgent.showDialog(dialog);

        ApiRequestBuilder.from2(ApiReportLevel.class, ReportLevelData.class)
                .setLoadingHost(ac)
                .setLoadingState(new DialogComponent(dialog))
                .setFactory(new ApiRequestBuilder.RequestFactory<ApiReportLevel, ReportLevelData>() {
                    @Override
                    public Call<Result<ReportLevelData>> createCall(Class<ApiReportLevel> clazz, String method) {
                        return RetrofitHelper.create(clazz)
                                .getReport(userId, getSubjectId() + "", startAnswerData.getAnswerId());
                    }
                })
                .setCallback(callback)
                .execute();
    }

    /**
     * load questions
     * @param host the component host. which is use to dismiss
     *             the query questions' loading when dialog dismiss
     * @param callback the question callback
     */
    public final void loadQuestions(final BaseActivity host, final QuestionCallback callback){
        // The thread decides the path. On the main thread the call is enqueued behind a loading
        // dialog; on any other thread it runs blocking through execute.
        boolean uiThread = Looper.myLooper() == Looper.getMainLooper();
        com.quabevik.core.util.Logger.debug("QuestionState", "onUiThread = " + uiThread);

        // Questions already in memory, for example restored from the cache, skip the network and
        // go straight to the audio download.
        if (questions != null && !questions.isEmpty() && currentQuestion != null) {
            loadAudio(host, callback, uiThread);
            return;
        }
        final Call<Result<ArrayList<QuestionData<T>>>> call = createQuestionCall(ApiQuestion.class, userId);
        //register component.
        if(host != null){
            host.getManager().registerComponent(new CallComponent(call));
        }
        if(uiThread) {
            showLoading(host, null);
            call.enqueue(new TokenCheckCallback<ArrayList<QuestionData<T>>>() {
                @Override
                public void onSuccess(ArrayList<QuestionData<T>> data) {
                    dismissLoading();
                    // The list is cached under the que_ key and then becomes current. The first
                    // question is selected, or null for an empty list.
                    CacheManager.getInstance().putObject(buildCacheKey("que_"), data);
                    questions = data;
                    if (data != null && !data.isEmpty()) {
                        currentQuestion = data.get(0);
                    } else {
                        currentQuestion = null;
                    }
                    if(questionIndex != null){
                        questionIndex = 0;
                    }
                    // The audio download follows even for an empty list. Its URLs are collected
                    // from the list just stored.
                    loadAudio(host, callback, true);
                }
                @Override
                public void onResult(Response<Result<ArrayList<QuestionData<T>>>> response) {
                    dismissLoading();
                    callback.onError(-1, "请检查网络！");
                }
            });
        }else{
            // A null response, a null body or a body not reporting success ends in onError(-1,
            // "Server error"). Any throwable from the call, the cache write or loadAudio ends in
            // onError(-1, "IO error").
            try {
                Response<Result<ArrayList<QuestionData<T>>>> resp = call.execute();
                if(resp != null && resp.body() != null
                        && resp.body().isSuccess()){
                    questions = resp.body().getData();
                    CacheManager.getInstance().putObject(buildCacheKey("que_"), questions);
                    if (questions != null && !questions.isEmpty()) {
                        currentQuestion = questions.get(0);
                    } else {
                        currentQuestion = null;
                    }
                    if(questionIndex != null){
                        questionIndex = 0;
                    }
                    loadAudio(host, callback, false);
                }else{
                    callback.onError(-1, "Server error");
                }
            } catch (Throwable e) {
                callback.onError(-1, "IO error");
            }
        }
    }

    /**
     * Each call creates a new AudioCallback and replaces the stored reference, so stopAudio can
     * cancel only the latest download. The uiThread flag is passed on to the download helper.
     */
    private void loadAudio(ComponentHost host, QuestionCallback callback, boolean uiThread) {
        audioCallback = new AudioCallback(callback);
        if(host != null){
            host.getManager().registerComponent(audioCallback);
        }
        QuestionDownloadHelper.getInstance().downloadAudios(ApiUtil.collectAudioUrls(questions), audioCallback, uiThread);
    }

    /**
     * stop audio
     */
    public void stopAudio(){
        if(audioCallback != null){
            audioCallback.cancel();
        }
    }

    /**
     * Subclasses build the subject-specific question request. loadQuestions passes this object's
     * userId.
     */
    protected abstract Call<Result<ArrayList<QuestionData<T>>>> createQuestionCall(Class<ApiQuestion> clazz, String userId);

    /**
     * True only when the current question is in the list and is not the last one. With 3
     * questions, index 1 gives 1 < 2, which is true; index 2 gives false.
     */
    public boolean hasNextQuestion(){
        if(questions != null && currentQuestion != null){
            int currentIndex = findCurrentIndex();
            if(currentIndex >= 0 && currentIndex < questions.size() - 1){
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by id rather than by reference, so a current question held as a separate instance is
     * still found. The scan runs from the end: with duplicate ids the last match wins, and with no
     * match the loop runs down to -1.
     */
    private int findCurrentIndex(){
        if(questions != null && currentQuestion != null){
            int currentIndex = questions.size() -1;
            for(; currentIndex >= 0 ; currentIndex --){
                if(currentQuestion.getId().equals(questions.get(currentIndex).getId())){
                    break;
                }
            }
            return currentIndex;
        }
        return -1;
    }

    /**
     * Advances by one and opens the answer activity for the new question right away. On the last
     * question, or when the current one is not found, nothing changes.
     */
    public void goToNextQuestion(Activity context){
        int currentIndex = findCurrentIndex();
        if(currentIndex >= 0 && currentIndex < questions.size() - 1){
            currentQuestion = questions.get(findCurrentIndex() + 1);
            openAnswer(context, false);
            if(questionIndex != null){
                questionIndex = 0;
            }
        }
    }

    protected abstract int getSubjectType();

    /**
     * An override of 7 gives 7. An override of 0 or -1 falls back to getSubjectType.
     */
    public int getSubjectId(){
        return overrideSubjectId > 0 ? overrideSubjectId : getSubjectType();
    }

    /**
     * Does nothing for a finishing activity. redo opens the start-tips screen instead of the
     * question activity.
     */
    public final void openAnswer(Activity context, boolean redo) {
        if(!context.isFinishing()) {
            checkAndOpen(context, redo, false);
        }
    }

    /**
     * Checks run in order: questions must exist, a current question must be set, then redo is
     * handled, and only then is answer data required before launching. Each earlier failure only
     * logs a warning.
     */
    private void checkAndOpen(final Activity context, boolean redo, final boolean finishOthers) {
        if (com.quabevik.java.a.a.Empty.isEmpty(questions)) {
            com.quabevik.core.util.Logger.warn("QuestionState", "checkState", "havn't download questions or questions is empty? . (" + getClass().getSimpleName() + ")");
        } else if (currentQuestion == null) {
            com.quabevik.core.util.Logger.warn("QuestionState", "checkState", "mCurrentQuestion not right");
        } else if (redo) {
            LevelReportActivity.launchStartTips(context);
        } else if (startAnswerData == null) {
            // While a start-answer request is still running, a loading dialog is shown on the UI
            // thread. The whole check runs again once that dialog is dismissed, which the
            // request's success and failure paths trigger through dismissLoading.
            if (answerStarting) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoading(context, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Skips dismissals of a dialog that a newer one has replaced. A
                                // null field, as dismissLoading leaves it, still lets the recheck
                                // run.
                                if (loadingDialog != null && loadingDialog != dialog) {
                                    return;
                                }
                                loadingDialog = null;
                                checkAndOpen(context, false, finishOthers);
                            }
                        });
                    }
                });
            } else {
                com.quabevik.core.util.Logger.warn("QuestionState", "checkState", "mStartAnswerData is null");
            }
        } else if (context != null && getActivityClass() != null) {
            Intent intent = new Intent();
            intent.setClass(context, getActivityClass());
            if (getExtras() != null) {
                intent.putExtras(getExtras());
            }
            // CLEAR_TOP makes an instance of the target activity already in the task come to the
            // front, and the activities above it are closed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.subject_right_in_translate ,
                    R.anim.subject_left_out_translate);
            // Only StartAnswerCallback's success path passes true here.
            if (finishOthers) {
                ActivityStack.getInstance().finishByClass(getActivityClass());
            }
        }
    }

    protected abstract Class<? extends Activity> getActivityClass();

    /**
     * Subclasses may return extras for the launch intent. Null adds none.
     */
    protected Bundle getExtras(){
        return null;
    }

    public QuestionData<T> getCurrentQuestion(){
        return currentQuestion;
    }

    /**
     * With prefix "que_", user "u1", subject id 5 and unit 12 this gives "que_u1_5_12". Because
     * the subject id is part of the key, changing overrideSubjectId changes which entries are read
     * and written.
     */
    protected String buildCacheKey(String prefix){
        return prefix + userId + "_" + getSubjectId() + "_" + unitId;
    }

    /**
     * The current question is written only together with the question list. Null answer data, a
     * null audio flag or a null index leave their earlier cache entries untouched.
     */
    public void saveState(){
        if(questions != null){
            CacheManager.getInstance().putObject(buildCacheKey("que_"), questions);
            CacheManager.getInstance().putObject(buildCacheKey("cur_"), currentQuestion);
        }
        if(startAnswerData != null){
            CacheManager.getInstance().putObject(buildCacheKey("ans_"), startAnswerData);
        }
        if(audioDownloaded != null){
            CacheManager.getInstance().putObject(buildCacheKey("audown_"), audioDownloaded);
        }
        if(questionIndex != null){
            CacheManager.getInstance().putObject(buildCacheKey("q_index_"), questionIndex);
        }
    }

    public void resetToFirst(){
        if (questions != null && !questions.isEmpty()) {
            currentQuestion = questions.get(0);
        } else {
            currentQuestion = null;
        }
        if(questionIndex != null){
            questionIndex = 0;
        }
    }

    /**
     * Resets only the cached current question and sets the cached index to 0. The in-memory fields
     * keep their values.
     */
    public void clearCurrentState(){
        CacheManager.getInstance().putObject(buildCacheKey("cur_"), (Serializable) null);
        CacheManager.getInstance().putObject(buildCacheKey("q_index_"), 0);
    }

    /**
     * All reads share one try block. An exception such as a failed cast keeps the fields read so
     * far and skips the rest.
     */
    public void restoreState(){
        try {
            questions = (ArrayList<QuestionData<T>>) CacheManager.getInstance().getObject(buildCacheKey("que_"));
            currentQuestion = (QuestionData<T>) CacheManager.getInstance().getObject(buildCacheKey("cur_"));
            startAnswerData = (StartAnswerData) CacheManager.getInstance().getObject(buildCacheKey("ans_"));
            audioDownloaded = (Boolean) CacheManager.getInstance().getObject(buildCacheKey("audown_"));
            questionIndex = (Integer) CacheManager.getInstance().getObject(buildCacheKey("q_index_"));
        }catch (Exception e){
            //ignore
        }
        // Without answer data, cached progress is discarded: every item score is cleared, the
        // first question becomes current and the index goes back to null.
        if(startAnswerData == null){//reset if no answer data
            if (questions != null && !questions.isEmpty()) {
                for (QuestionData<T> item : questions){
                    ArrayList<T> list = item.getQitem();
                    if(list != null){
                        for (T qi : list){
                            qi.clearScore();
                        }
                    }
                }
                currentQuestion = questions.get(0);
            } else {
                currentQuestion = null;
            }
            questionIndex = null;
        }
    }

    /**
     * request start answer
     */
    void requestStartAnswer(final BaseActivity context) {
        // Unlike startAnswer, this sends a request even when answer data is already held. Its
        // callback restarts the level from the first question.
        if(context.isFinishing()){
            return;
        }
        if (!com.quabevik.java.a.a.Empty.isEmpty(questions) && currentQuestion != null) {
            showLoading(context, null);
            answerStarting = true;
            ApiRequestBuilder.from2(ApiStartAnswer.class, StartAnswerData.class)
                    .setLoadingHost(context)
                    .setFactory(new ApiRequestBuilder.RequestFactory<ApiStartAnswer, StartAnswerData>() {
                        @Override
                        public Call<Result<StartAnswerData>> createCall(Class<ApiStartAnswer> clazz, String method) {
                            return RetrofitHelper.create(clazz)
                                    .getResult(userId, getSubjectId() + "", currentQuestion.getId());
                        }
                    })
                    .setCallback(new StartAnswerCallback(context))
                    .execute();
        }
    }

    public String getAnswerId(){
        // Returns an empty string when no answer has been started.
        return startAnswerData != null ? startAnswerData.getAnswerId() : "";
    }

    public boolean isAudioDownloaded(){
        return audioDownloaded != null && audioDownloaded;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public int getQuestionIndex() {
        return questionIndex == null ? 0: questionIndex;
    }

    /**
     * get all the item count of question.
     * @return the item count
     */
    public int countAllItems(){
        // Sums QuestionCounts.totalCount over every question's item list. Returns 0 when no
        // questions are loaded.
        int count = 0;
        if(questions != null){
            for (QuestionData<T> questionData : questions){
                count += QuestionCounts.totalCount(questionData.getQitem());
            }
        }
        return count;
    }

    /**
     * get item count before the current question.
     * @return the item count before.
     */
    public int countItemsBefore(){
        // Sums the items of the questions before the current one. With item counts 4, 3 and 5 and
        // the current question at index 2, the result is 4 + 3 = 7. If the current question is not
        // found the index is -1, the loop does not run and the result is 0.
        int count = 0;
        if(questions != null){
            final int currentIndex = findCurrentIndex();
            for (int i = 0 ; i < currentIndex ;i ++){
                count += QuestionCounts.totalCount(questions.get(i).getQitem());
            }
        }
        return count;
    }

    /**
     * Forwards download events to the QuestionCallback: onStart is reported as onFinish, and
     * progress as onIndexChanged.
     */
    private class AudioCallback extends QuestionDownloadHelper.DownloadCallback {

        private QuestionCallback callback;

        private AudioCallback(QuestionCallback callback) {
            this.callback = callback;
        }

        @Override
        public Object getTag() {
            return this;
        }

        @Override
        public void onStart() {
            callback.onFinish();
        }

        @Override
        public void onProgress2(int progress) {
            callback.onIndexChanged(progress);
        }

        @Override
        public void onComplete() {
            // The flag is set and cached under audown_ before onPrepared, so a later restore sees
            // the audio as downloaded.
            audioDownloaded = true;
            CacheManager.getInstance().putObject(buildCacheKey("audown_"), audioDownloaded);
            callback.onPrepared();
        }

        @Override
        public void onError(int what, String msg) {
            callback.onError(what, msg);
        }

    }

    /**
     * Holds the activity weakly. If the activity has been collected before the reply arrives, the
     * reply is dropped, including the answer data.
     */
    private class StartAnswerCallback extends TokenCheckCallback<StartAnswerData> {
        private final WeakReference<BaseActivity> activityRef;

        StartAnswerCallback(BaseActivity context) {
            super();
            this.activityRef = new WeakReference<BaseActivity>(context);
        }

        @Override
        public void onSuccess(StartAnswerData data) {
            answerStarting = false;
            dismissLoading();
            BaseActivity context = activityRef.get();
            if (context != null) {
                startAnswerData = data;
                if (questions != null && !questions.isEmpty()) {
                    for (QuestionData<T> item : questions){
                        ArrayList<T> list = item.getQitem();
                        if(list != null){
                            for (T qi : list){
                                qi.clearScore();
                            }
                        }
                    }
                }
                // After the scores are cleared, the first question becomes current and the cached
                // position is reset, so the new answer starts from the beginning. The activity
                // then opens with finishOthers set to true.
                resetToFirst();
                clearCurrentState();
                checkAndOpen(context, false, true);
            }
        }

        @Override
        public void onResult(Response<Result<StartAnswerData>> response) {
            // The parent's failure handling runs first. Then the flag and dialog are cleared, and
            // a failure message is shown if the activity is still alive.
            super.onResult(response);
            answerStarting = false;
            dismissLoading();
            BaseActivity context = activityRef.get();
            if (context != null) {
                context.getMessageHelper().show("请求失败！请检查网络！");
            }
        }
    }

    /**
     * Receives load and download events. loadQuestions reports its own failures with code -1;
     * other codes come from the download helper.
     */
    public interface QuestionCallback {
        void onIndexChanged(int index);
        void onFinish();
        void onError(int what, String msg);
        void onPrepared();
    }
}
