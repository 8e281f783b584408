package com.oblavik.android.evaluation;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.oblavik.android.R;
import com.oblavik.android.activity.simpleevaluate.EvaluateEndActivity;
import com.oblavik.android.activity.simpleevaluate.EvaluateStartActivity;
import com.oblavik.android.api.interfaces.ApiEvaluateQuestion;
import com.oblavik.android.api.interfaces.ApiEvaluateResolve;
import com.oblavik.android.api.model.new_evaluate.EvaluateInfoData;
import com.oblavik.android.api.model.resolve.AnswerCard;
import com.oblavik.android.api.model.resolve.AnswerCardItem;
import com.oblavik.android.evaluate.activity.EvaluateActivity;
import com.oblavik.android.evaluate.fragment.EvaluateChoiceImage;
import com.oblavik.android.evaluate.fragment.EvaluateRepeat;
import com.oblavik.android.evaluate.fragment.EvaluateTextChoice;
import com.oblavik.lib.network.RetrofitHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EvaluateActivityTest extends EvaluationTestBase {

    @Test
    public void startedWithTheEvaluationItRunsItsQuestionPagesAndPostsTheAnswers() throws Exception {
        backend.store().user(1).gradeId = 2;
        microphone(500);
        prepareSpeechEngine();
        // Its caller hands over the evaluation the stand-in serves (metricbag's data).
        String body = RetrofitHelper.create(ApiEvaluateQuestion.class).getEvaluateQuestions().execute().body().string();
        EvaluateInfoData info = new Gson().fromJson(new JSONObject(body).getJSONObject("data").toString(),
                EvaluateInfoData.class);
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class,
                new Intent(app, EvaluateActivity.class).putExtra("key_evaluate_info_data", info)).setup().get();

        // The countdown screen comes first; going on from it (result 2) shows the question pages.
        Intent start = shadowOf(evaluate).getNextStartedActivity();
        assertEquals(EvaluateStartActivity.class.getName(), start.getComponent().getClassName());
        shadowOf(evaluate).receiveResult(start, 2, null);
        waitFor(() -> "1".equals(text(evaluate, R.id.tv_progress)));
        assertEquals("3", text(evaluate, R.id.tv_max));

        EvaluateChoiceImage image = page(evaluate, EvaluateChoiceImage.class);
        assertEquals("Listen and choose: which one is a dog?", text(image.getView(), R.id.tv_content));
        ((RecyclerView) image.getView().findViewById(R.id.rv)).getChildAt(1).performClick();
        waitWithTimers(() -> "2".equals(text(evaluate, R.id.tv_progress)));

        EvaluateTextChoice choice = page(evaluate, EvaluateTextChoice.class);
        RecyclerView options = choice.getView().findViewById(R.id.rv_options);
        assertEquals("an", text(options.getChildAt(1), R.id.tv_texts));
        options.getChildAt(1).performClick();
        waitWithTimers(() -> "3".equals(text(evaluate, R.id.tv_progress)));

        EvaluateRepeat word = page(evaluate, EvaluateRepeat.EvaluateWordRepeat.class);
        word.getView().findViewById(R.id.iv_recording).performClick();
        waitWithTimers(() -> word.getView().findViewById(R.id.fl_replay).isShown());
        word.getView().findViewById(R.id.tv_next_question).performClick();

        EvaluateEndActivity end = awaitNext(evaluate, EvaluateEndActivity.class);
        assertEquals("R1001", end.getIntent().getStringExtra("key_report_id"));
        assertTrue(evaluate.isFinishing());
        List<Integer> states = new ArrayList<>();
        for (AnswerCard card : RetrofitHelper.create(ApiEvaluateResolve.class).getEvaluateReport("R1001")
                .execute().body().getData().getAnswerCards()) {
            for (AnswerCardItem item : card.getAnswers()) {
                states.add(item.getState());
            }
        }
        assertEquals("[1, 1, 1]", states.toString());
    }

    /** The question page of this class the pager shows. */
    private static <T extends Fragment> T page(EvaluateActivity evaluate, Class<T> cls) {
        for (Fragment fragment : evaluate.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment) && fragment.getView() != null && fragment.getView().isShown()) {
                return cls.cast(fragment);
            }
        }
        assertFalse("the pager shows a " + cls.getSimpleName(), true);
        return null;
    }
}
