package com.oblavik.android.util;

import com.quabevik.core.util.Md5;

import java.util.Locale;

/**
 * Texts for lengths of time (durations and countdowns, given in seconds) and the signature of a
 * request time.
 */
public class TimeFormatUtils {

    /** "mm:ss", or "H:mm:ss" from one hour on; negative values count as 0. */
    public static String formatDuration(long seconds) {
        long s = Math.max(0, seconds);
        if (s >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** "HH:mm:ss" of the seconds left (hours past 24 keep counting); negative values count as 0. */
    public static String formatCountdown(long seconds) {
        long s = Math.max(0, seconds);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** The signature sent with a request time: the digest of the time's decimal text. */
    public static String signTime(long time) {
        return Md5.hex(String.valueOf(time));
    }
}
