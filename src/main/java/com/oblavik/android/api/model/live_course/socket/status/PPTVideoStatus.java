/*
 * Video playback state for one slide item, with status, start time, room id, volume and drag time.
 * Only the item id, status and start time have getters; the room id, volume and drag time are held
 * without accessors.
 */
package com.oblavik.android.api.model.live_course.socket.status;

import com.google.gson.annotations.SerializedName;

public class PPTVideoStatus {
    @SerializedName(value = "status")
    private int status = 0;

    @SerializedName(value = "start_time")
    private float startTime = 0.f;

    @SerializedName(value = "ppt_item_id")
    private String pptItemId = null;

    @SerializedName(value = "room_id")
    private String roomId = null;

    @SerializedName(value = "volume")
    private int volume = 0;

    @SerializedName(value = "drag_time")
    private float dragTime = 0.f;

    public String getPptItemId() {
        return pptItemId;
    }

    public int getStatus() {
        return status;
    }

    public float getStartTime() {
        return startTime;
    }
}
