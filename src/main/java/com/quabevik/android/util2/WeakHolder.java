package com.quabevik.android.util2;

import java.lang.ref.WeakReference;

/**
 * Holds an object weakly, so the holder does not keep it (usually an activity) alive.
 */
public class WeakHolder<T> {

    private final WeakReference<T> ref;

    public WeakHolder(T referent) {
        ref = new WeakReference<>(referent);
    }

    /** The object, or null once it has been collected. */
    public T get() {
        return ref.get();
    }
}
