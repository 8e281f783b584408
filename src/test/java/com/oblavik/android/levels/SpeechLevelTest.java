package com.oblavik.android.levels;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblavik.android.R;
import com.oblavik.android.activity.Subject1SpeechAc;
import com.oblavik.android.activity.SubjectBlanksAc;
import com.oblavik.android.activity.SubjectRepeatAc;
import com.oblavik.android.activity.levelreport.LevelReportActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SpeechLevelTest extends LevelsTest {

    private static boolean scored(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.fl_score).getVisibility() == View.VISIBLE;
    }

    private static int score(RecyclerView list, int position) {
        return Integer.parseInt(text(row(list, position), R.id.tv_score));
    }

    @Test
    public void readAloudScoresEachSentence() throws Exception {
        prepareSpeechEngine();
        Subject1SpeechAc screen = startLevel(openPractice("1"), 0, Subject1SpeechAc.class);
        RecyclerView list = screen.findViewById(R.id.rv);
        assertEquals("Good morning, teacher.", text(row(list, 0), R.id.speech_tv));

        // "Good morning, teacher." mumbled in a moment: a low score
        voiceMs = 300;
        click(screen.findViewById(R.id.iv_recording));
        await(() -> scored(list, 0));
        assertTrue(score(list, 0) + "", score(list, 0) < 60);

        // after the pupil's recording is played back, the next sentence is up: said in full
        await(() -> row(list, 1).findViewById(R.id.tv_index).getVisibility() == View.VISIBLE);
        voiceMs = 1600;
        click(screen.findViewById(R.id.iv_recording));
        await(() -> scored(list, 1));
        assertTrue(score(list, 1) + "", score(list, 1) >= 80);

        click(row(list, 2).findViewById(R.id.bt_look_report));
        LevelReportActivity report = waitAndFollow(LevelReportActivity.class);
        await(() -> report.findViewById(R.id.tv_score) != null);
    }

    @Test
    public void blanksAreFilledBySayingTheSentence() throws Exception {
        passLevel("1", 1);
        passLevel("1", 3);
        prepareSpeechEngine();
        SubjectBlanksAc screen = startLevel(openPractice("1"), 2, SubjectBlanksAc.class);
        RecyclerView list = screen.findViewById(R.id.rv);
        assertEquals("这是我的书包。", text(row(list, 0), R.id.tv_ch));

        // "This is my school bag." mumbled: a low score, and the sentence stays
        voiceMs = 300;
        click(screen.findViewById(R.id.iv_recording));
        await(() -> !text(row(list, 0), R.id.tv_score).isEmpty());
        int low = Integer.parseInt(text(row(list, 0), R.id.tv_score));
        assertTrue(low + "", low < 60);

        voiceMs = 2000;
        click(screen.findViewById(R.id.iv_recording));
        await(() -> !text(row(list, 0), R.id.tv_score).equals(low + ""));
        assertTrue(text(row(list, 0), R.id.tv_score), Integer.parseInt(text(row(list, 0), R.id.tv_score)) >= 80);
        // after the pupil's recording is played back, the next sentence opens
        await(() -> row(list, 1).findViewById(R.id.tv_num) != null);
        assertEquals("她会骑自行车。", text(row(list, 1), R.id.tv_ch));
        click(screen.findViewById(R.id.iv_recording));
        await(() -> !text(row(list, 1), R.id.tv_score).isEmpty());

        click(row(list, 2).findViewById(R.id.bt_look_report));
        assertTrue(Integer.parseInt(text(report(), R.id.tv_score)) >= 80);
    }

    @Test
    public void repeatAsksAgainWhenTheSentenceIsNotHeard() throws Exception {
        passLevel("2", 5);
        prepareSpeechEngine();
        SubjectRepeatAc screen = startLevel(openPractice("2"), 2, SubjectRepeatAc.class);
        assertEquals("The cat is under the table.", text(screen, R.id.tv_speech));

        voiceMs = 2400;
        click(screen.findViewById(R.id.iv_recording));
        await(() -> screen.findViewById(R.id.tv_score).getVisibility() == View.VISIBLE);
        assertTrue(text(screen, R.id.tv_score), Integer.parseInt(text(screen, R.id.tv_score)) >= 80);
        // then once more, after the recording
        await(() -> text(screen, R.id.tv_speech).equals("Listen and repeat"));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_score).getVisibility());

        // mumbled too quietly to be heard: the pupil is told, and hears the sentence again
        voiceMs = 300;
        voiceLevel = 1000;
        click(screen.findViewById(R.id.iv_recording));
        await(() -> screen.findViewById(R.id.tv_toast).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_score).getVisibility());

        voiceMs = 2400;
        voiceLevel = 12000;
        click(screen.findViewById(R.id.iv_recording));
        await(() -> screen.findViewById(R.id.tv_score).getVisibility() == View.VISIBLE);
        await(() -> text(screen, R.id.tv_speech).equals("I have a big red apple."));

        voiceMs = 2400;
        click(screen.findViewById(R.id.iv_recording));
        await(() -> text(screen, R.id.tv_speech).equals("Listen and repeat"));
        click(screen.findViewById(R.id.iv_recording));
        assertTrue(Integer.parseInt(text(report(), R.id.tv_score)) >= 80);
    }

    @Test
    public void recordingWithoutTheMicrophoneOrStorageAsksForThatPermission() throws Exception {
        Subject1SpeechAc screen = startLevel(openPractice("1"), 0, Subject1SpeechAc.class);

        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        click(screen.findViewById(R.id.iv_recording));
        await(() -> "Cannot record: please allow the microphone".equals(toast()));
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        assertEquals(3, request.requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(screen.findViewById(R.id.iv_recording));
        await(() -> "Cannot save: please allow storage access".equals(toast()));
        request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertEquals(2, request.requestCode);
    }

    @Test
    public void aScoreThatCannotBeSentSaysSo() throws Exception {
        prepareSpeechEngine();
        Subject1SpeechAc screen = startLevel(openPractice("1"), 0, Subject1SpeechAc.class);
        backend.stop();
        voiceMs = 1200;
        click(screen.findViewById(R.id.iv_recording));
        await(() -> "请求失败，请检查网络后重试".equals(toast()));
        // ready to read the sentence again
        await(() -> screen.findViewById(R.id.iv_recording).isShown());
        assertEquals(View.GONE, row(screen.findViewById(R.id.rv), 0).findViewById(R.id.fl_score).getVisibility());
    }
}
