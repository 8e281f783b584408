/*
 * Describes one playable video that Gson fills from JSON: cover, title, duration, progress, a
 * clarity label and a list of VideoRoute entries. Each route pairs a URL with a clarity label and
 * exposes them through the Route interface.
 */
package com.oblavik.android.api.model.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoInfo {

    @SerializedName("cover")
    @Expose
    private String cover;
    @SerializedName("duration")
    @Expose
    private int duration;
    /**
     * Starts as an empty string, so it keeps that value when the JSON has no id key.
     */
    @SerializedName("id")
    @Expose
    private String id = "";
    @SerializedName("progress")
    @Expose
    private int progress;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("videos")
    @Expose
    private List<VideoRoute> videos;
    /**
     * Also defaults to an empty string when the clarity key is absent.
     */
    @SerializedName("clarity")
    @Expose
    private String clarity = "";

    public String getCover() {
        return cover;
    }

    public int getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }

    public String getTitle() {
        return title;
    }

    public String getClarity() {
        return clarity;
    }

    public List<VideoRoute> getVideoRoutes() {
        return videos;
    }

    /**
     * getName returns the clarity value, so a route's display name is its clarity label.
     */
    public class VideoRoute implements Route {
        @SerializedName("url")
        @Expose
        private String url;
        @SerializedName("clarity")
        @Expose
        private String clarity;

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getName() {
            return clarity;
        }
    }
}
