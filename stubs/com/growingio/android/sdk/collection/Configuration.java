/*
 * Stand-in for the GrowingIO start-up configuration (not served).
 */
package com.growingio.android.sdk.collection;

/**
 * Every setter here ignores its argument and just returns this.
 */
public class Configuration {

    public Configuration useID() {
        return this;
    }

    public Configuration trackAllFragments() {
        return this;
    }

    public Configuration setChannel(String channel) {
        return this;
    }

    public Configuration setDebugMode(boolean debugMode) {
        return this;
    }
}
