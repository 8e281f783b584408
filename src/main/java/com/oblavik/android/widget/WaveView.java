package com.oblavik.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The recording wave: a row of rounded bars whose heights follow the recording volume (1 is
 * quiet; the speech engine reports up to about 50), each bar a little different so the row looks
 * like a wave.
 */
public class WaveView extends View {

    private static final int BARS = 9;
    /** Bar height factors, highest in the middle. */
    private static final float[] SHAPE = {0.35f, 0.5f, 0.7f, 0.9f, 1f, 0.9f, 0.7f, 0.5f, 0.35f};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private int volume = 1;
    /** Shifts the shape by one bar on each volume change. */
    private int phase;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#1bc47e"));
    }

    public void setVolume(int volume) {
        this.volume = volume;
        phase++;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float level = 0.2f + 0.8f * Math.min(1f, Math.max(0, volume) / 30f);
        float slot = (float) w / BARS;
        float barWidth = slot / 2;
        float centerY = getPaddingTop() + h / 2f;
        for (int i = 0; i < BARS; i++) {
            float factor = SHAPE[(i + phase) % BARS];
            float half = Math.max(barWidth / 2, h * level * factor / 2);
            float left = getPaddingLeft() + i * slot + (slot - barWidth) / 2;
            bar.set(left, centerY - half, left + barWidth, centerY + half);
            canvas.drawRoundRect(bar, barWidth / 2, barWidth / 2, paint);
        }
    }
}
