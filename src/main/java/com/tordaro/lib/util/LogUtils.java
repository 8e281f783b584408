package com.tordaro.lib.util;

import com.quabevik.core.util.b;

/**
 * Logging shortcuts that hand over to the shared logger {@link b}.
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        b.a(tag, msg);
    }

    public static void debug(String tag, String msg) {
        b.a(tag, msg);
    }

    public static void debug(String tag, String method, String msg) {
        b.a(tag, method, msg);
    }

    public static void warn(String tag, String method, String msg) {
        b.c(tag, method, msg);
    }

    public static void error(String tag, String msg) {
        b.d(tag, msg);
    }
}
