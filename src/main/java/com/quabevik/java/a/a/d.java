package com.quabevik.java.a.a;

import java.util.HashMap;
import java.util.Map;

/**
 * A map from int keys to values.
 */
public class d<T> {

    private final Map<Integer, T> map;

    public d() {
        map = new HashMap<>();
    }

    public d(int capacity) {
        map = new HashMap<>(capacity);
    }

    /** The value of key, or null. */
    public T a(int key) {
        return map.get(key);
    }

    public void b(int key, T value) {
        map.put(key, value);
    }

    /** Removes key. */
    public void c(int key) {
        map.remove(key);
    }
}
