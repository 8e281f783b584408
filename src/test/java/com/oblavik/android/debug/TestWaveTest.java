/*
 * Checks the counter in TestWaveActivity's tv_score against the main looper's clock, which idleFor
 * advances without real waiting. The score must be counting after half a second, reach 90 and stay
 * there, and stop changing once the activity is destroyed.
 */
package com.oblavik.android.debug;

import android.os.Looper;
import android.widget.TextView;

import com.oblavik.android.R;
import com.oblavik.android.StandInTest;
import com.oblavik.android.test.TestWaveActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TestWaveTest extends StandInTest {

    private static String score(ActivityController<TestWaveActivity> wave) {
        return ((TextView) wave.get().findViewById(R.id.tv_score)).getText().toString();
    }

    @Test
    public void waveScreenCountsUpToNinetyAndStops() {
        ActivityController<TestWaveActivity> wave = Robolectric.buildActivity(TestWaveActivity.class).setup();
        // Half a second of looper time lets some frames run but is far short of 90 of them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        int early = Integer.parseInt(score(wave));
        assertTrue("counting: " + early, early > 0 && early < 90);
        // 90 frames of at most 80 ms each.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // The 8 s just run exceed the 7.2 s that 90 frames of 80 ms would take, so the count must
        // have reached its end.
        assertEquals("90", score(wave));
        // Five more seconds must not move it past 90.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("90", score(wave));
    }

    @Test
    public void closingTheScreenStopsTheCounter() {
        ActivityController<TestWaveActivity> wave = Robolectric.buildActivity(TestWaveActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        wave.pause().stop().destroy();
        // Read after destroy, so a later change could only come from a callback still running.
        String last = score(wave);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(last, score(wave));
    }
}
