/*
 * Wraps one course id in a body object; nothing here reads it back.
 */
package com.oblavik.android.api.model.live_course.body;

@SuppressWarnings("unused")
public class CourseId {
    private long id;

    public CourseId(long id) {
        this.id = id;
    }
}
