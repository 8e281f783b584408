/*
 * Drives the English evaluation home screen through the base class's steps. Each test first edits
 * the backend's seeded store or logs in another user, and only then calls openEvaluationHome, so
 * the screen loads the edited data. It then reads the count line, the notice dialog tagged
 * "notice", the start button's enabled state, or the next started activity. Tests that check the
 * count line first wait for it to fill in, because it fills in only after the bag reply has been
 * bound.
 */
package com.oblavik.android.evaluation;

import android.view.View;

import com.oblavik.android.MainActivity;
import com.oblavik.android.R;
import com.oblavik.android.activity.UserCenterActivity;
import com.oblavik.android.activity.simpleevaluate.EnEvaluateHomeActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EvaluationHomeTest extends EvaluationTestBase {

    @Test
    public void theDrawerOpensTheHomeAndItsBagLoads() {
        EnEvaluateHomeActivity home = openEvaluationHome();
        // The count text stays empty until the bag reply is shown, so waiting for a non-empty
        // value ties the assertions below to the loaded state.
        waitFor(() -> text(home, R.id.tv_evaluate_count).length() > 0);
        assertEquals("Grade 3 English listening and speaking test", text(home, R.id.tv_evaluate_name));
        assertEquals("Tests left: 2", text(home, R.id.tv_evaluate_count));
        assertTrue(home.findViewById(R.id.tv_evaluate_right_now).isEnabled());
    }

    @Test
    public void aPupilWithoutAGradeIsSentToChooseOne() {
        // Grade id 0 on seed user 1 is the case the home handles as no grade chosen, as the notice
        // asserted below shows.
        backend.store().user(1).gradeId = 0;
        EnEvaluateHomeActivity home = openEvaluationHome();
        View notice = notice(home);
        assertEquals("Please choose your grade first", text(notice, R.id.tv_tips));
        assertEquals("Choose grade", text(notice, R.id.tv_action));
        // Without a grade, the count line is hidden instead of showing an empty or error text.
        assertEquals(View.GONE, home.findViewById(R.id.tv_evaluate_count).getVisibility());

        // Closing the notice and then tapping start brings the same notice back, so the start
        // button checks the grade again on its own.
        notice.findViewById(R.id.iv_close).performClick();
        home.findViewById(R.id.tv_evaluate_right_now).performClick();
        notice = notice(home);
        assertEquals("Please choose your grade first", text(notice, R.id.tv_tips));
        notice.findViewById(R.id.tv_action).performClick();
        // follow asserts that the next started intent targets UserCenterActivity before building
        // it, and the home finishes behind it.
        follow(home, UserCenterActivity.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void anEvaluationInProgressSendsThePupilBackHome() throws Exception {
        // This seed phone's user has an evaluation in progress; loginAs replaces the pupil logged
        // in by setUpEvaluation.
        loginAs("13800000003");
        EnEvaluateHomeActivity home = openEvaluationHome();
        View notice = notice(home);
        assertEquals("You have a test in progress", text(notice, R.id.tv_tips));
        assertEquals("Back to home", text(notice, R.id.tv_action));
        notice.findViewById(R.id.tv_action).performClick();
        // getNextStartedActivity takes the intent the action started, and that intent's component
        // must be MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void aGradeWithoutABagShowsWhyAndCannotStart() {
        // Grade 5 has no bag in the seeded data, so the count line carries the reason and start
        // stays disabled.
        backend.store().user(1).gradeId = 5;
        EnEvaluateHomeActivity home = openEvaluationHome();
        waitFor(() -> text(home, R.id.tv_evaluate_count).length() > 0);
        assertEquals("There is no evaluation for your grade yet", text(home, R.id.tv_evaluate_count));
        assertFalse(home.findViewById(R.id.tv_evaluate_right_now).isEnabled());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aQuestionAudioThatCannotBeDownloadedStopsTheStart() {
        // Reaches into the store's evaluate section and gives the first bag's first question an
        // audio path that cannot be downloaded.
        Map<String, Object> bag = ((List<Map<String, Object>>) ((Map<String, Object>) backend.store()
                .section("evaluate")).get("bags")).get(0);
        ((List<Map<String, Object>>) bag.get("questions")).get(0).put("audio_url", "/files/evaluate/gone.wav");
        EnEvaluateHomeActivity home = openEvaluationHome();
        waitFor(() -> text(home, R.id.tv_evaluate_count).length() > 0);
        home.findViewById(R.id.tv_evaluate_right_now).performClick();
        // The failure shows only after delayed tasks run, so waitWithTimers advances the main
        // looper by 100 ms per check until the toast matches.
        waitWithTimers(() -> "Could not download the questions".equals(toastText()));
        // No activity was started, so the failed download stopped the start.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
