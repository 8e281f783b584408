/*
 * Carries one timestamp, ts, in a package-private field read through getTs.
 */
package com.oblavik.android.api.model.live_course.info;

public class ServerTimeData {
    long ts;

    public long getTs() {
        return ts;
    }
}
