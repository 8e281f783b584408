/*
 * startCountDown shows the seconds left and posts the tick a second later. Each tick lowers the
 * count and either shows it and reposts itself, or, at zero, stops and runs the saved task once.
 */
package com.oblavik.android.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.oblavik.android.R;

/**
 * A clickable text that counts down {@link #SECONDS} seconds, showing the seconds left, and then
 * runs the task it was started with. Stopping it (or detaching it) drops the task.
 */
public class CountDownView extends AppCompatTextView {

    public static final int SECONDS = 5;

    private int left;
    private Runnable onFinish;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left--;
            if (left <= 0) {
                // Kept before stopCountDown, which clears onFinish.
                Runnable task = onFinish;
                stopCountDown();
                if (task != null) {
                    task.run();
                }
            } else {
                showLeft();
                postDelayed(this, 1000);
            }
        }
    };

    public CountDownView(Context context) {
        super(context);
        setClickable(true);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /**
     * Pending ticks are removed first, so a restart runs one countdown, not two. From 5 the text
     * reads 5, 4, 3, 2, 1 a second apart, and the task runs 5 s after the start; 0 is never shown.
     */
    public void startCountDown(Runnable onFinish) {
        removeCallbacks(tick);
        this.onFinish = onFinish;
        left = SECONDS;
        showLeft();
        postDelayed(tick, 1000);
    }

    public void stopCountDown() {
        removeCallbacks(tick);
        onFinish = null;
    }

    private void showLeft() {
        setText(getResources().getString(R.string.video_auto_next_countdown, left));
    }

    @Override
    protected void onDetachedFromWindow() {
        stopCountDown();
        super.onDetachedFromWindow();
    }
}
