package com.quabevik.java.a.a;

import java.util.Collection;

/**
 * Emptiness checks.
 */
public class a {

    /** True when the collection is null or empty. */
    public static boolean a(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** True when the array is null or empty. */
    public static boolean a(int[] array) {
        return array == null || array.length == 0;
    }
}
