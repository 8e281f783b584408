/*
 * Observable course record for data binding. No field but status has a setter, so status is the
 * only value that changes after the object exists, and setStatus also notifies bound views.
 */
package com.oblavik.android.api.model.live_course.info;

import android.databinding.BaseObservable;

import java.util.List;

public class CourseInfo extends BaseObservable {
    /**
     * Status codes to compare against getStatus: 1 is not started, 2 is started and 3 is ended.
     */
    public static final int STATE_NOT_START = 1;
    public static final int STATE_START = 2;
    public static final int STATE_END = 3;

    private long id;
    private long start_time;
    private long end_time;
    private int status;
    private int type;
    private String route;

    private TeacherInfo teacher;
    private List<ChapterInfo> chapter;
    private List<StudentInfo> individuals;

    public long getId() {
        return id;
    }

    public long getStartTime() {
        return start_time;
    }

    public long getEndTime() {
        return end_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        // data-binding id of the status property
        notifyPropertyChanged(11);
    }

    public int getType() {
        return type;
    }

    public String getRoute() {
        return route;
    }

    public TeacherInfo getTeacher() {
        return teacher;
    }

    /**
     * Returns only the first chapter: a null or empty list gives null, and a list [A, B] gives A.
     */
    public ChapterInfo getChapter() {
        return chapter != null && chapter.size() > 0 ? chapter.get(0) : null;
    }

    public List<StudentInfo> getIndividuals() {
        return individuals;
    }
}
