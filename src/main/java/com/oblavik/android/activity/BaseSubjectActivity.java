package com.oblavik.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.oblavik.android.activity.helper.answer.BaseAnswerHelper;
import com.oblavik.android.activity.helper.level.LevelManager;
import com.oblavik.android.activity.helper.level.QuestionState;
import com.oblavik.android.activity.levelreport.LevelReportActivity;
import com.oblavik.android.api.model.QuestionData;
import com.oblavik.android.api.model.QuestionItemBase;
import com.oblavik.android.view.BackPopupDialog;

import java.util.ArrayList;

/**
 * Base of the question screens of a level. Before the layout is inflated it takes from the level
 * helper (LevelManager) the items of the current question, the position saved in the level
 * (progress) and an answer helper built for the current answer record. At the end of the
 * question it opens the level's next question or the level report; back shows the back menu
 * (continue / retry / exit).
 *
 * @param <T> the question item type
 * @param <H> the answer helper type
 */
public abstract class BaseSubjectActivity<T extends QuestionItemBase, H extends BaseAnswerHelper>
        extends BaseAnalyseActivity implements BackPopupDialog.BackMenuListener {

    /** The level helper; it also keeps the index of the item in progress. */
    protected QuestionState progress;
    /** The items of the current question. */
    protected ArrayList<T> questions;
    protected H answerHelper;
    private boolean paused;

    @Override
    @SuppressWarnings("unchecked")
    protected void preInit() {
        super.preInit();
        QuestionState helper = LevelManager.getInstance().getHelper();
        QuestionData<T> current = helper != null ? helper.getCurrentQuestion() : null;
        if (current != null) {
            progress = helper;
            questions = current.getQitem();
            answerHelper = (H) createAnswerHelper(helper.getAnswerId(), current.getId(), helper.getSubjectId());
        } else {
            // No level is open (e.g. the process was restarted): nothing to answer.
            questions = new ArrayList<>();
            answerHelper = (H) createAnswerHelper("", "", 0);
            getMessageHelper().show("关卡信息为空！");
            finish();
        }
    }

    /**
     * @param answerId   the answer record of the level
     * @param questionId the current question
     * @param type       the level type
     */
    protected abstract BaseAnswerHelper createAnswerHelper(String answerId, String questionId, int type);

    /**
     * The analytics name of the subject (suffix of the back menu's events).
     */
    public abstract String getSubjectName();

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (progress != null) {
            progress.saveState();
        }
    }

    protected boolean isPaused() {
        return paused;
    }

    /**
     * The bar counts the items of the whole level.
     */
    protected void initProgress(ProgressBar bar) {
        if (progress != null) {
            bar.setMax(progress.countAllItems());
        }
    }

    /**
     * @param index the index of the item in the current question
     */
    protected void updateProgress(ProgressBar bar, int index) {
        if (progress != null) {
            bar.setProgress(progress.countItemsBefore() + index);
        }
    }

    /**
     * The current question is done: opens the level's next question, or else the level report.
     */
    protected void showReport(Bundle data) {
        if (progress != null) {
            progress.saveState();
        }
        if (!LevelManager.getInstance().tryStartHelper(this)) {
            LevelReportActivity.launchLevelReport(this);
        }
        finish();
    }

    /**
     * Opens the talk level's report with the given extras (key_urls, key_score).
     */
    protected void showResult(Bundle data) {
        if (progress != null) {
            progress.saveState();
        }
        startActivity(new Intent(this, LevelReport_SubjectTalkAc.class).putExtras(data));
        finish();
    }

    protected void showBackPopup() {
        BackPopupDialog dialog = new BackPopupDialog(this, this);
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    /**
     * False makes back close the screen instead of showing the back menu.
     */
    protected boolean isNavigationEnabled() {
        return true;
    }

    @Override
    protected void onBackClick() {
        if (isNavigationEnabled()) {
            showBackPopup();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    /**
     * Starts the level again: a new answer record, the scores cleared and the first question
     * opened in place of this screen.
     */
    @Override
    public void onRetry() {
        LevelManager.getInstance().attachActivity(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
