/*
 * UI type state: an id and a ui_type string, both null when absent; only the id has a getter.
 */
package com.oblavik.android.api.model.live_course.socket.status;

import com.google.gson.annotations.SerializedName;

public class UiTypeStatus {
    @SerializedName(value = "id")
    private Long id = null;

    @SerializedName(value = "ui_type")
    private String uiType = null;

    public Long getId() {
        return id;
    }
}
