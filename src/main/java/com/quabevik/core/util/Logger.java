package com.quabevik.core.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logger: debug, info, warn and error, each as (tag, msg) or (tag, method, msg).
 * Debug, info and warn are written only after setEnabled(true); errors always are.
 */
public class Logger {

    private static boolean enabled;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String method, String msg) {
        debug(tag, join(method, msg));
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String method, String msg) {
        info(tag, join(method, msg));
    }

    public static void warn(String tag, String method, String msg) {
        if (enabled) {
            Log.w(tag, join(method, msg));
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String method, String msg) {
        error(tag, join(method, msg));
    }

    /** The stack trace of t as text. */
    public static String stackTrace(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /** Writes the stack trace of t to a new file in dir; a null dir or t writes nothing. */
    public static void writeCrashLog(String tag, Throwable t, File dir) {
        if (t == null || dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return;
        }
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(new File(dir, tag + "_" + name + ".log"))) {
            writer.write(stackTrace(t));
        } catch (Exception e) {
            Log.e(tag, "cannot write the crash log", e);
        }
    }

    private static String join(String method, String msg) {
        return method + ": " + msg;
    }
}
