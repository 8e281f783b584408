package com.quabevik.java.visitor.collection;

import java.util.Collection;

/**
 * Makes VisitableList collections.
 */
public class VisitableLists {

    /** A new empty collection. */
    public static <T> VisitableList<T> newList() {
        return new VisitableList<>();
    }

    /** A new collection holding the given children. */
    public static <T> VisitableList<T> newList(Collection<? extends T> items) {
        return new VisitableList<>(items);
    }
}
