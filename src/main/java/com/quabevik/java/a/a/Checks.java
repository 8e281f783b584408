package com.quabevik.java.a.a;

/**
 * Argument checks.
 */
public class Checks {

    /** Returns the object, or throws NullPointerException when it is null. */
    public static <T> T notNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }
}
