/*
 * Runs EvaluateActivity, which shows questions as fragments and starts separate screens between
 * its stages. startEvaluate fetches the evaluation through ApiEvaluateQuestion, parses its data
 * object into EvaluateInfoData and passes it as the key_evaluate_info_data extra. runFor plays
 * each started screen to its end and hands its result back with receiveResult, as Android would.
 * page waits for a shown fragment of a given class. Two tests edit the grade-4 bag before
 * starting, to cover a listening question with no sub-questions and an unknown question type.
 */
package com.oblavik.android.evaluation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.oblavik.android.R;
import com.oblavik.android.api.interfaces.ApiEvaluateQuestion;
import com.oblavik.android.api.model.new_evaluate.EvaluateInfoData;
import com.oblavik.android.evaluate.activity.EvaluateActivity;
import com.oblavik.android.evaluate.activity.EvaluateStartActivity;
import com.oblavik.android.evaluate.activity.EvaluateTipsActivity;
import com.oblavik.android.evaluate.activity.WarmUpEndActivity;
import com.oblavik.android.evaluate.fragment.EvaluateChoiceImage;
import com.oblavik.android.evaluate.fragment.EvaluateListening;
import com.oblavik.android.evaluate.fragment.EvaluateRepeat;
import com.oblavik.android.evaluate.fragment.EvaluateTextChoice;
import com.oblavik.android.evaluate.fragment.SubListeningAudioChoice;
import com.oblavik.android.evaluate.fragment.SubListeningTextChoice;
import com.oblavik.lib.network.RetrofitHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EvaluateActivityTest extends EvaluationTestBase {

    @Test
    public void itRunsItsOwnScreensAndPagesUpToTheRefusedSpokenAnswer() throws Exception {
        // Grade 4 makes the fetched evaluation the grade-4 one, whose questions the later checks
        // name.
        backend.store().user(1).gradeId = 4;
        allowRecording();
        EvaluateActivity evaluate = startEvaluate();
        // The warm-up comes first: a start screen, one text choice, WarmUpEndActivity, then a
        // second start screen for the test itself.
        assertEquals("The warm-up starts now", text(runFor(evaluate, EvaluateStartActivity.class), R.id.tv_msg));
        choose(page(evaluate.getSupportFragmentManager(), EvaluateTextChoice.class).getView(), R.id.rv_options, 0);
        runFor(evaluate, WarmUpEndActivity.class);
        assertEquals("The test starts now", text(runFor(evaluate, EvaluateStartActivity.class), R.id.tv_msg));
        // tv_max holds the test's question count, 3 here, while tv_progress counts up from 1 as
        // answers are taken.
        assertEquals("3", text(evaluate, R.id.tv_max));

        View choice = page(evaluate.getSupportFragmentManager(), EvaluateTextChoice.class).getView();
        assertEquals("There ___ three books on the desk.", text(choice, R.id.tv_main_content));
        choose(choice, R.id.rv_options, 1);
        // The page changes some time after the tap, so the test waits for tv_progress to read 2
        // rather than checking at once.
        waitWithTimers(() -> "2".equals(text(evaluate, R.id.tv_progress)));
        // The listening question holds one child fragment per sub-question, so its pages are found
        // through its child FragmentManager.
        FragmentManager listening = page(evaluate.getSupportFragmentManager(), EvaluateListening.class)
                .getChildFragmentManager();
        choose(page(listening, SubListeningTextChoice.class).getView(), R.id.rv_options, 0);
        waitWithTimers(() -> "3".equals(text(evaluate, R.id.tv_progress)));
        View spoken = page(listening, SubListeningAudioChoice.class).getView();
        assertEquals("What colour are the apples? Say the answer.", text(spoken, R.id.tv_subject_name));
        spoken.findViewById(R.id.iv_recording).performClick();
        // The tap shows vg_recording; the refusal then shows in tv_toast, nothing is started, and
        // assertNothingPosted ends the check.
        waitWithTimers(() -> spoken.findViewById(R.id.vg_recording).isShown());
        assertEquals(REFUSED, text(spoken, R.id.tv_toast));
        assertNull(shadowOf(evaluate).getNextStartedActivity());
        assertNothingPosted();

        // Back opens an exit dialog; bt_continue closes it and leaves the evaluation running.
        evaluate.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.bt_continue).performClick();
        assertFalse(exit.isShowing());
        assertFalse(evaluate.isFinishing());
    }

    @Test
    public void theWarmUpTipsComeFirstTheSpokenWordIsRefusedAndTheWarmUpCanBeLeft() throws Exception {
        allowRecording();
        EvaluateActivity evaluate = startEvaluate();
        // Without the grade change this user's warm-up opens with a tips screen, a picture choice
        // and then a word repeat.
        runFor(evaluate, EvaluateStartActivity.class);
        assertEquals("Listen and choose the right picture",
                text(runFor(evaluate, EvaluateTipsActivity.class), R.id.tv_main_desc));
        View image = page(evaluate.getSupportFragmentManager(), EvaluateChoiceImage.class).getView();
        assertEquals("Listen and choose: which one is a cat?", text(image, R.id.tv_content));
        choose(image, R.id.rv, 0);
        waitWithTimers(() -> "2".equals(text(evaluate, R.id.tv_progress)));

        View word = page(evaluate.getSupportFragmentManager(), EvaluateRepeat.EvaluateWordRepeat.class).getView();
        word.findViewById(R.id.iv_recording).performClick();
        waitWithTimers(() -> word.findViewById(R.id.vg_recording).isShown());
        assertEquals(REFUSED, text(word, R.id.tv_toast));
        assertNull(shadowOf(evaluate).getNextStartedActivity());
        assertNothingPosted();

        // tv_jump leaves the warm-up for the test's start screen, which is only awaited, not run,
        // since the test ends there.
        evaluate.findViewById(R.id.tv_jump).performClick();
        assertEquals("The test starts now", text(awaitNext(evaluate, EvaluateStartActivity.class), R.id.tv_msg));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aListeningQuestionWithoutSubQuestionsStillShowsTheTestPage() throws Exception {
        // The listening question, second in the bag, loses its sub-questions before startEvaluate
        // fetches the evaluation.
        backend.store().user(1).gradeId = 4;
        ((List<Map<String, Object>>) grade4Bag().get("questions")).get(1).put("sub_questions", new ArrayList<>());
        EvaluateActivity evaluate = startEvaluate();
        runFor(evaluate, EvaluateStartActivity.class);
        evaluate.findViewById(R.id.tv_jump).performClick();
        assertEquals("The test starts now", text(runFor(evaluate, EvaluateStartActivity.class), R.id.tv_msg));
        View choice = page(evaluate.getSupportFragmentManager(), EvaluateTextChoice.class).getView();
        assertEquals("There ___ three books on the desk.", text(choice, R.id.tv_main_content));
        assertEquals("1", text(evaluate, R.id.tv_progress));
        // Compared with 3 in the first test, tv_max drops to 1 here, and the activity keeps
        // running.
        assertEquals("1", text(evaluate, R.id.tv_max));
        assertFalse(evaluate.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aQuestionOfATypeTheAppDoesNotKnowClosesTheScreenAtOnce() throws Exception {
        // Type 1999 on the first question makes the activity toast and finish during setup, before
        // starting any screen.
        backend.store().user(1).gradeId = 4;
        ((List<Map<String, Object>>) grade4Bag().get("questions")).get(0).put("type", 1999);
        EvaluateActivity evaluate = startEvaluate();
        assertEquals("题型解析失败，请升级App后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(evaluate.isFinishing());
        assertNull(shadowOf(evaluate).getNextStartedActivity());
    }

    /** The stand-in's evaluation of grade 4. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> grade4Bag() {
        // Looks up the bag with id m401 in the backend's evaluate section; tests edit the map it
        // returns before calling startEvaluate.
        for (Map<String, Object> bag : (List<Map<String, Object>>) ((Map<String, Object>) backend.store()
                .section("evaluate")).get("bags")) {
            if ("m401".equals(bag.get("id"))) {
                return bag;
            }
        }
        // Throws instead of returning null, so a missing bag fails at this line.
        throw new AssertionError("no grade 4 evaluation");
    }

    /** Starts EvaluateActivity as its callers do, with the evaluation the stand-in serves (metricbag's data). */
    private EvaluateActivity startEvaluate() throws Exception {
        // execute() runs the call synchronously; the raw body is read as a string so that only its
        // data object goes to Gson.
        String body = RetrofitHelper.create(ApiEvaluateQuestion.class).getEvaluateQuestions().execute().body().string();
        EvaluateInfoData info = new Gson().fromJson(new JSONObject(body).getJSONObject("data").toString(),
                EvaluateInfoData.class);
        return Robolectric.buildActivity(EvaluateActivity.class,
                new Intent(app, EvaluateActivity.class).putExtra("key_evaluate_info_data", info)).setup().get();
    }

    /** Starts the screen the evaluation opened, lets it run out and hands its result back, as Android does. */
    private <T extends Activity> T runFor(EvaluateActivity evaluate, Class<T> cls) {
        // The screen finishes by itself once its timers run; its result code and intent are then
        // handed to the evaluation, with the screen's own intent as the request.
        T screen = awaitNext(evaluate, cls);
        waitWithTimers(screen::isFinishing);
        shadowOf(evaluate).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        return screen;
    }

    /** Taps the option at this position of a question page's option list. */
    private static void choose(View page, int listId, int position) {
        ((RecyclerView) page.findViewById(listId)).getChildAt(position).performClick();
    }

    /** The question page of this class that is shown. */
    private static <T extends Fragment> T page(FragmentManager manager, Class<T> cls) {
        // Polls until a fragment of the class is attached with a shown view, then looks it up once
        // more to return it.
        waitWithTimers(() -> find(manager, cls) != null);
        return find(manager, cls);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> cls) {
        for (Fragment fragment : manager.getFragments()) {
            // isShown filters out pages the manager still holds but does not show, so the current
            // question is the one returned.
            if (cls.isInstance(fragment) && fragment.getView() != null && fragment.getView().isShown()) {
                return cls.cast(fragment);
            }
        }
        return null;
    }
}
