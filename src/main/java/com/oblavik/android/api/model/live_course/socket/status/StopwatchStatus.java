/*
 * Stopwatch state with an id, opening and running flags, and start, pause and total times. Every
 * field is boxed, so each reads null when absent, and only the id has a getter.
 */
package com.oblavik.android.api.model.live_course.socket.status;

import com.google.gson.annotations.SerializedName;

public class StopwatchStatus {
    @SerializedName(value = "id")
    private Long id = null;

    @SerializedName(value = "opening")
    private Boolean opening = null;

    @SerializedName(value = "start_time")
    private Long startTime = null;

    @SerializedName(value = "pause_time")
    private Long pauseTime = null;

    @SerializedName(value = "running")
    private Boolean running = null;

    @SerializedName(value = "total_time")
    private Long totalTime = null;

    public Long getId() {
        return id;
    }
}
