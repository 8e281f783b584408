/*
 * Handles uncaught exceptions: it logs the stack trace, writes a crash log into LogDirectory,
 * reports to Analyse and schedules an app restart after 1500 ms. The context is held weakly; if it
 * has been collected, only an info line is logged and no restart happens.
 */
package com.oblavik.android.common;

import android.content.Context;

import com.tordaro.analyse.Analyse;
import com.oblavik.android.util.AppRestarter;

import java.lang.ref.WeakReference;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final WeakReference<Context> contextRef;

    public CrashHandler(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Context context = contextRef.get();
        if (context != null) {
            if (ex != null) {
                com.quabevik.core.util.Logger.error("ExceptionHandler", "uncaughtException", com.quabevik.core.util.Logger.stackTrace(ex));
                // A failure while writing or reporting is printed and dropped, so the restart
                // below still runs.
                try {
                    com.quabevik.core.util.Logger.writeCrashLog("ExceptionHandler", ex, com.tordaro.lib.util.LogDirectory.get());
                    Analyse.reportError(context, ex);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            // 自定义重新启动应用
            AppRestarter.restartApp(context, 1500L);
        } else {
            com.quabevik.core.util.Logger.info("ExceptionHandler", "uncaughtException", "context == null");
        }
    }

}
