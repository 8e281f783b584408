/*
 * Runs each kind of speaking level as far as the speech engine's refusal, and checks the
 * permission prompts that recording depends on. Each refusal test prepares the speech engine,
 * opens a package's practice screen, starts the level at a row position and reads the first line
 * that level shows. It then taps record and expects the attempt's score to stay 0. unblock is
 * called before startLevel whenever the row it taps is not the package's current level. The
 * permission test skips the speech engine and denies one permission at a time on the same screen.
 */
package com.oblavik.android.levels;

import android.Manifest;

import com.oblavik.android.R;
import com.oblavik.android.activity.Subject1SpeechAc;
import com.oblavik.android.activity.Subject3TalkAc;
import com.oblavik.android.activity.SubjectBlanksAc;
import com.oblavik.android.activity.SubjectRepeatAc;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SpeechLevelTest extends LevelsTest {

    @Test
    public void readAloudEndsAtTheEnginesRefusal() throws Exception {
        // Without this, row 1 of package 1 comes after the current level, so tapping it only shows
        // a toast and nothing opens.
        unblock("1");
        prepareSpeechEngine();
        // Row 1 of package 1 is the read-aloud level; row(...) scrolls the sentence list so its
        // first holder is laid out before its text is read.
        Subject1SpeechAc screen = startLevel(openPractice("1"), 1, Subject1SpeechAc.class);
        assertEquals("Good morning, teacher.", text(row(screen.findViewById(R.id.rv), 0), R.id.speech_tv));
        // Score 0: nothing in this level was answered before the refusal, so the report has
        // nothing to score.
        recordIsRefused(screen, screen.findViewById(R.id.iv_recording), 0);
    }

    @Test
    public void spokenBlanksEndAtTheEnginesRefusal() throws Exception {
        unblock("1");
        prepareSpeechEngine();
        SubjectBlanksAc screen = startLevel(openPractice("1"), 2, SubjectBlanksAc.class);
        assertEquals("这是我的书包。", text(row(screen.findViewById(R.id.rv), 0), R.id.tv_ch));
        recordIsRefused(screen, screen.findViewById(R.id.iv_recording), 0);
    }

    @Test
    public void talkEndsAtTheEnginesRefusal() throws Exception {
        // No unblock here: the test starts package 2's row 0 as it stands.
        prepareSpeechEngine();
        Subject3TalkAc screen = startLevel(openPractice("2"), 0, Subject3TalkAc.class);
        // Tom's line plays by itself; then it is the pupil's turn as Amy
        await(() -> screen.findViewById(R.id.vg_read_notice).isShown());
        // Record is tapped only after the pupil's prompt is shown, so the tap lands on the pupil's
        // turn and not during the other line.
        recordIsRefused(screen, screen.findViewById(R.id.iv_recording), 0);
    }

    @Test
    public void repeatEndsAtTheEnginesRefusal() throws Exception {
        unblock("2");
        prepareSpeechEngine();
        SubjectRepeatAc screen = startLevel(openPractice("2"), 2, SubjectRepeatAc.class);
        assertEquals("The cat is under the table.", text(screen, R.id.tv_speech));
        recordIsRefused(screen, screen.findViewById(R.id.iv_recording), 0);
    }

    @Test
    public void recordingWithoutTheMicrophoneOrStorageAsksForThatPermission() throws Exception {
        // The permission checks are reached without preparing the speech engine.
        unblock("1");
        Subject1SpeechAc screen = startLevel(openPractice("1"), 1, Subject1SpeechAc.class);

        // Storage is still granted from setup, so only the microphone is missing. The screen must
        // toast and request just RECORD_AUDIO, with request code 3.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        click(screen.findViewById(R.id.iv_recording));
        await(() -> "Cannot record: please allow the microphone".equals(toast()));
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        assertEquals(3, request.requestCode);

        // The two permissions are swapped so that storage alone is missing. This proves each check
        // fires by itself, with its own toast and request code 2.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(screen.findViewById(R.id.iv_recording));
        await(() -> "Cannot save: please allow storage access".equals(toast()));
        request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertEquals(2, request.requestCode);
    }
}
