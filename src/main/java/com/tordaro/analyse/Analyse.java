/*
 * Static entry point for analytics: every method forwards its arguments unchanged to one shared
 * AnalyseBehaviour, so callers never hold an instance.
 */
package com.tordaro.analyse;

import android.content.Context;

import java.util.HashMap;

public class Analyse {

    /**
     * Calls go through the logging wrapper first, which logs and then forwards to the Umeng
     * implementation, so changing this one line changes the backend for every caller.
     */
    private static AnalyseBehaviour behaviour = new LogAnalyseBehaviour(
            new UmengAnalyseBehaviour());

    public static void init(Context context) {
        behaviour.init(context);
    }

    /**
     * The WithPage variants also end or start page tracking under the page's name before pausing
     * or resuming the session; the plain variants do not.
     */
    public static void onPauseWithPage(Context context, Page page) {
        behaviour.onPauseWithPage(context, page);
    }

    public static void onResumeWithPage(Context context, Page page) {
        behaviour.onResumeWithPage(context, page);
    }

    public static void onPause(Context context) {
        behaviour.onPause(context);
    }

    public static void onResume(Context context) {
        behaviour.onResume(context);
    }

    public static void onPageStart(Page page) {
        behaviour.onPageStart(page);
    }

    public static void onPageEnd(Page page) {
        behaviour.onPageEnd(page);
    }

    public static void onEvent(Context context, String eventId) {
        behaviour.onEvent(context, eventId);
    }

    public static void onEventWithParams(Context context, String eventId, HashMap<String, String> keyValues) {
        behaviour.onEventWithParams(context, eventId, keyValues);
    }

    public static void reportError(Context context, Throwable e) {
        behaviour.reportError(context, e);
    }

    public static void onKillProcess(Context context) {
        behaviour.onKillProcess(context);
    }

}
