/*
 * Groups AssessTag entries under one belong label; both getters return the stored values
 * unchanged.
 */
package com.oblavik.android.api.model.live_course.info;

import java.util.List;

public class FullTag {
    private String belong;
    private List<AssessTag> tags;

    public String getBelong() {
        return belong;
    }

    public List<AssessTag> getTags() {
        return tags;
    }
}
