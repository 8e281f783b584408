package com.oblavik.android.levels;

import android.support.v7.widget.RecyclerView;

import com.oblavik.android.R;
import com.oblavik.android.activity.Subject4ReadAc;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ReadLevelTest extends LevelsTest {

    @Test
    public void readingChoicesAreTappedOrListenedToAndTheSpokenOneIsRefused() throws Exception {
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

        // the last one is answered by saying it
        Subject4ReadAc spoken = waitAndFollow(Subject4ReadAc.class);
        assertEquals("3/3", text(spoken, R.id.tv_title));
        // the first choice right at the second try (60), the second at the first (100), the
        // spoken one never answered
        recordIsRefused(spoken, spoken.findViewById(R.id.vg_bottom), 53);
    }
}
