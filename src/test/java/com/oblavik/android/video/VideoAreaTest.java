package com.oblavik.android.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavik.android.StandInTest;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the video-course, course-list and open-live tests: reading what a screen shows
 * and letting the app's clock run.
 */
public abstract class VideoAreaTest extends StandInTest {

    /** The texts of the visible TextViews under {@code view}, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The row of the list that shows {@code text}, or null. */
    protected static View rowOf(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Waits until the list has rows, then scrolls it as a user would until a row shows
     * {@code text}, and returns that row.
     */
    protected static View waitForRow(RecyclerView list, String text) {
        waitFor(() -> {
            advance(20);
            return list.getChildCount() > 0;
        });
        for (int position = 0; rowOf(list, text) == null && position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            advance(20);
        }
        View row = rowOf(list, text);
        assertNotNull(text, row);
        return row;
    }

    /**
     * Runs what is due on the main thread now, then lets {@code ms} of the app's clock pass,
     * running what falls due.
     */
    protected static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits until the player view shows {@code state} (the end of its URL, position / duration). */
    protected static void waitForPlayer(TXCloudVideoView video, String state) {
        waitFor(() -> video.getPlayState().toString().contains(state));
    }

    /** Waits until {@code activity} has started another screen, and returns its intent. */
    protected static Intent waitForStart(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
