package com.quabevik.java.a.a;

/**
 * Argument checks.
 */
public class e {

    /** Returns the object, or throws NullPointerException when it is null. */
    public static <T> T a(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }
}
