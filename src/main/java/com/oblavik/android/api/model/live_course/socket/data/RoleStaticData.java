/*
 * Connection details for one role in a room, built once through the constructor: room id, person
 * id and timestamp as primitive longs, plus the client ip, browser name and version, os and a
 * connected flag.
 */
package com.oblavik.android.api.model.live_course.socket.data;

import com.google.gson.annotations.SerializedName;

public class RoleStaticData {
    @SerializedName("room_id")
    private long roomId;

    @SerializedName("role")
    private String role;

    @SerializedName("person_id")
    private long personId;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("ip")
    private String ip;

    @SerializedName("browser_info_name")
    private String browserInfoName;

    @SerializedName("browser_info_version")
    private String browserInfoVersion;

    @SerializedName("os")
    private String os;

    @SerializedName("connected")
    private boolean connected;

    public RoleStaticData(long roomId, String role, long personId, long timestamp, String ip, String browserInfoName,
                          String browserInfoVersion, String os, boolean connected) {
        this.roomId = roomId;
        this.role = role;
        this.personId = personId;
        this.timestamp = timestamp;
        this.ip = ip;
        this.browserInfoName = browserInfoName;
        this.browserInfoVersion = browserInfoVersion;
        this.os = os;
        this.connected = connected;
    }
}
