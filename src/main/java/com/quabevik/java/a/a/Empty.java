package com.quabevik.java.a.a;

import java.util.Collection;

/**
 * Emptiness checks.
 */
public class Empty {

    /** True when the collection is null or empty. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** True when the array is null or empty. */
    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }
}
