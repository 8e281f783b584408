/*
 * State of the current question: the slide item and question ids, separate teacher and student
 * status integers, the room id, the chosen option id and untyped answer data.
 */
package com.oblavik.android.api.model.live_course.socket.status;

import com.google.gson.annotations.SerializedName;

public class QuestionState {
    /**
     * Named values 0, 1 and 2. teacherStatus starts at 0, the same as TEACHER_NOT_START, when its
     * key is absent.
     */
    public static final int TEACHER_NOT_START = 0;
    public static final int TEACHER_STARTED = 1;
    public static final int TEACHER_END = 2;

    @SerializedName(value = "ppt_item_id")
    private String pptItemId = null;

    @SerializedName(value = "question_id")
    private String questionId = null;

    @SerializedName(value = "teacher_status")
    private int teacherStatus = 0;

    /**
     * Declared as Object, so Gson fills it with generic maps, lists, strings, doubles or booleans
     * rather than a typed class.
     */
    @SerializedName(value = "answer_data")
    private Object answerData = null;

    @SerializedName(value = "student_status")
    private int studentStatus = 0;

    @SerializedName(value = "room_id")
    private String roomId = null;

    @SerializedName(value = "answer_option_id")
    private String answerOptionId = null;

    public String getPptItemId() {
        return pptItemId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public int getTeacherStatus() {
        return teacherStatus;
    }

    public String getAnswerOptionId() {
        return answerOptionId;
    }
}
