/*
 * Stand-in for the jeek calendar widget (a GitHub library, com.jeek.calendar, not served by any
 * registry): only the members the app calls, doing the plain real work.
 */
package com.jeek.calendar.widget.calendar;

import java.util.Calendar;

/**
 * One calendar day (year, 0-based month, day of month) as a value: equal days are equal and hash
 * alike (year * 10000 + month * 100 + day), so a month's first day serves as the month's key.
 */
public class c {

    private final int year;
    private final int month;
    private final int day;

    public c(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** The day that holds the instant {@code millis}, in the default time zone. */
    public static c a(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        return new c(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }

    /** The first day of this day's month (the month's key). */
    public c c() {
        return new c(year, month, 1);
    }

    /** Epoch milliseconds of this day's midnight, in the default time zone. */
    public long a() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, day);
        return cal.getTimeInMillis();
    }

    /** Epoch milliseconds of the midnight that starts this day's month. */
    public long b() {
        return c().a();
    }

    public int d() {
        return year;
    }

    /** The month, 0-based (January is 0). */
    public int e() {
        return month;
    }

    public int f() {
        return day;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof c)) {
            return false;
        }
        c other = (c) o;
        return other.year == year && other.month == month && other.day == day;
    }

    @Override
    public int hashCode() {
        return year * 10000 + month * 100 + day;
    }

    @Override
    public String toString() {
        return year + "-" + (month + 1) + "-" + day;
    }
}
