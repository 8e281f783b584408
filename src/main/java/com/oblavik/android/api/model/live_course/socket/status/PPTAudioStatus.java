/*
 * Audio playback state for one slide item: an integer status, a start time and the item id.
 */
package com.oblavik.android.api.model.live_course.socket.status;

import com.google.gson.annotations.SerializedName;

public class PPTAudioStatus {
    @SerializedName(value = "status")
    private int status = 0;

    /**
     * Starts at -1 rather than 0, so a missing start time can be told apart from playback at time
     * zero.
     */
    @SerializedName(value = "start_time")
    private float startTime = -1;

    @SerializedName(value = "ppt_item_id")
    private String pptItemId = null;

    public int getStatus() {
        return status;
    }

    public float getStartTime() {
        return startTime;
    }

    public String getPptItemId() {
        return pptItemId;
    }
}
