/*
 * Splits courses into two lists, live and unstart; either may be null when nothing filled it.
 */
package com.oblavik.android.api.model.live_course.info;

import java.util.List;

public class CourseListInfo {
    private List<CourseInfo> live;
    private List<CourseInfo> unstart;

    public List<CourseInfo> getLive() {
        return live;
    }

    public List<CourseInfo> getUnstart() {
        return unstart;
    }
}
