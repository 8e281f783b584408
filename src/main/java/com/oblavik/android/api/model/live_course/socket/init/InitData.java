/*
 * Snapshot of the whole live class read from the init socket event: course, slide, question,
 * media, teacher, student, board, UI and class state, plus the server clock. Gson fills each field
 * from the snake_case key named beside it. Each getter returns its field as parsed, so any key
 * absent from the payload comes back null, and callers must check each part for null before using
 * it.
 */
package com.oblavik.android.api.model.live_course.socket.init;

import com.oblavik.android.api.model.live_course.socket.status.BoardStatus;
import com.oblavik.android.api.model.live_course.socket.status.ClassStatus;
import com.oblavik.android.api.model.live_course.socket.status.CourseStatus;
import com.oblavik.android.api.model.live_course.socket.status.PPTAudioStatus;
import com.oblavik.android.api.model.live_course.socket.status.PPTStatus;
import com.oblavik.android.api.model.live_course.socket.status.PPTVideoStatus;
import com.oblavik.android.api.model.live_course.socket.status.QuestionState;
import com.oblavik.android.api.model.live_course.socket.status.StudentStatus;
import com.oblavik.android.api.model.live_course.socket.status.TeacherStatus;
import com.oblavik.android.api.model.live_course.socket.status.UiTypeStatus;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data structure of the get init socket event
 */
public class InitData {

    @SerializedName(value = "course_status")
    private CourseStatus courseStatus = null;

    @SerializedName(value = "ppt_status")
    private PPTStatus pptStatus = null;

    @SerializedName(value = "question_status")
    private QuestionState questionStatus = null;

    @SerializedName(value = "ppt_video_status")
    private PPTVideoStatus pptVideoStatus = null;

    @SerializedName(value = "ppt_audio_status")
    private PPTAudioStatus pptAudioStatus = null;

    @SerializedName(value = "teacher_status")
    private TeacherStatus teacherStatus = null;

    /**
     * A list with one entry per student; it is null, not empty, when the key is missing.
     */
    @SerializedName(value = "student_status")
    private List<StudentStatus> studentStatus = null;

    /**
     * The whiteboard and the draw pen share the BoardStatus shape, so the same parsing and getters
     * serve both layers.
     */
    @SerializedName(value = "whiteboard_status")
    private BoardStatus whiteboardStatus = null;

    @SerializedName(value = "drawpen_status")
    private BoardStatus drawpenStatus = null;

    @SerializedName(value = "ui_type_status")
    private UiTypeStatus uiTypeStatus = null;

    @SerializedName(value = "class_status")
    private List<ClassStatus> classStatus = null;

    /**
     * Boxed so that a missing server time reads as null rather than 0, which lets callers tell
     * absence from a real zero value.
     */
    @SerializedName(value = "server_time")
    private Long serverTime = null;

    public CourseStatus getCourseStatus() {
        return courseStatus;
    }

    public PPTStatus getPptStatus() {
        return pptStatus;
    }

    public QuestionState getQuestionStatus() {
        return questionStatus;
    }

    public PPTVideoStatus getPptVideoStatus() {
        return pptVideoStatus;
    }

    public PPTAudioStatus getPptAudioStatus() {
        return pptAudioStatus;
    }

    public TeacherStatus getTeacherStatus() {
        return teacherStatus;
    }

    public List<StudentStatus> getStudentStatus() {
        return studentStatus;
    }

    public BoardStatus getWhiteboardStatus() {
        return whiteboardStatus;
    }

    public BoardStatus getDrawpenStatus() {
        return drawpenStatus;
    }

    public UiTypeStatus getUiTypeStatus() {
        return uiTypeStatus;
    }

    public List<ClassStatus> getClassStatus() {
        return classStatus;
    }

    public Long getServerTime() {
        return serverTime;
    }
}
