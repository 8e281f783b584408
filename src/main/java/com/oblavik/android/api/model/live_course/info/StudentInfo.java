/*
 * Student record with an id, an avatar and an English name; getters return the fields unchanged, 0
 * or null when unset.
 */
package com.oblavik.android.api.model.live_course.info;

public class StudentInfo {
    private long id;
    private String avatar;
    private String english_name;

    public long getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEnglish_name() {
        return english_name;
    }
}
