/*
 * Lesson record combining a teacher, chapters, students and a LicodeInfo room entry; its getters
 * return stored values without copying them or checking for null.
 */
package com.oblavik.android.api.model.live_course.info;

import java.util.List;

public class LessonInfo {
    private TeacherInfo teacher;
    private List<ChapterInfo> chapter;
    private int status;
    private int type;
    private String role;
    private List<StudentInfo> students;
    private String route;
    private LicodeInfo licode;
    private long finishing;
    /**
     * device has no getter, so nothing in this class exposes it.
     */
    private boolean device;

    public TeacherInfo getTeacher() {
        return teacher;
    }

    /**
     * Unlike CourseInfo.getChapter, this returns the whole list, which can be null or empty.
     */
    public List<ChapterInfo> getChapter() {
        return chapter;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public List<StudentInfo> getStudents() {
        return students;
    }

    public String getRole() {
        return role;
    }

    public long getFinishing() {
        return finishing;
    }

    public String getRoute() {
        return route;
    }

    public LicodeInfo getLicode() {
        return licode;
    }
}
