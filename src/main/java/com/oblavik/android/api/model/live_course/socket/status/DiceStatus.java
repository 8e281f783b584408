/*
 * Dice state with an id, an opening flag and a point value. isOpening boxes the primitive flag, so
 * it never returns null and reads false when the key is absent.
 */
package com.oblavik.android.api.model.live_course.socket.status;

import com.google.gson.annotations.SerializedName;

public class DiceStatus {
    @SerializedName(value = "id")
    private Long id = null;

    @SerializedName(value = "opening")
    private boolean opening = false;

    @SerializedName(value = "point")
    private int point = 0;

    public Long getId() {
        return id;
    }

    public Boolean isOpening() {
        return opening;
    }

    public int getPoint() {
        return point;
    }
}
