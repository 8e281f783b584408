/*
 * Holds one record item that Gson fills from JSON: cover, id, title, status, a numeric progress
 * and two display texts. There are no setters, so every value comes from deserialization.
 */
package com.oblavik.android.api.model.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecordBagData {
    @SerializedName("cover")
    @Expose
    private String cover;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Stays 0 when the JSON has no progress key, because Gson leaves an unset int field at its
     * default.
     */
    @SerializedName("progress")
    @Expose
    private int progress;
    @SerializedName("progress_text")
    @Expose
    private String progressText;
    @SerializedName("total_text")
    @Expose
    private String totalText;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("title")
    @Expose
    private String title;

    public String getCover() {
        return cover;
    }

    public String getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }

    public String getProgressText() {
        return progressText;
    }

    public String getTotalText() {
        return totalText;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }
}
