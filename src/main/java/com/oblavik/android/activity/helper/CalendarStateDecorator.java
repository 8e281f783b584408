/*
 * Paints each calendar day cell by the state recorded with markDay. Days go into one of four sets,
 * and the drawing method a picks the first set holding the day, fills a circle with that set's
 * background color and draws the text in its text color. The day returned by a() also gets an
 * outlined ring. Month changes go to an optional listener. All five ColorPair styles must be set
 * before drawing, because each branch reads its style's fields directly.
 */
package com.oblavik.android.activity.helper;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jeek.calendar.widget.calendar.a;
import com.jeek.calendar.widget.calendar.b;
import com.jeek.calendar.widget.calendar.c;

import java.util.HashSet;
import java.util.Set;

/**
 * decorator to decorate the dates.
 */
public final class CalendarStateDecorator extends a {

    /**
     * The four sets are checked in the order done, partial, learning, pending, so a day marked
     * into several sets draws with the first style that holds it.
     */
    private Set<c> doneDays = new HashSet<>();
    private Set<c> partialDays = new HashSet<>();
    private Set<c> learningDays = new HashSet<>();
    private Set<c> pendingDays = new HashSet<>();
    private int selectedStrokeWidth;
    private int selectedColor;

    private ColorPair defaultStyle;
    private ColorPair doneStyle;
    private ColorPair partialStyle;
    private ColorPair learningStyle;
    private ColorPair pendingStyle;
    private a_2 listener;

    /**
     * mark the day of syllabus timestamp and state.
     *
     * @param state     the state
     * @param timestamp the timestamp of second
     */
    public void markDay(int state, long timestamp) {
        // The timestamp is in seconds and is multiplied by 1000 before b.a, e.g. 1000 becomes
        // 1000000.
        c day = b.a(timestamp * 1000);
        switch (state) {
            case 3:
                doneDays.add(day);
                break;

            case 1:
            case 5:
                learningDays.add(day);
                break;

            case 4:
                pendingDays.add(day);
                break;

            case 2:
                partialDays.add(day);
                break;
            // State 6 is accepted but marks nothing, so the day draws in the default style; any
            // state outside 1 to 6 throws.
            case 6:
                break;

            default:
                throw new UnsupportedOperationException("unknown syllabusState = " + state);
        }
    }

    /** Told when the calendar shows another month. */
    public void setListener(a_2 listener) {
        this.listener = listener;
    }

    @Override
    public void onMonthChanged(int year, int month, int day) {
        // Without a listener, month changes are ignored.
        if (listener != null) {
            listener.a(year, month, day);
        }
    }

    public void setSelectedStrokeWidth(int strokeWidth) {
        this.selectedStrokeWidth = strokeWidth;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setDefaultStyle(ColorPair defaultStyle) {
        this.defaultStyle = defaultStyle;
    }

    public void setDoneStyle(ColorPair doneStyle) {
        this.doneStyle = doneStyle;
    }

    public void setPartialStyle(ColorPair partialStyle) {
        this.partialStyle = partialStyle;
    }

    public void setLearningStyle(ColorPair learningStyle) {
        this.learningStyle = learningStyle;
    }

    public void setPendingStyle(ColorPair pendingStyle) {
        this.pendingStyle = pendingStyle;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void a(int index, Canvas canvas, Paint paint, float centerX, float centerY, int top, int bottom,
                                  float circleRadius, String text) {
        c day = c(index);
        if (a().equals(day)) {
            paint.setColor(selectedColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(selectedStrokeWidth);
            // The ring sits just outside the day circle: radius 20 with stroke width 3 gives 20 +
            // 3 + 1 = 24.
            canvas.drawCircle(centerX, centerY, circleRadius + selectedStrokeWidth + 1, paint);
            // Reset to FILL so the state circle drawn next is filled instead of outlined.
            paint.setStyle(Paint.Style.FILL);
        }
        if (doneDays.contains(day)) {
            paint.setColor(doneStyle.backgroundColor);
            canvas.drawCircle(centerX, centerY, circleRadius, paint);
            paint.setColor(doneStyle.textColor);
        } else if (partialDays.contains(day)) {
            paint.setColor(partialStyle.backgroundColor);
            canvas.drawCircle(centerX, centerY, circleRadius, paint);
            paint.setColor(partialStyle.textColor);
        } else if (learningDays.contains(day)) {
            paint.setColor(learningStyle.backgroundColor);
            canvas.drawCircle(centerX, centerY, circleRadius, paint);
            paint.setColor(learningStyle.textColor);
        } else if (pendingDays.contains(day)) {
            paint.setColor(pendingStyle.backgroundColor);
            canvas.drawCircle(centerX, centerY, circleRadius, paint);
            paint.setColor(pendingStyle.textColor);
        } else {
            // Unmarked days draw no circle, only text in the default text color.
            paint.setColor(defaultStyle.textColor);
        }
        canvas.drawText(text, top, bottom, paint);
    }

    public static class ColorPair {
        public int backgroundColor;
        public int textColor;
    }
}
