/*
 * Keeps bit flags in one int; hasFlag is true only when every bit of the mask is set.
 */
package com.quabevik.android.util2;

/**
 * A set of int bit flags.
 */
public class FlagManager {

    private int flags;

    public void addFlag(int flag) {
        flags |= flag;
    }

    public void removeFlag(int flag) {
        flags &= ~flag;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) == flag;
    }
}
