/*
 * Exercises the back menu of a text-choice level: continue, retry and exit, and checks that a
 * level left through exit reopens at the question where it was left. The level engine's current
 * helper, reached through LevelManager's singleton, holds the answer id of the run. Comparing that
 * id before and after each action shows whether a new answer record was started or the old one
 * resumed.
 */
package com.oblavik.android.levels;

import android.app.Dialog;

import com.oblavik.android.R;
import com.oblavik.android.activity.StartPracticeActivity;
import com.oblavik.android.activity.SubjectNew2ChoiceAc;
import com.oblavik.android.activity.helper.level.LevelManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class BackMenuTest extends LevelsTest {

    @Test
    public void backMenuContinuesRetriesAndExits() throws Exception {
        SubjectNew2ChoiceAc screen = startLevel(openPractice("1"), 0, SubjectNew2ChoiceAc.class);
        // Option 1 is the right answer to the first question, so the screen moves on to the second
        // one.
        clickRow(screen.findViewById(R.id.rv_options), 1);
        await(() -> text(screen, R.id.tv_main_content).equals("How many legs does a dog have?"));
        // Kept to compare against the helper's answer id after retry or reopening.
        String answerId = LevelManager.getInstance().getHelper().getAnswerId();

        Dialog menu = backMenu(screen);
        click(menu.findViewById(R.id.bt_continue));
        // Continue only dismisses the menu, and the screen keeps running.
        assertFalse(menu.isShowing());
        assertFalse(screen.isFinishing());

        // retry: a new answer record, and the level's first question again in a new screen
        click(backMenu(screen).findViewById(R.id.bt_retry));
        // Retry starts a fresh screen of the same class and finishes the old one.
        SubjectNew2ChoiceAc again = waitAndFollow(SubjectNew2ChoiceAc.class);
        assertTrue(screen.isFinishing());
        assertNotEquals(answerId, LevelManager.getInstance().getHelper().getAnswerId());
        assertEquals("What colour is the sky on a sunny day?", text(again, R.id.tv_main_content));

        click(backMenu(again).findViewById(R.id.bt_exit));
        assertTrue(again.isFinishing());
    }

    @Test
    public void aLevelLeftMidwayOpensWhereItWasLeft() throws Exception {
        StartPracticeActivity practice = openPractice("1");
        SubjectNew2ChoiceAc screen = startLevel(practice, 0, SubjectNew2ChoiceAc.class);
        clickRow(screen.findViewById(R.id.rv_options), 1);
        await(() -> text(screen, R.id.tv_main_content).equals("How many legs does a dog have?"));
        String answerId = LevelManager.getInstance().getHelper().getAnswerId();
        click(backMenu(screen).findViewById(R.id.bt_exit));
        // The exited screen is closed before the level is started again from the same practice
        // screen.
        closeFinished(screen);

        SubjectNew2ChoiceAc again = startLevel(practice, 0, SubjectNew2ChoiceAc.class);
        assertEquals("How many legs does a dog have?", text(again, R.id.tv_main_content));
        // The answer id is unchanged: reopening resumed the earlier answer record instead of
        // creating a new one.
        assertEquals(answerId, LevelManager.getInstance().getHelper().getAnswerId());
    }
}
