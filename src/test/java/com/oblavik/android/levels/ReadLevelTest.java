package com.oblavik.android.levels;

import android.support.v7.widget.RecyclerView;

import com.oblavik.android.R;
import com.oblavik.android.activity.Subject4ReadAc;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ReadLevelTest extends LevelsTest {

    @Test
    public void readingChoicesAreAnsweredByTapListenAndSpeech() throws Exception {
        prepareSpeechEngine();
        Subject4ReadAc text = startLevel(openPractice("2"), 1, Subject4ReadAc.class);
        assertEquals("1/3", text(text, R.id.tv_title));
        assertEquals("Where does Tom go?", text(text, R.id.tv_subject_name));
        RecyclerView options = text.findViewById(R.id.rv);

        // a wrong answer is marked, then the options can be tapped again
        clickRow(options, 1);
        await(() -> text.findViewById(R.id.tv_wrong).isShown());
        assertEquals("Wrong", text(text, R.id.tv_wrong));
        await(() -> !text.findViewById(R.id.tv_wrong).isShown());
        clickRow(options, 0);
        await(() -> text.findViewById(R.id.tv_right).isShown());
        assertEquals("Correct", text(text, R.id.tv_right));

        // the next question of the passage: options to listen to
        Subject4ReadAc audio = waitAndFollow(Subject4ReadAc.class);
        assertEquals("2/3", text(audio, R.id.tv_title));
        assertEquals("Who goes with Tom?", text(audio, R.id.tv_subject_name));
        clickRow(audio.findViewById(R.id.rv), 1);

        // the last one is answered by saying it: "a dog", not "a big red bike"
        Subject4ReadAc spoken = waitAndFollow(Subject4ReadAc.class);
        assertEquals("3/3", text(spoken, R.id.tv_title));
        voiceMs = 800;
        click(spoken.findViewById(R.id.vg_bottom));
        await(() -> spoken.findViewById(R.id.tv_right).isShown());
        // the first choice right at the second try (60), the others at the first (100)
        assertEquals("87", text(report(), R.id.tv_score));
    }

    @Test
    public void aSpokenAnswerNotUnderstoodOrWrongIsAskedAgain() throws Exception {
        prepareSpeechEngine();
        Subject4ReadAc text = startLevel(openPractice("2"), 1, Subject4ReadAc.class);
        clickRow(text.findViewById(R.id.rv), 0);
        Subject4ReadAc audio = waitAndFollow(Subject4ReadAc.class);
        clickRow(audio.findViewById(R.id.rv), 1);
        Subject4ReadAc spoken = waitAndFollow(Subject4ReadAc.class);

        // too short to be sure of: say it again
        voiceMs = 400;
        click(spoken.findViewById(R.id.vg_bottom));
        await(() -> spoken.findViewById(R.id.tv_record_repeat).isShown());
        await(() -> !spoken.findViewById(R.id.tv_record_repeat).isShown());

        // "a big red bike": wrong
        voiceMs = 1600;
        click(spoken.findViewById(R.id.vg_bottom));
        await(() -> spoken.findViewById(R.id.tv_wrong).isShown());
        await(() -> !spoken.findViewById(R.id.tv_wrong).isShown());

        voiceMs = 800;
        click(spoken.findViewById(R.id.vg_bottom));
        await(() -> spoken.findViewById(R.id.tv_right).isShown());
        // the spoken choice right at the third try (30): (100 + 100 + 30) / 3
        assertEquals("77", text(report(), R.id.tv_score));
    }
}
