/*
 * Groups the lessons list, a Progress object and the playable video that Gson reads from one JSON
 * response.
 */
package com.oblavik.android.api.model.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoCourseData {
    @SerializedName("lessons")
    @Expose
    private List<VideoLesson> lessons = null;
    @SerializedName("progress")
    @Expose
    private Progress progress;
    /**
     * Gson fills this from the JSON key play, not from a key named after the field.
     */
    @SerializedName("play")
    @Expose
    private VideoInfo videoInfo;

    public List<VideoLesson> getLessons() {
        return lessons;
    }

    public Progress getProgress() {
        return progress;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }
}
