/*
 * Runs a single-choice quiz. onLaunch resumes at the index saved in progress, and populateData
 * loads that question: it checks that the question has options and a marked answer, updates the
 * progress bar, lets the subclass present it, and restarts the answer helper for that item.
 * onNextQuestion advances by one, and onRetryQuestion reloads the current index. Running past the
 * last question shows the report. submitAnswer passes the chosen option, offset by 2000, to the
 * helper together with an ActivityAnswerCallback built on this activity.
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.oblavik.android.R;
import com.oblavik.android.activity.helper.answer.ActivityAnswerCallback;
import com.oblavik.android.activity.helper.answer.BaseAnswerHelper;
import com.oblavik.android.activity.helper.answer.SingleChoiceAnswerHelper;
import com.oblavik.android.api.model.QuestionItemChoice;
import com.oblavik.android.design.LifecycleCallbacks;
import com.quabevik.core.util.Logger;

/**
 * This shows single-choice questions one at a time from questions, keeping the position in progress
 * and currentIndex.
 */
public abstract class BaseChoiceActivity extends BaseSubjectActivity<QuestionItemChoice, SingleChoiceAnswerHelper>
        implements LifecycleCallbacks {

    /**
     * Index of the question on screen; populateData moves it together with progress.
     */
    protected int currentIndex;
    protected QuestionItemChoice currentChoice;
    /**
     * Set by checkRightAnswer to the first option marked as the answer.
     */
    protected QuestionItemChoice.Option rightOption;

    private final String tag = getClass().getSimpleName();

    @BindView(R.id.pb)
    ProgressBar mPb;

    @Override
    protected BaseAnswerHelper createAnswerHelper(String paperId, String subPaperId, int subjectId) {
        return newAnswerHelper(paperId, subPaperId, subjectId);
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        // If progress is null, the index is -1, so populateData shows an error and loads nothing.
        int index = progress != null ? progress.getQuestionIndex() : -1;
        populateData(index);
    }

    @Override
    protected void onDestroy() {
        // Calls clearSnapData on the question still on screen before the base teardown cancels
        // components.
        if (currentChoice != null) {
            currentChoice.clearSnapData();
        }
        super.onDestroy();
    }

    @Override
    public void onNextQuestion() {
        // Skipped once the activity is destroyed, so a late callback does not touch released
        // views.
        if (!isDestroyed()) {
            runWithRootView(new ViewAction() {
                @Override
                public void onViewReady(View root) {
                    // For example, at currentIndex 4 the bar is set to 5 and question 5 loads;
                    // when 5 equals the list size, populateData shows the report instead.
                    updateProgress(mPb, currentIndex + 1);
                    populateData(currentIndex + 1);
                }
            });
        }
    }

    @Override
    public void onRetryQuestion() {
        populateData(currentIndex);
    }

    @Override
    public void onRelease() {
    }

    protected void submitAnswer(boolean isRight, int myAnswer) {
        ((SingleChoiceAnswerHelper) answerHelper).submit(isRight, this, myAnswer + 2000,
                new ActivityAnswerCallback(this, this));
    }

    private void populateData(int index) {
        // Checked before indexing, so get never receives a negative index or reads a null list.
        if (questions == null || index < 0) {
            getMessageHelper().show(R.string.notice_unexpect_error);
            return;
        }
        int qSize = questions.size();
        // One past the end means the quiz is finished, and the report is shown with null.
        if (index >= qSize) {
            Logger.warn(tag, "populateData", "index is wrong. qSize = "
                    + qSize + ", index =" + index);
            showReport(null);
            return;
        }

        // progress and currentIndex move to this index even when the checks below stop the load.
        progress.setQuestionIndex(index);
        currentIndex = index;
        currentChoice = questions.get(index);
        // Empty options stop the load with an error. currentIndex already points here, so
        // onRetryQuestion reloads this same question.
        if (com.quabevik.java.a.a.Empty.isEmpty(currentChoice.getOptions())) {
            getMessageHelper().show(R.string.notice_unexpect_error);
            Logger.warn(tag, "populateData", "no options. mChoice.id = " + currentChoice.getId());
            return;
        }
        if (!checkRightAnswer()) {
            getMessageHelper().show(R.string.notice_unexpect_error);
            return;
        }
        // finally we set the progress.
        initProgress(mPb);
        updateProgress(mPb, index);
        Logger.info(tag, "populateData", "start choice = " + currentChoice);

        // The subclass presents the question before the helper restarts, so answering begins with
        // the question shown.
        onQuestionReady();
        startAnswering();
    }

    /**
     * check it has right answer or not.
     *
     * @return return true we found right answer. otherwise return false.
     */
    private boolean checkRightAnswer() {
        QuestionItemChoice.Option myAnswer = null;
        // Only the first option marked as the answer is kept; later marked options are ignored.
        for (QuestionItemChoice.Option opt : currentChoice.getOptions()) {
            if (opt.isAnswer()) {
                myAnswer = opt;
                break;
            }
        }
        if (myAnswer == null) {
            Logger.warn(tag, "populateData", "no right answer. mChoice.id = "
                    + currentChoice.getId());
            return false;
        } else {
            rightOption = myAnswer;
            return true;
        }
    }

    private void startAnswering() {
        ((SingleChoiceAnswerHelper) answerHelper).setQuestionItemId(currentChoice.getId());
        ((SingleChoiceAnswerHelper) answerHelper).restart();
    }

    /**
     * Subclasses can override this to supply a different helper; createAnswerHelper delegates
     * here.
     */
    protected SingleChoiceAnswerHelper newAnswerHelper(String paperId,
                                                       String subPaperId, int subjectId) {
        return new SingleChoiceAnswerHelper(paperId, subPaperId, subjectId);
    }

    /**
     * Called once a question passes the checks, with currentChoice and rightOption already set.
     */
    protected abstract void onQuestionReady();
}
