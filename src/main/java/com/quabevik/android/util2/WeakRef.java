package com.quabevik.android.util2;

import java.lang.ref.WeakReference;

/**
 * Weak reference with a check whether the object is still there.
 */
public class WeakRef<T> {

    private final WeakReference<T> ref;

    public WeakRef(T referent) {
        ref = new WeakReference<>(referent);
    }

    /** The object, or null once it has been collected. */
    public T get() {
        return ref.get();
    }

    /** True while the object has not been collected. */
    public boolean isAlive() {
        return ref.get() != null;
    }
}
