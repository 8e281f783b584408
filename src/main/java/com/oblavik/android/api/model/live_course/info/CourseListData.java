/*
 * Record holding an id, a level, a comment and a list of FullTag groups; getters return stored
 * references, so the list may be null.
 */
package com.oblavik.android.api.model.live_course.info;

import java.util.List;

public class CourseListData {
    private int id;
    private int level;
    private String comment;
    private List<FullTag> full_tags;

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public List<FullTag> getFullTags() {
        return full_tags;
    }

    public String getComment() {
        return comment;
    }
}
