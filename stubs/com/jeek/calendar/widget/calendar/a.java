/*
 * Stand-in for the jeek calendar widget (a GitHub library, com.jeek.calendar, not served by any
 * registry): only the members the app calls, doing the plain real work.
 */
package com.jeek.calendar.widget.calendar;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws the days of the month grid of a
 * {@link com.jeek.calendar.widget.calendar.schedule.ScheduleLayout} (the layout's calendar
 * callback). The layout tells it the month shown and the selected day, and calls
 * {@link #a(int, Canvas, Paint, float, float, int, int, float, String)} for each day of the
 * month, with the paint set to fill, centred text and the day text size.
 */
public abstract class a {

    /** Told when the month shown changes (year, 0-based month, selected day). */
    public interface a_2 {
        void a(int year, int month, int day);
    }

    private int year;
    private int month;
    private c selected;

    /** The selected day. */
    public c a() {
        return selected;
    }

    /** The day of the month shown at {@code index} (0 = the 1st). */
    public c c(int index) {
        return new c(year, month, index + 1);
    }

    /**
     * Draws the day at {@code index} (0 = the 1st): the cell's centre is (centerX, centerY), the
     * day's text goes at x {@code textX} on baseline {@code textBaseline} (the paint centres it),
     * and a day circle has {@code radius}.
     */
    public abstract void a(int index, Canvas canvas, Paint paint, float centerX, float centerY,
                           int textX, int textBaseline, float radius, String text);

    /** Called by the layout when it shows another month; does nothing unless overridden. */
    public void onMonthChanged(int year, int month, int day) {
    }

    /** Called by the layout: the month shown (0-based month) and the selected day. */
    public void setShown(int year, int month, c selected) {
        this.year = year;
        this.month = month;
        this.selected = selected;
    }
}
