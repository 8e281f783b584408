package com.tordaro.analyse;

import android.content.Context;

import com.quabevik.core.util.b;

import java.util.HashMap;

/**
 * Logs each call through b.a under the tag LogBehaviour, then always forwards it to the delegate
 * with the same arguments.
 */
class LogAnalyseBehaviour implements AnalyseBehaviour {

    private final AnalyseBehaviour delegate;

    /**
     * delegate must not be null, because every method calls it.
     */
    public LogAnalyseBehaviour(AnalyseBehaviour delegate) {
        this.delegate = delegate;
    }

    @Override
    public void init(Context context) {
        b.a("LogBehaviour", "init", "");
        delegate.init(context);
    }

    @Override
    public void onPauseWithPage(Context context, Page page) {
        // The page name is logged only when present. The delegate still gets the call when page or
        // its name is null.
        if (page != null && page.getName2() != null) {
            b.a("LogBehaviour", "onPauseSimpleActivity", page.getName2());
        }
        delegate.onPauseWithPage(context, page);
    }

    @Override
    public void onResumeWithPage(Context context, Page page) {
        if (page != null && page.getName2() != null) {
            b.a("LogBehaviour", "onResumeSimpleActivity", page.getName2());
        }
        delegate.onResumeWithPage(context, page);
    }

    @Override
    public void onPause(Context context) {
        b.a("LogBehaviour", "onPause", "");
        delegate.onPause(context);
    }

    @Override
    public void onResume(Context context) {
        b.a("LogBehaviour", "onResume", "");
        delegate.onResume(context);
    }

    @Override
    public void onPageStart(Page page) {
        if (page != null && page.getName2() != null) {
            b.a("LogBehaviour", "onPageStart", page.getName2());
        }
        delegate.onPageStart(page);
    }

    @Override
    public void onPageEnd(Page page) {
        if (page != null && page.getName2() != null) {
            b.a("LogBehaviour", "onPageEnd", page.getName2());
        }
        delegate.onPageEnd(page);
    }

    @Override
    public void onEvent(Context context, String eventId) {
        b.a("LogBehaviour", "onEvent", "eventId = " + eventId);
        delegate.onEvent(context, eventId);
    }

    @Override
    public void onEventWithParams(Context context, String eventId, HashMap<String, String> keyValues) {
        // The map is logged through its toString, so every key and value appears in the log.
        b.a("LogBehaviour", "onEvent", "eventId = " + eventId + " ,param map = " + keyValues);
        delegate.onEventWithParams(context, eventId, keyValues);
    }

    @Override
    public void reportError(Context context, Throwable e) {
        // e must not be null: e.getClass() runs before the call is forwarded.
        b.a("LogBehaviour", "reportError", e.getClass().getName());
        delegate.reportError(context, e);
    }

    @Override
    public void onKillProcess(Context context) {
        b.a("LogBehaviour", "onKillProcess", "");
        delegate.onKillProcess(context);
    }
}
