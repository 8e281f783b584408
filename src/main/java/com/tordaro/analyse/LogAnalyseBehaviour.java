/*
 * Decorator that sits in front of the Umeng implementation in Analyse. Page-based methods log the
 * page name only when both page and name are non-null, but forward the call either way, so the
 * delegate decides how a null page or name is handled. The second log argument is the method name,
 * except that the page pause and resume calls log as onPauseSimpleActivity and
 * onResumeSimpleActivity and both event methods log as onEvent.
 */
package com.tordaro.analyse;

import android.content.Context;

import com.quabevik.core.util.Logger;

import java.util.HashMap;

/**
 * Logs each call through Logger.debug under the tag LogBehaviour, then always forwards it to the
 * delegate with the same arguments.
 */
class LogAnalyseBehaviour implements AnalyseBehaviour {

    /**
     * Receives every call after it is logged; it is not null-checked, so a null delegate makes
     * each method throw right after its log line.
     */
    private final AnalyseBehaviour delegate;

    public LogAnalyseBehaviour(AnalyseBehaviour delegate) {
        this.delegate = delegate;
    }

    @Override
    public void init(Context context) {
        Logger.debug("LogBehaviour", "init", "");
        delegate.init(context);
    }

    @Override
    public void onPauseWithPage(Context context, Page page) {
        if (page != null && page.getName2() != null) {
            Logger.debug("LogBehaviour", "onPauseSimpleActivity", page.getName2());
        }
        delegate.onPauseWithPage(context, page);
    }

    @Override
    public void onResumeWithPage(Context context, Page page) {
        if (page != null && page.getName2() != null) {
            Logger.debug("LogBehaviour", "onResumeSimpleActivity", page.getName2());
        }
        delegate.onResumeWithPage(context, page);
    }

    @Override
    public void onPause(Context context) {
        Logger.debug("LogBehaviour", "onPause", "");
        delegate.onPause(context);
    }

    @Override
    public void onResume(Context context) {
        Logger.debug("LogBehaviour", "onResume", "");
        delegate.onResume(context);
    }

    @Override
    public void onPageStart(Page page) {
        if (page != null && page.getName2() != null) {
            Logger.debug("LogBehaviour", "onPageStart", page.getName2());
        }
        delegate.onPageStart(page);
    }

    @Override
    public void onPageEnd(Page page) {
        if (page != null && page.getName2() != null) {
            Logger.debug("LogBehaviour", "onPageEnd", page.getName2());
        }
        delegate.onPageEnd(page);
    }

    @Override
    public void onEvent(Context context, String eventId) {
        Logger.debug("LogBehaviour", "onEvent", "eventId = " + eventId);
        delegate.onEvent(context, eventId);
    }

    @Override
    public void onEventWithParams(Context context, String eventId, HashMap<String, String> keyValues) {
        // The map is printed with HashMap.toString, e.g. a single entry k mapped to v shows as
        // {k=v}.
        Logger.debug("LogBehaviour", "onEvent", "eventId = " + eventId + " ,param map = " + keyValues);
        delegate.onEventWithParams(context, eventId, keyValues);
    }

    @Override
    public void reportError(Context context, Throwable e) {
        // Only the exception's class name is logged; e is dereferenced here, so a null e throws
        // before reaching the delegate.
        Logger.debug("LogBehaviour", "reportError", e.getClass().getName());
        delegate.reportError(context, e);
    }

    @Override
    public void onKillProcess(Context context) {
        Logger.debug("LogBehaviour", "onKillProcess", "");
        delegate.onKillProcess(context);
    }
}
