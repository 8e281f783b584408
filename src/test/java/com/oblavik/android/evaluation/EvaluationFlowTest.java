/*
 * Follows the activity-based evaluation, in which each question is an activity started by the one
 * before. Tests enter at EnEvaluateHomeActivity, step from screen to screen with awaitNext and
 * follow, and answer with pick. They check the warm-up, skipping it, a refused spoken answer, a
 * prompt that plays at most twice, the exit dialog, and a finished evaluation's report and record.
 * startEvaluation is the shared entry: it waits for the home screen's count, then taps start.
 */
package com.oblavik.android.evaluation;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.oblavik.android.R;
import com.oblavik.android.activity.simpleevaluate.AudioAnswerActivity;
import com.oblavik.android.activity.simpleevaluate.AudioSingleSelectActivity;
import com.oblavik.android.activity.simpleevaluate.EnEvaluateHomeActivity;
import com.oblavik.android.activity.simpleevaluate.EnEvaluateRecordActivity;
import com.oblavik.android.activity.simpleevaluate.EvaluateEndActivity;
import com.oblavik.android.activity.simpleevaluate.EvaluateStartActivity;
import com.oblavik.android.activity.simpleevaluate.EvaluateTipsActivity;
import com.oblavik.android.activity.simpleevaluate.RepeatActivity;
import com.oblavik.android.activity.simpleevaluate.SelectImageActivity;
import com.oblavik.android.activity.simpleevaluate.SingleSelectActivity;
import com.oblavik.android.activity.simpleevaluate.WarmUpEndActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EvaluationFlowTest extends EvaluationTestBase {

    @Test
    public void anEvaluationGoesThroughItsChoicesAndEndsAtTheRefusedSpokenAnswer() throws Exception {
        backend.store().user(1).gradeId = 4;
        allowRecording();
        EnEvaluateHomeActivity home = openEvaluationHome();
        // Waiting for the count text keeps any tap from coming before the home screen has its
        // data.
        waitFor(() -> text(home, R.id.tv_evaluate_count).length() > 0);
        // iv_tips opens a notice; its text is read, and iv_close shuts it before start is tapped.
        home.findViewById(R.id.iv_tips).performClick();
        assertEquals("Find a quiet place before you start", text(notice(home), R.id.tv_tips));
        notice(home).findViewById(R.id.iv_close).performClick();

        home.findViewById(R.id.tv_evaluate_right_now).performClick();
        EvaluateStartActivity start = awaitNext(home, EvaluateStartActivity.class);
        assertEquals("The warm-up starts now", text(start, R.id.tv_msg));
        SingleSelectActivity warmUp = awaitNext(start, SingleSelectActivity.class);
        pick(warmUp, R.id.rv_options, 0);
        // The warm-up's one question leads to WarmUpEndActivity, which opens a second
        // EvaluateStartActivity for the test itself.
        start = awaitNext(awaitNext(warmUp, WarmUpEndActivity.class), EvaluateStartActivity.class);
        assertEquals("The test starts now", text(start, R.id.tv_msg));

        SingleSelectActivity single = awaitNext(start, SingleSelectActivity.class);
        // Row 1 reads "are"; picking it answers the sentence question.
        assertEquals("are", text(((ViewGroup) single.findViewById(R.id.rv_options)).getChildAt(1), R.id.tv_texts));
        pick(single, R.id.rv_options, 1);
        AudioSingleSelectActivity listening = awaitNext(single, AudioSingleSelectActivity.class);
        // 1/2 marks the first of this listening question's two sub-questions.
        assertEquals("1/2", text(listening, R.id.tv_sub_progress));
        pick(listening, R.id.rv_options, 0);
        AudioAnswerActivity spoken = awaitNext(listening, AudioAnswerActivity.class);
        assertEquals("What colour are the apples? Say the answer.", text(spoken, R.id.tv_subject_name));
        // The refusal shows as a REFUSED toast, vg_recording stays visible, nothing is started and
        // nothing is posted.
        spoken.findViewById(R.id.vg_recording).performClick();
        waitWithTimers(() -> REFUSED.equals(toastText()));
        assertEquals(View.VISIBLE, spoken.findViewById(R.id.vg_recording).getVisibility());
        assertNull(shadowOf(spoken).getNextStartedActivity());
        assertNothingPosted();

        // Back and then bt_exit finish the question screen.
        spoken.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_exit).performClick();
        assertTrue(spoken.isFinishing());
    }

    @Test
    public void aChoiceOnlyEvaluationEndsWithItsReportAndRecord() throws Exception {
        // This user's choice-only evaluation has no warm-up, so the first start screen already
        // says the test starts.
        loginAs("13800000005");
        EvaluateStartActivity start = startEvaluation();
        assertEquals("The test starts now", text(start, R.id.tv_msg));
        SelectImageActivity image = awaitNext(start, SelectImageActivity.class);
        pick(image, R.id.rv, 0);
        SingleSelectActivity single = awaitNext(image, SingleSelectActivity.class);
        pick(single, R.id.rv_options, 1);
        EvaluateEndActivity end = awaitNext(single, EvaluateEndActivity.class);
        WebView web = end.findViewById(R.id.web);
        waitWithTimers(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The trailing & keeps R1001 from matching the start of a longer report id.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("report_id=R1001&"));

        // the picture wrong (40 points), the sentence right (30): 30 of 70
        EnEvaluateHomeActivity home = openEvaluationHome();
        waitFor(() -> text(home, R.id.tv_evaluate_count).length() > 0);
        // The finished evaluation leaves the count at 2.
        assertEquals("Tests left: 2", text(home, R.id.tv_evaluate_count));
        home.findViewById(R.id.tv_look_evaluate_record).performClick();
        RecyclerView records = follow(home, EnEvaluateRecordActivity.class).findViewById(R.id.rv);
        waitFor(() -> records.getChildCount() > 0);
        assertEquals(1, records.getChildCount());
        // The 30 of 70 points scaled to 100 and rounded: 30 / 70 × 100 ≈ 42.86, shown as 43.
        assertEquals("43", text(records.getChildAt(0), R.id.tv_score));
    }

    @Test
    public void theWarmUpShowsWhereToSpeakTheEngineRefusesAndTheWarmUpCanBeSkipped() throws Exception {
        allowRecording();
        // Without loginAs this runs as the default user, whose evaluation opens its warm-up with a
        // tips screen.
        EvaluateTipsActivity tips = awaitNext(startEvaluation(), EvaluateTipsActivity.class);
        assertEquals("Listen and choose the right picture", text(tips, R.id.tv_main_desc));
        SelectImageActivity image = awaitNext(tips, SelectImageActivity.class);
        pick(image, R.id.rv, 0);
        // After the picture choice a second tips screen opens before the repeat question.
        RepeatActivity repeat = awaitNext(awaitNext(image, EvaluateTipsActivity.class), RepeatActivity.class);
        // Its prompt is ready, not played: the warm-up shows where to speak.
        waitFor(() -> repeat.findViewById(R.id.iv_speak_loud).getVisibility() == View.VISIBLE);
        repeat.findViewById(R.id.iv_recording).performClick();
        waitWithTimers(() -> REFUSED.equals(toastText()));
        assertEquals(View.VISIBLE, repeat.findViewById(R.id.vg_recording).getVisibility());
        assertNull(shadowOf(repeat).getNextStartedActivity());
        assertNothingPosted();

        // tv_right_text leaves the warm-up for the test's start screen.
        repeat.findViewById(R.id.tv_right_text).performClick();
        assertEquals("The test starts now", text(follow(repeat, EvaluateStartActivity.class), R.id.tv_msg));
    }

    @Test
    public void skippingTheWarmUpGoesStraightToTheTest() {
        EvaluateStartActivity warmUp = startEvaluation();
        // tv_pass shows only on the warm-up's start screen; the test's own start screen hides it.
        assertEquals(View.VISIBLE, warmUp.findViewById(R.id.tv_pass).getVisibility());
        warmUp.findViewById(R.id.tv_pass).performClick();
        EvaluateStartActivity test = follow(warmUp, EvaluateStartActivity.class);
        assertEquals("The test starts now", text(test, R.id.tv_msg));
        assertEquals(View.GONE, test.findViewById(R.id.tv_pass).getVisibility());
        // With the warm-up skipped, the test opens on a picture choice.
        awaitNext(test, SelectImageActivity.class);
    }

    @Test
    public void aPromptCanBeHeardTwiceOnly() {
        EvaluateStartActivity warmUp = startEvaluation();
        warmUp.findViewById(R.id.tv_pass).performClick();
        SelectImageActivity image = awaitNext(follow(warmUp, EvaluateStartActivity.class), SelectImageActivity.class);
        View audio = image.findViewById(R.id.tv_audios);
        // The clock moves 2100 ms each time; after the first playing tv_audios is enabled for one
        // more, and after that second one it stays disabled.
        advance(2100);
        assertTrue(audio.isEnabled());
        audio.performClick();
        advance(2100);
        assertFalse(audio.isEnabled());
    }

    @Test
    public void leavingAQuestionAsksFirst() {
        // A tips screen comes first and leads to the picture question.
        SelectImageActivity question = awaitNext(awaitNext(startEvaluation(), EvaluateTipsActivity.class),
                SelectImageActivity.class);
        question.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.bt_continue).performClick();
        // bt_continue closes the dialog and the question stays; a second back reopens it, and
        // bt_exit finishes the screen.
        waitFor(() -> !exit.isShowing());
        assertFalse(question.isFinishing());

        question.onBackPressed();
        waitFor(exit::isShowing);
        exit.findViewById(R.id.bt_exit).performClick();
        assertTrue(question.isFinishing());
    }

    /** The pupil opens the evaluation home and taps start; the countdown screen opens. */
    private EvaluateStartActivity startEvaluation() {
        EnEvaluateHomeActivity home = openEvaluationHome();
        waitFor(() -> text(home, R.id.tv_evaluate_count).length() > 0);
        home.findViewById(R.id.tv_evaluate_right_now).performClick();
        return awaitNext(home, EvaluateStartActivity.class);
    }
}
