/*
 * Sends each analytics call to Umeng's MobclickAgent. Page methods pass the page name to
 * onPageStart or onPageEnd when it is non-null, and otherwise only log a debug message with the
 * page's class. The WithPage variants then also pause or resume the session, so they combine page
 * and session tracking in one call.
 */
package com.tordaro.analyse;

import android.content.Context;

import com.tordaro.lib.util.AppGlobals;
import com.quabevik.core.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class UmengAnalyseBehaviour implements AnalyseBehaviour {

    @Override
    public void init(Context context) {
        // Sets up Umeng with automatic activity duration tracking switched off, so page durations
        // come only from the explicit page start and end calls below, and with debug mode
        // following AppGlobals.debug.
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setDebugMode(AppGlobals.debug);
    }

    @Override
    public void onPauseWithPage(Context context, Page page) {
        // The page itself must be non-null, because getName2 is called on it directly.
        if (page.getName2() == null) {
            Logger.debug("UmengUtil", "onPauseSimpleActivity", "page name is empty. page = " + page.getClass().getName());
        } else {
            // The page is ended before the session is paused, while onResumeWithPage starts the
            // page before resuming.
            MobclickAgent.onPageEnd(page.getName2());
        }
        MobclickAgent.onPause(context);
    }

    @Override
    public void onResumeWithPage(Context context, Page page) {
        if (page.getName2() == null) {
            Logger.debug("UmengUtil", "onResumeSimpleActivity", "page name is empty. page = " + page.getClass().getName());
        } else {
            MobclickAgent.onPageStart(page.getName2());
        }
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPageStart(Page page) {
        if (page.getName2() == null) {
            Logger.debug("UmengUtil", "onPageStart", "page name is empty. page = " + page.getClass().getName());
        } else {
            MobclickAgent.onPageStart(page.getName2());
        }
    }

    @Override
    public void onPageEnd(Page page) {
        if (page.getName2() == null) {
            Logger.debug("UmengUtil", "onPageEnd", "page name is empty. page = " + page.getClass().getName());
        } else {
            MobclickAgent.onPageEnd(page.getName2());
        }
    }

    @Override
    public void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    @Override
    public void onEventWithParams(Context context, String eventId, HashMap<String, String> keyValues) {
        // keyValues is sent as the event's attribute map.
        MobclickAgent.onEvent(context, eventId, keyValues);
    }

    @Override
    public void reportError(Context context, Throwable e) {
        MobclickAgent.reportError(context, e);
    }

    @Override
    public void onKillProcess(Context context) {
        MobclickAgent.onKillProcess(context);
    }
}
