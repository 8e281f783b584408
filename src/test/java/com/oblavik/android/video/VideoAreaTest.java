package com.oblavik.android.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.oblavik.android.StandInTest;
import com.tencent.rtmp.ui.TXCloudVideoView;


import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the video-course, course-list and open-live tests: reading what a screen shows
 * and letting the app's clock run.
 */
public abstract class VideoAreaTest extends StandInTest {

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

    /** Drags the bar's thumb from its start to {@code fraction} of its width, as a finger does. */
    protected static void drag(View bar, float fraction) {
        long now = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        float from = bar.getPaddingLeft();
        float to = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, to, y, 0));
    }
}
