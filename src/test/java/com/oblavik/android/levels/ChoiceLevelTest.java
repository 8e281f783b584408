/*
 * Plays the choice question types of the practice levels through their screens: text choice,
 * picture choice and image-sentence choice. It also covers a failed send, a screen opened with no
 * level, and a missing right picture. Each test opens a practice package by id, starts one of its
 * levels by index, taps options and waits out the screen's timed feedback, then reads the level
 * report's score. Per the comments, an item scores 100 at the first try and 60 at the second, and
 * the report shows their mean rounded to a whole number.
 */
package com.oblavik.android.levels;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.oblavik.android.R;
import com.oblavik.android.activity.SubjectImgChoiceAc;
import com.oblavik.android.activity.SubjectNew1ChoiceImgAc;
import com.oblavik.android.activity.SubjectNew2ChoiceAc;
import com.oblavik.android.activity.helper.level.LevelManager;
import com.oblavik.android.api.model.QuestionItemChoice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ChoiceLevelTest extends LevelsTest {

    /**
     * Taps a row of the text-choice option list by position; position 1 is the B of the tips'
     * right answer.
     */
    private static void choose(SubjectNew2ChoiceAc screen, int position) {
        clickRow(screen.findViewById(R.id.rv_options), position);
    }

    @Test
    public void textChoiceShowsTheRightAnswerAfterAWrongOne() throws Exception {
        SubjectNew2ChoiceAc screen = startLevel(openPractice("1"), 0, SubjectNew2ChoiceAc.class);
        assertEquals("What colour is the sky on a sunny day?", text(screen, R.id.tv_main_content));

        // Option 0 is wrong, so the screen adds its tips dialog fragment tagged error, which shows
        // the right letter and the explanation.
        choose(screen, 0);
        await(() -> screen.getSupportFragmentManager().findFragmentByTag("error") != null);
        DialogFragment tips = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("error");
        assertEquals("Right answer: B", text(tips.getDialog().getWindow().getDecorView(), R.id.tv_answer));
        assertEquals("On a sunny day the sky is blue.", text(tips.getDialog().getWindow().getDecorView(), R.id.tv_desc));
        // Continue closes the tips, and waiting for the fragment to go makes the next tap land on
        // the question again.
        click(tips.getDialog().findViewById(R.id.tv_continue));
        await(() -> screen.getSupportFragmentManager().findFragmentByTag("error") == null);

        choose(screen, 1);
        await(() -> text(screen, R.id.tv_main_content).equals("How many legs does a dog have?"));
        choose(screen, 2);
        // the level's second question opens in a new screen
        SubjectNew2ChoiceAc second = waitAndFollow(SubjectNew2ChoiceAc.class);
        assertEquals("Which one is a fruit?", text(second, R.id.tv_main_content));
        // Item scores of 60, 100 and 100 average 86.67, which the report shows as 87.
        choose(second, 0);
        // first item right at the second try (60), the others at the first (100)
        assertEquals("87", text(report(), R.id.tv_score));
    }

    /** The option as the screen draws it (its lottie tag: 1 right mark, 2 wrong mark, -1 none). */
    private static QuestionItemChoice.Option option(int item, int position) {
        // Reads the option from the level engine's current question rather than from the views, so
        // its lottie tag can be polled while the animation plays.
        QuestionItemChoice choice = (QuestionItemChoice) LevelManager.getInstance().getHelper()
                .getCurrentQuestion().getQitem().get(item);
        return choice.getOptions().get(position);
    }

    @Test
    public void pictureChoiceGivesATipForAWrongPicture() throws Exception {
        // Package 3's level index 0 is a picture choice showing one word at a time.
        SubjectNew1ChoiceImgAc screen = startLevel(openPractice("3"), 0, SubjectNew1ChoiceImgAc.class);
        assertEquals("apple", text(screen, R.id.tv_word));
        RecyclerView options = screen.findViewById(R.id.rv_options);

        clickRow(options, 0);
        // A wrong picture shows its tips text at once, before any waiting.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_tips).getVisibility());
        assertEquals("An apple is a round fruit.", text(screen, R.id.tv_tips));
        // the wrong mark plays on the banana; then the pictures take taps again
        await(() -> option(0, 0).getLottieTag() == -1);

        clickRow(options, 1);
        // the apple zooms out over the other pictures, then the next word comes
        await(() -> options.getVisibility() == View.GONE);
        await(() -> text(screen, R.id.tv_word).equals("dog"));
        // Apple at 60 and dog at 100 average to 80.
        clickRow(options, 0);
        // apple right at the second try (60), dog at the first (100)
        assertEquals("80", text(report(), R.id.tv_score));
    }

    @Test
    public void imageChoiceGivesATipForAWrongSentence() throws Exception {
        SubjectImgChoiceAc screen = startLevel(openPractice("3"), 1, SubjectImgChoiceAc.class);
        ViewGroup choices = screen.findViewById(R.id.ll_choices);
        assertEquals("It's a school.", text(choices.getChildAt(0), R.id.tv_content));
        // The tips line starts INVISIBLE, which keeps its space, rather than GONE.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_tips).getVisibility());

        click(choices.getChildAt(1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_tips).getVisibility());
        assertEquals("Children learn here every day.", text(screen, R.id.tv_tips));
        // After a wrong sentence, the choices take no taps until the feedback ends, so the test
        // waits for clickability before the right tap.
        await(() -> choices.getChildAt(0).isClickable());
        click(choices.getChildAt(0));
        // The next item's sentences are written into the same child views.
        await(() -> text(choices.getChildAt(0), R.id.tv_content).equals("It's a bank."));
        click(choices.getChildAt(1));
        // The first item right at the second try (60) and the second at the first try (100) give
        // 80.
        assertEquals("80", text(report(), R.id.tv_score));
    }

    @Test
    public void aRightAnswerThatCannotBeSentLeavesTheQuestion() throws Exception {
        SubjectNew2ChoiceAc screen = startLevel(openPractice("1"), 0, SubjectNew2ChoiceAc.class);
        // With the backend stopped, posting the right answer fails and the screen shows the toast
        // awaited below.
        backend.stop();
        choose(screen, 1);
        await(() -> "网络异常，请检查网络后重试！".equals(toast()));
        // The question stays in place: a right answer that could not be sent does not advance the
        // level.
        assertEquals("What colour is the sky on a sunny day?", text(screen, R.id.tv_main_content));
        // the options take taps again
        choose(screen, 0);
        // A wrong tap still brings up the tips, which shows the options were unlocked after the
        // failed send.
        await(() -> screen.getSupportFragmentManager().findFragmentByTag("error") != null);
    }

    @Test
    public void aChoiceScreenOpenedWithNoLevelCloses() {
        // no level is open (e.g. the process was restarted): the level engine has none
        assertNull(LevelManager.getInstance().getHelper());
        // Without a helper, the screen finishes during setup. The controller is then driven
        // through pause, stop and destroy so that teardown also runs with no level.
        ActivityController<SubjectNew2ChoiceAc> text = Robolectric.buildActivity(SubjectNew2ChoiceAc.class).setup();
        assertTrue(text.get().isFinishing());
        text.pause().stop().destroy();
        ActivityController<SubjectImgChoiceAc> image = Robolectric.buildActivity(SubjectImgChoiceAc.class).setup();
        assertTrue(image.get().isFinishing());
        image.pause().stop().destroy();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pictureChoiceGoesOnWhenTheRightPictureDoesNotLoad() throws Exception {
        // the apple's picture is missing on the server, so the right tap has no picture to zoom
        Map<String, Object> level = ((List<Map<String, Object>>) ((Map<String, Object>) ((Map<String, Object>)
                backend.store().section("level_questions")).get("default")).get("6")).get(0);
        // The level data sits under the store's level_questions section, key default, level key 6,
        // first entry. Its first item is the apple, whose option 1 is the right picture.
        Map<String, Object> apple = ((List<Map<String, Object>>) level.get("qitems")).get(0);
        ((List<Map<String, Object>>) apple.get("options")).get(1).put("image_url", "/files/levels/gone.png");
        SubjectNew1ChoiceImgAc screen = startLevel(openPractice("3"), 0, SubjectNew1ChoiceImgAc.class);
        RecyclerView options = screen.findViewById(R.id.rv_options);

        // Tapping the right picture whose image failed to load still moves on to the next word.
        clickRow(options, 1);
        await(() -> text(screen, R.id.tv_word).equals("dog"));
        // the dog's pictures take the tap
        clickRow(options, 0);
        // Both words right at the first try give 100.
        assertEquals("100", text(report(), R.id.tv_score));
    }
}
