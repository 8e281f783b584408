package com.oblavik.android.levels;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblavik.android.R;
import com.oblavik.android.activity.Subject1SpeechAc;
import com.oblavik.android.activity.levelreport.LevelReportActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
}
