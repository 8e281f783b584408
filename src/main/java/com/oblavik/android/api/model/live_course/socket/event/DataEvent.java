/*
 * Event that wraps any object under the "data" key, so its JSON shape is whatever the wrapped
 * object serializes to.
 */
package com.oblavik.android.api.model.live_course.socket.event;

import com.oblavik.android.api.model.openlive.socket.BaseEvent;
import com.google.gson.annotations.SerializedName;

public class DataEvent extends BaseEvent {

    public DataEvent(Object data) {
        this.data = data;
    }

    @SerializedName(value = "data")
    private Object data = null;
}
