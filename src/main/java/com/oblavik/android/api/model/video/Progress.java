/*
 * Holds one progress value and two display strings, which Gson fills from the JSON keys progress,
 * progress_text and update_text; callers can only read them through getters.
 */
package com.oblavik.android.api.model.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Progress {
    @SerializedName("progress")
    @Expose
    private int progress;
    @SerializedName("progress_text")
    @Expose
    private String progressText;
    @SerializedName("update_text")
    @Expose
    private String updateText;

    public int getProgress() {
        return progress;
    }

    public String getProgressText() {
        return progressText;
    }

    public String getUpdateText() {
        return updateText;
    }
}
