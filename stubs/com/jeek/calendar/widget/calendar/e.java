/*
 * Stand-in for the jeek calendar widget (a GitHub library, com.jeek.calendar, not served by any
 * registry): only the members the app calls, doing the plain real work.
 */
package com.jeek.calendar.widget.calendar;

/**
 * Listener of a {@link com.jeek.calendar.widget.calendar.schedule.ScheduleLayout}: the month
 * page changed (with the day now selected in it), or a day was tapped. Months are 0-based.
 */
public interface e {

    /** The calendar moved to another month; the selected day is (year, month, day). */
    void b(int year, int month, int day);

    /** The day (year, month, day) was tapped and is now selected. */
    void c(int year, int month, int day);
}
