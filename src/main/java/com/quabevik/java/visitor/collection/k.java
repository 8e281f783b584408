package com.quabevik.java.visitor.collection;

import java.util.Collection;

/**
 * Makes g collections.
 */
public class k {

    /** A new empty collection. */
    public static <T> g<T> a() {
        return new g<>();
    }

    /** A new collection holding the given children. */
    public static <T> g<T> a(Collection<? extends T> items) {
        return new g<>(items);
    }
}
