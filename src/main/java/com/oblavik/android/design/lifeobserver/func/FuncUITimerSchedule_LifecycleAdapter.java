/*
 * Routes lifecycle events to FuncUITimerSchedule. ON_START calls onStart and ON_STOP calls onStop,
 * each only after approval when a logger is present; every other event is ignored.
 */
package com.oblavik.android.design.lifeobserver.func;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class FuncUITimerSchedule_LifecycleAdapter implements GeneratedAdapter {

    final FuncUITimerSchedule target;

    FuncUITimerSchedule_LifecycleAdapter(FuncUITimerSchedule target) {
        this.target = target;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny,
                               MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        // The two events are exclusive, so each dispatch calls at most one of onStart or onStop.
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                target.onStart();
            }
        } else if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                target.onStop();
            }
        }
    }
}
