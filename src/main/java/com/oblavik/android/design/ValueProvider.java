/*
 * Declares a single accessor that returns an int value.
 */
package com.oblavik.android.design;

public interface ValueProvider {

    int getValue();
}
