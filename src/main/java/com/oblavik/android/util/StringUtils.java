package com.oblavik.android.util;

/**
 * String comparisons.
 */
public class StringUtils {

    /** True when both are null or both hold the same text. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
