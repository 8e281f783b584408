/*
 * Event payload carrying a single course id under "course_id"; the primitive constructor argument
 * is boxed into the Long field.
 */
package com.oblavik.android.api.model.live_course.socket.event;

import com.oblavik.android.api.model.openlive.socket.BaseEvent;
import com.google.gson.annotations.SerializedName;

public class CourseIdEvent extends BaseEvent {
    public CourseIdEvent(long courseId) {
        this.courseId = courseId;
    }

    @SerializedName(value = "course_id")
    private Long courseId = null;
}
