package com.quabevik.java.a.a;

import java.util.HashMap;
import java.util.Map;

/**
 * A map from int keys to values.
 */
public class IntMap<T> {

    private final Map<Integer, T> map;

    public IntMap() {
        map = new HashMap<>();
    }

    public IntMap(int capacity) {
        map = new HashMap<>(capacity);
    }

    /** The value of key, or null. */
    public T get(int key) {
        return map.get(key);
    }

    public void put(int key, T value) {
        map.put(key, value);
    }

    /** Removes key. */
    public void remove(int key) {
        map.remove(key);
    }
}
