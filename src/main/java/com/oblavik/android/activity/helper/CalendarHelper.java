/*
 * Draws each day cell of the timetable calendar. The draw callback looks up the day's state in
 * monthStates, maps that state to one of the styles and paints a fill circle and the day number
 * with it. All the styles and the colours must be set before the calendar draws, because the draw
 * step reads their fields. Month changes are passed on to the listener.
 */
package com.oblavik.android.activity.helper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.jeek.calendar.widget.calendar.a;
import com.jeek.calendar.widget.calendar.c;

import java.util.Map;

/**
 * Calendar decorator of the timetable: fills each day that has a state (1 not started, 2 doing,
 * 3 finished, 4 not finished, 5 not set, 6 no homework) with its style's colours, shows today's
 * number bold in the text colour and rings the selected day with a dot-size stroke.
 */
public final class CalendarHelper extends a {

    /**
     * Fixed once from the millis given to the constructor.
     */
    private final c today;
    private int textColor;
    private int dotSize;
    private Style doingStyle;
    private Style finishedStyle;
    private Style notFinishStyle;
    private Style notStartStyle;
    private Style dayStyle;
    /** Key: a month's first day's hashCode; value: day → state. */
    private com.quabevik.java.a.a.IntMap<Map<c, Byte>> monthStates;
    private a_2 calendarListener;

    public CalendarHelper(long nowMillis) {
        this.today = c.a(nowMillis);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setDotSize(int dotSize) {
        this.dotSize = dotSize;
    }

    public void setDoingStyle(Style doingStyle) {
        this.doingStyle = doingStyle;
    }

    public void setFinishedStyle(Style finishedStyle) {
        this.finishedStyle = finishedStyle;
    }

    public void setNotFinishStyle(Style notFinishStyle) {
        this.notFinishStyle = notFinishStyle;
    }

    public void setNotStartStyle(Style notStartStyle) {
        this.notStartStyle = notStartStyle;
    }

    public void setDayStyle(Style dayStyle) {
        this.dayStyle = dayStyle;
    }

    public void setMonthStates(com.quabevik.java.a.a.IntMap<Map<c, Byte>> monthStates) {
        this.monthStates = monthStates;
    }

    /** Told when the calendar shows another month. */
    public void setCalendarListener(a_2 calendarListener) {
        this.calendarListener = calendarListener;
    }

    @Override
    public void onMonthChanged(int year, int month, int day) {
        // With no listener set, the month change is dropped.
        if (calendarListener != null) {
            calendarListener.a(year, month, day);
        }
    }

    @Override
    public void a(int index, Canvas canvas, Paint paint, float centerX, float centerY, int textX,
                  int textBaseline, float radius, String text) {
        c day = c(index);
        // The ring is drawn first with a stroke, and the paint is put back to FILL so the state
        // circle below comes out solid. With radius 20 and dotSize 2, the ring is drawn at 23 with
        // a 2 px stroke spanning 22–24, so it stays clear of the 20 px fill.
        if (day.equals(a())) {
            paint.setColor(textColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dotSize);
            canvas.drawCircle(centerX, centerY, radius + dotSize + 1, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        Style style = styleOf(stateOf(day));
        // Styles are compared by identity. Any state whose style is the very dayStyle object is
        // drawn as a plain day, so today's bold number shows only on such days.
        if (style != dayStyle) {
            paint.setColor(style.backgroundColor);
            canvas.drawCircle(centerX, centerY, radius, paint);
            paint.setColor(style.textColor);
        } else if (day.equals(today)) {
            paint.setColor(textColor);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            paint.setColor(dayStyle.textColor);
        }
        canvas.drawText(text, textX, textBaseline, paint);
    }

    private int stateOf(c day) {
        // A missing month map, a missing day or a null state all give 6, the no-homework state.
        Map<c, Byte> states = monthStates == null ? null : monthStates.get(day.c().hashCode());
        Byte state = states == null ? null : states.get(day);
        return state == null ? 6 : state;
    }

    /**
     * States 1 and 5 share one look, so a day that is not set appears the same as one not started.
     * State 6 and any unknown value fall to dayStyle.
     */
    private Style styleOf(int state) {
        switch (state) {
            case 1:
            case 5:
                return notStartStyle;
            case 2:
                return doingStyle;
            case 3:
                return finishedStyle;
            case 4:
                return notFinishStyle;
            default:
                return dayStyle;
        }
    }

    /** The colours of a day: its fill and its number. */
    public static class Style {
        public int backgroundColor;
        public int textColor;
    }
}
