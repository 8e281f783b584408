/*
 * Describes one lesson that Gson fills from JSON: id, title, duration, progress and status. Status
 * is the only field callers can change afterward.
 */
package com.oblavik.android.api.model.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoLesson {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("duration")
    @Expose
    private int duration;
    /**
     * Progress is read as a string here, while VideoInfo reads it as an int.
     */
    @SerializedName("progress")
    @Expose
    private String progress;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("title")
    @Expose
    private String title;

    public String getId() {
        return id;
    }

    public int getDuration() {
        return duration;
    }

    public String getProgress() {
        return progress;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Lets callers update a lesson's status in memory after parsing.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
