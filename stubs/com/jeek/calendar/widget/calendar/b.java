/*
 * Stand-in for the jeek calendar widget (a GitHub library, com.jeek.calendar, not served by any
 * registry): only the members the app calls, doing the plain real work.
 */
package com.jeek.calendar.widget.calendar;

/**
 * Date helpers over epoch milliseconds (default time zone).
 */
public final class b {

    private b() {
    }

    /** The day that holds the instant {@code millis}. */
    public static c a(long millis) {
        return c.a(millis);
    }

    /** True when both instants fall on the same calendar day. */
    public static boolean a(long millis1, long millis2) {
        return c.a(millis1).equals(c.a(millis2));
    }
}
