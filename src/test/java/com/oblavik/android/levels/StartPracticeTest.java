/*
 * Checks the practice screen that lists a package's levels and the path from a tapped level to its
 * question screen. Along that path come the countdown screen, the cached audio and the level's
 * status on the server. The other tests cover a locked row, a level that fails to load, and the
 * button label, which follows how far the package has got. Each test opens the screen with
 * openPractice, which fetches the package from the home list. Each test then taps rows or the
 * button and follows the screen the app starts.
 */
package com.oblavik.android.levels;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.oblavik.android.R;
import com.oblavik.android.activity.StartLevelTipsActivity;
import com.oblavik.android.activity.StartPracticeActivity;
import com.oblavik.android.activity.Subject1SpeechAc;
import com.oblavik.android.activity.helper.level.LevelManager;
import com.oblavik.android.cache.CacheManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartPracticeTest extends LevelsTest {

    /**
     * Robolectric's shadow of the drawable gives the resource id the icon was created from, so a
     * row's state can be compared with R.drawable constants.
     */
    private static int stateIcon(RecyclerView list, int position) {
        ImageView icon = row(list, position).findViewById(R.id.iv_level_state);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aLevelOpensWithItsAudioCountdownAndScreen() throws Exception {
        // Row 1 would otherwise be locked behind row 0, as the next test shows.
        unblock("1");
        StartPracticeActivity practice = openPractice("1");
        assertEquals("Hello!", text(practice, R.id.tv_subject));
        assertEquals("Unit 1 Hello!", text(practice, R.id.tv_title));
        RecyclerView list = practice.findViewById(R.id.rv);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Read aloud", text(row(list, 1), R.id.tv_name));

        clickRow(list, 1);
        StartLevelTipsActivity tips = waitAndFollow(StartLevelTipsActivity.class);
        // Both audio files of the level are already in the cache when the countdown screen opens,
        // so the download finishes before the countdown starts.
        assertTrue(CacheManager.getInstance().hasAudio(backend.store().url("/files/levels/audio1.wav")));
        assertTrue(CacheManager.getInstance().hasAudio(backend.store().url("/files/levels/audio2.wav")));
        assertEquals("Read aloud", text(tips, R.id.tv_title));
        // The countdown starts at 3 and drops by one each second: after 1000 ms it reads 2.
        assertEquals("3", text(tips, R.id.tv_left_time));
        advance(1000);
        assertEquals("2", text(tips, R.id.tv_left_time));
        // The remaining 2000 ms make up the full 3 s countdown, but only once the answer id has
        // arrived. advance alone would not wait for the network.
        await(() -> !LevelManager.getInstance().getHelper().getAnswerId().isEmpty());
        advance(2000);
        waitAndFollow(Subject1SpeechAc.class);
        // bag("1") fetches the package again, so this reads the server's status for level index 1
        // after the level was started, not the copy on screen.
        assertEquals(1, bag("1").getLevels().get(1).getStatus());
    }

    @Test
    public void aLockedLevelIsRefusedAndContinueOpensTheCurrentOne() throws Exception {
        // No unblock: row 0 is the current level and later rows are locked.
        StartPracticeActivity practice = openPractice("1");
        assertEquals("Start practice", text(practice, R.id.bt_start_practice));
        RecyclerView list = practice.findViewById(R.id.rv);
        assertEquals(R.drawable.level_icon_doing, stateIcon(list, 0));
        assertEquals(R.drawable.level_icon_lock, stateIcon(list, 1));
        // Row 2 is locked too. The tap must only toast, and getNextStartedActivity returning null
        // shows that no screen was started.
        clickRow(list, 2);
        assertEquals("之前的关卡完成后才可进行下一关卡！", toast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // The button opens the current level (row 0), whose countdown title is "Listen and
        // choose".
        click(practice.findViewById(R.id.bt_start_practice));
        StartLevelTipsActivity tips = waitAndFollow(StartLevelTipsActivity.class);
        assertEquals("Listen and choose", text(tips, R.id.tv_title));
    }

    @Test
    public void aLevelThatCannotLoadSaysSo() throws Exception {
        StartPracticeActivity practice = openPractice("1");
        // The backend is stopped after the list has loaded, so only the level's own load fails.
        backend.stop();
        clickRow(practice.findViewById(R.id.rv), 0);
        await(() -> "启动关卡失败！请检查网络！".equals(toast()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theButtonSaysWhereThePackageStands() throws Exception {
        // Package 2 is partway through. Package 3 has every level done, and tapping its button
        // opens the first level again.
        assertEquals("Continue practice", text(openPractice("2"), R.id.bt_start_practice));
        // every level done: the package starts again from its first level
        StartPracticeActivity done = openPractice("3");
        assertEquals("Do it again", text(done, R.id.bt_start_practice));
        click(done.findViewById(R.id.bt_start_practice));
        assertEquals("Choose the picture", text(waitAndFollow(StartLevelTipsActivity.class), R.id.tv_title));
    }
}
