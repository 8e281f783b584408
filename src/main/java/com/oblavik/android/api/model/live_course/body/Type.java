/*
 * Wraps a single int type in a body object; nothing here reads it back.
 */
package com.oblavik.android.api.model.live_course.body;

@SuppressWarnings("unused")
public class Type {
    private int type;

    public Type(int type) {
        this.type = type;
    }
}
