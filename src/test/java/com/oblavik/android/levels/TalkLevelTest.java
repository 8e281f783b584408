package com.oblavik.android.levels;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblavik.android.R;
import com.oblavik.android.activity.LevelReport_SubjectTalkAc;
import com.oblavik.android.activity.StartLevelTipsActivity;
import com.oblavik.android.activity.Subject3TalkAc;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TalkLevelTest extends LevelsTest {

    /** The line the talk is at (the only one not dimmed). */
    private static String currentLine(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View speech = list.getChildAt(i).findViewById(R.id.speech_tv);
            if (speech != null && speech.getAlpha() == 1f) {
                return text(list.getChildAt(i), R.id.speech_tv);
            }
        }
        return null;
    }

    /** Waits until it is the pupil's turn to say this line, and says it. */
    private void say(Subject3TalkAc screen, String line, long ms) {
        RecyclerView list = screen.findViewById(R.id.rv);
        await(() -> line.equals(currentLine(list)) && screen.findViewById(R.id.vg_read_notice).isShown());
        voiceMs = ms;
        click(screen.findViewById(R.id.iv_recording));
        await(() -> !screen.findViewById(R.id.vg_read_notice).isShown());
    }

    @Test
    public void talkPlaysTheOtherRoleAndScoresThePupilsLines() throws Exception {
        prepareSpeechEngine();
        Subject3TalkAc screen = startLevel(openPractice("2"), 0, Subject3TalkAc.class);
        RecyclerView list = screen.findViewById(R.id.rv);
        // Tom's line plays by itself; then it is the pupil's turn as Amy
        await(() -> "My name is Amy.".equals(currentLine(list)) && screen.findViewById(R.id.vg_read_notice).isShown());

        // nothing said: the pupil stops the recording, is told, and says the line again
        voiceMs = 0;
        click(screen.findViewById(R.id.iv_recording));
        click(screen.findViewById(R.id.ll_wave));
        await(() -> "录音时间有点短哦，请再试一次吧".equals(toast()));
        assertEquals("My name is Amy.", currentLine(list));

        say(screen, "My name is Amy.", 1600);
        say(screen, "Nice to meet you too.", 2000);
        // the roles change: now the pupil is Tom
        await(() -> screen.findViewById(R.id.vg_toggle_role).isShown());
        say(screen, "Hello, what's your name?", 1600);
        say(screen, "Nice to meet you.", 1600);

        LevelReport_SubjectTalkAc report = waitAndFollow(LevelReport_SubjectTalkAc.class);
        assertEquals(4, report.getIntent().getStringArrayListExtra("key_urls").size());
        await(() -> report.findViewById(R.id.tv_score) != null);
        assertEquals("Role play", text(report, R.id.tv_name));
        assertTrue(text(report, R.id.tv_score), Integer.parseInt(text(report, R.id.tv_score)) >= 80);
        // the goals, then "listen to yourself", then the pupil's own lines play
        await(() -> report.findViewById(R.id.tv_listen_self).isShown());
        await(() -> report.findViewById(R.id.iv_pause).isShown());

        click(report.findViewById(R.id.bt_next_level));
        assertEquals("Read and answer", text(waitAndFollow(StartLevelTipsActivity.class), R.id.tv_title));
    }
}
