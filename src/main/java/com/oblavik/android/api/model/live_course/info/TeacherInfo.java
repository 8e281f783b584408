/*
 * Teacher record with id, nickname, status and avatar; nickName is camel case, unlike the
 * snake-case fields in the other models.
 */
package com.oblavik.android.api.model.live_course.info;

public class TeacherInfo {
    private long id;
    private String nickName;
    private long status;
    private String avatar;

    public long getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public long getStatus() {
        return status;
    }

    public String getAvatar() {
        return avatar;
    }
}
