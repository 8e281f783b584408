package com.oblavik.android.evaluation;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.oblavik.android.R;
import com.oblavik.android.activity.simpleevaluate.AudioAnswerActivity;
import com.oblavik.android.activity.simpleevaluate.AudioSingleSelectActivity;
import com.oblavik.android.activity.simpleevaluate.EnEvaluateHomeActivity;
import com.oblavik.android.activity.simpleevaluate.EvaluateEndActivity;
import com.oblavik.android.activity.simpleevaluate.EvaluateStartActivity;
import com.oblavik.android.activity.simpleevaluate.EvaluateTipsActivity;
import com.oblavik.android.activity.simpleevaluate.RepeatActivity;
import com.oblavik.android.activity.simpleevaluate.SelectImageActivity;
import com.oblavik.android.activity.simpleevaluate.SingleSelectActivity;
import com.oblavik.android.activity.simpleevaluate.WarmUpEndActivity;
import com.oblavik.android.api.interfaces.ApiEvaluateResolve;
import com.oblavik.android.api.model.resolve.AnswerCard;
import com.oblavik.android.api.model.resolve.AnswerCardItem;
import com.oblavik.lib.network.RetrofitHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EvaluationFlowTest extends EvaluationTestBase {

    @Test
    public void aWholeEvaluationPostsTheAnswersAndShowsTheReport() throws Exception {
        microphone(500);
        EnEvaluateHomeActivity home = openEvaluationHome();
        waitFor(() -> text(home, R.id.tv_evaluate_count).length() > 0);
        home.findViewById(R.id.iv_tips).performClick();
        assertEquals("Find a quiet place before you start", text(notice(home), R.id.tv_tips));
        notice(home).findViewById(R.id.iv_close).performClick();

        home.findViewById(R.id.tv_evaluate_right_now).performClick();
        EvaluateStartActivity start = awaitNext(home, EvaluateStartActivity.class);
        assertEquals("The warm-up starts now", text(start, R.id.tv_msg));
        EvaluateTipsActivity tips = awaitNext(start, EvaluateTipsActivity.class);
        assertEquals("Listen and choose the right picture", text(tips, R.id.tv_main_desc));
        SelectImageActivity warmUp1 = awaitNext(tips, SelectImageActivity.class);
        pick(warmUp1, R.id.rv, 0);
        RepeatActivity warmUp2 = awaitNext(awaitNext(warmUp1, EvaluateTipsActivity.class), RepeatActivity.class);
        // Its prompt is ready, not played: the warm-up shows where to speak.
        waitFor(() -> warmUp2.findViewById(R.id.iv_speak_loud).getVisibility() == View.VISIBLE);
        warmUp2.findViewById(R.id.iv_recording).performClick();
        start = awaitNext(awaitNext(warmUp2, WarmUpEndActivity.class), EvaluateStartActivity.class);
        assertEquals("The test starts now", text(start, R.id.tv_msg));

        SelectImageActivity image = awaitNext(start, SelectImageActivity.class);
        assertEquals("Listen and choose: which one is an apple?", text(image, R.id.tv_content));
        pick(image, R.id.rv, 0);
        SingleSelectActivity single = awaitNext(image, SingleSelectActivity.class);
        assertEquals("is", text(((ViewGroup) single.findViewById(R.id.rv_options)).getChildAt(1), R.id.tv_texts));
        pick(single, R.id.rv_options, 1);
        RepeatActivity paragraph = awaitNext(single, RepeatActivity.class);
        paragraph.findViewById(R.id.iv_recording).performClick();
        RepeatActivity word = awaitNext(paragraph, RepeatActivity.class);
        word.findViewById(R.id.iv_recording).performClick();
        AudioSingleSelectActivity listening = awaitNext(word, AudioSingleSelectActivity.class);
        assertEquals("1/2", text(listening, R.id.tv_sub_progress));
        pick(listening, R.id.rv_options, 0);
        AudioAnswerActivity spoken = awaitNext(listening, AudioAnswerActivity.class);
        spoken.findViewById(R.id.vg_recording).performClick();
        EvaluateEndActivity end = awaitNext(spoken, EvaluateEndActivity.class);

        WebView web = end.findViewById(R.id.web);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("report_id=R1001&"));
        // The stand-in scored what was posted: the choices and the spoken answers.
        Map<String, Integer> states = new HashMap<>();
        for (AnswerCard card : RetrofitHelper.create(ApiEvaluateResolve.class).getEvaluateReport("R1001")
                .execute().body().getData().getAnswerCards()) {
            for (AnswerCardItem item : card.getAnswers()) {
                states.put(item.getId(), item.getState());
            }
        }
        assertEquals(Integer.valueOf(1), states.get("q3011"));
        assertEquals(Integer.valueOf(3), states.get("q3012"));
        assertEquals(Integer.valueOf(1), states.get("q3014"));
        assertEquals(Integer.valueOf(1), states.get("q30151"));
        assertEquals(Integer.valueOf(1), states.get("q30152"));
    }

    @Test
    public void skippingTheWarmUpGoesStraightToTheTest() {
        EvaluateStartActivity warmUp = startEvaluation();
        assertEquals(View.VISIBLE, warmUp.findViewById(R.id.tv_pass).getVisibility());
        warmUp.findViewById(R.id.tv_pass).performClick();
        EvaluateStartActivity test = follow(warmUp, EvaluateStartActivity.class);
        assertEquals("The test starts now", text(test, R.id.tv_msg));
        assertEquals(View.GONE, test.findViewById(R.id.tv_pass).getVisibility());
        awaitNext(test, SelectImageActivity.class);
    }

    @Test
    public void aPromptCanBeHeardTwiceOnly() {
        EvaluateStartActivity warmUp = startEvaluation();
        warmUp.findViewById(R.id.tv_pass).performClick();
        SelectImageActivity image = awaitNext(follow(warmUp, EvaluateStartActivity.class), SelectImageActivity.class);
        View audio = image.findViewById(R.id.tv_audios);
        advance(2100);
        assertTrue(audio.isEnabled());
        audio.performClick();
        advance(2100);
        assertFalse(audio.isEnabled());
    }

    @Test
    public void leavingAQuestionAsksFirst() {
        SelectImageActivity question = awaitNext(awaitNext(startEvaluation(), EvaluateTipsActivity.class),
                SelectImageActivity.class);
        question.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.bt_continue).performClick();
        waitFor(() -> !exit.isShowing());
        assertFalse(question.isFinishing());

        question.onBackPressed();
        waitFor(exit::isShowing);
        exit.findViewById(R.id.bt_exit).performClick();
        assertTrue(question.isFinishing());
    }

    @Test
    public void silenceIsRefusedAndAFailedPostOfTheAnswersIsReported() {
        backend.store().user(1).gradeId = 4;
        SingleSelectActivity single = awaitNext(startEvaluation(), SingleSelectActivity.class);
        pick(single, R.id.rv_options, 1);
        RepeatActivity paragraph = awaitNext(single, RepeatActivity.class);
        microphone(0);
        paragraph.findViewById(R.id.iv_recording).performClick();
        waitWithTimers(() -> "录音时间有点短哦，请再试一次吧".equals(toastText()));
        assertEquals(View.VISIBLE, paragraph.findViewById(R.id.vg_recording).getVisibility());
        assertNull(shadowOf(paragraph).getNextStartedActivity());

        microphone(2000);
        paragraph.findViewById(R.id.iv_recording).performClick();
        AudioSingleSelectActivity listening = awaitNext(paragraph, AudioSingleSelectActivity.class);
        assertEquals(View.GONE, listening.findViewById(R.id.tv_sub_progress).getVisibility());
        backend.stop();
        pick(listening, R.id.rv_options, 0);
        awaitNext(listening, EvaluateEndActivity.class);
        waitWithTimers(() -> "获取报告失败，请检查网络！".equals(toastText()));
    }

    /** The pupil opens the evaluation home and taps start; the countdown screen opens. */
    private EvaluateStartActivity startEvaluation() {
        EnEvaluateHomeActivity home = openEvaluationHome();
        waitFor(() -> text(home, R.id.tv_evaluate_count).length() > 0);
        home.findViewById(R.id.tv_evaluate_right_now).performClick();
        return awaitNext(home, EvaluateStartActivity.class);
    }
}
