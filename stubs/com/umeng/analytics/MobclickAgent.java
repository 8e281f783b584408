/*
 * Stand-in for Umeng's MobclickAgent (the served analytics jar needs Umeng's common SDK, which
 * is not served). It reports nothing: in debug mode it logs each call.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    private static boolean debug;

    private static void log(String what) {
        if (debug) {
            Log.d("MobclickAgent", what);
        }
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void openActivityDurationTrack(boolean enabled) {
    }

    public static void setDebugMode(boolean enabled) {
        debug = enabled;
    }

    public static void onPageStart(String page) {
        log("page start " + page);
    }

    public static void onPageEnd(String page) {
        log("page end " + page);
    }

    /**
     * Empty in this stub, unlike Umeng, whose onResume starts timing a session.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }

    /**
     * Only logs here in debug mode; Umeng records the event for upload.
     */
    public static void onEvent(Context context, String eventId) {
        log("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        log("event " + eventId + " " + values);
    }

    public static void reportError(Context context, Throwable error) {
        log("error " + error);
    }
}
