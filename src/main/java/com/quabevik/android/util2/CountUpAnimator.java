package com.quabevik.android.util2;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.Random;

/**
 * Counts up on a TextView, one frame at a time on the main thread. Each frame passes the next
 * number (0, 1, 2, ...) to showFrame(TextView, int, int), which shows it; the pause before the next
 * frame is nextDelay(Random) milliseconds. Counting goes on until stop() or, when
 * setTimeLimit(long) set one, a time limit.
 */
public abstract class CountUpAnimator {

    /** States passed to the listener. */
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_STOPPED = 2;

    /**
     * Listener of the animator.
     */
    public interface Listener {

        /** Counting started. */
        void onStarted(TextView textView);

        /** A frame is about to show value. */
        void onFrame(TextView textView, int state, int value);

        /** Counting stopped through stop() or the time limit. */
        void onStopped(TextView textView, int state);

        /** The animator was reset through reset(). */
        void onReset(TextView textView, int state);
    }

    /**
     * A listener that does nothing.
     */
    public static class SimpleListener implements Listener {

        @Override
        public void onStarted(TextView textView) {
        }

        @Override
        public void onFrame(TextView textView, int state, int value) {
        }

        @Override
        public void onStopped(TextView textView, int state) {
        }

        @Override
        public void onReset(TextView textView, int state) {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            nextFrame();
        }
    };
    private TextView textView;
    private Listener listener = new SimpleListener();
    private long limit = -1L;
    private long startTime;
    private int count;
    private int state = STATE_IDLE;

    /** Shows the frame value on the view; called once per frame. */
    protected abstract void showFrame(TextView textView, int index, int value);

    /** The pause in ms before the next frame. */
    protected abstract int nextDelay(Random random);

    /** A random number from lo to hi, both included. */
    protected int randomBetween(int lo, int hi) {
        return lo + random.nextInt(hi - lo + 1);
    }

    public CountUpAnimator setTextView(TextView textView) {
        this.textView = textView;
        return this;
    }

    public CountUpAnimator setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /** The time limit in ms; a negative value counts until stop(). */
    public CountUpAnimator setTimeLimit(long limit) {
        this.limit = limit;
        return this;
    }

    /** Starts counting from 0. */
    public void start() {
        handler.removeCallbacks(frame);
        count = 0;
        startTime = System.currentTimeMillis();
        state = STATE_RUNNING;
        listener.onStarted(textView);
        handler.post(frame);
    }

    /** Stops counting, resets the count and forgets the view and the listener. */
    public void reset() {
        handler.removeCallbacks(frame);
        listener.onReset(textView, state);
        state = STATE_IDLE;
        count = 0;
        textView = null;
        listener = new SimpleListener();
    }

    /** Stops counting; the view keeps the last value. */
    public void stop() {
        if (state != STATE_RUNNING) {
            return;
        }
        handler.removeCallbacks(frame);
        state = STATE_STOPPED;
        listener.onStopped(textView, state);
    }

    private void nextFrame() {
        if (limit >= 0 && System.currentTimeMillis() - startTime >= limit) {
            stop();
            return;
        }
        final int value = count++;
        listener.onFrame(textView, state, value);
        // the frame index and the value shown are the same count
        showFrame(textView, value, value);
        if (state == STATE_RUNNING) {
            handler.postDelayed(frame, nextDelay(random));
        }
    }
}
