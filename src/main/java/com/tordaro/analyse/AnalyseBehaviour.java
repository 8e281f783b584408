/*
 * Analytics operations that Analyse forwards to, covering setup, session pause and resume with or
 * without a page, page start and end, events with optional parameters, error reports and process
 * kill.
 */
package com.tordaro.analyse;

import android.content.Context;

import java.util.HashMap;

public interface AnalyseBehaviour {

    void init(Context context);

    void onPauseWithPage(Context context, Page page);

    void onEvent(Context context, String eventId);

    void onEventWithParams(Context context, String eventId, HashMap<String, String> keyValues);

    void reportError(Context context, Throwable e);

    void onPageStart(Page page);

    void onPause(Context context);

    void onResumeWithPage(Context context, Page page);

    void onPageEnd(Page page);

    void onResume(Context context);

    void onKillProcess(Context context);
}
