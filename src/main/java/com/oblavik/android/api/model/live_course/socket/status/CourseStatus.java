/*
 * Course state from the init event: an integer status that reads 0 when absent, and a route string
 * that reads null when absent.
 */
package com.oblavik.android.api.model.live_course.socket.status;

import com.google.gson.annotations.SerializedName;

public class CourseStatus {
    @SerializedName(value = "status")
    private int status = 0;

    @SerializedName(value = "route")
    private String route = null;

    public int getStatus() {
        return status;
    }

    public String getRoute() {
        return route;
    }
}
