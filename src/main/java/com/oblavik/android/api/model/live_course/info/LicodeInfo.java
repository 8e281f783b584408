/*
 * Holds a room id and a token as strings, exposed unchanged through two getters.
 */
package com.oblavik.android.api.model.live_course.info;

public class LicodeInfo {
    private String room_id;
    private String token;

    public String getRoom_id() {
        return room_id;
    }

    public String getToken() {
        return token;
    }
}
