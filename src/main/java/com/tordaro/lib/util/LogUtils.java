/*
 * Forwards tagged debug, warning and error messages, with or without a method name, to the shared
 * Logger with the same arguments.
 */
package com.tordaro.lib.util;

import com.quabevik.core.util.Logger;

/**
 * Logging shortcuts that hand over to the shared logger {@link Logger}.
 */
public class LogUtils {

    /**
     * Behaves the same as debug(tag, msg); both go to Logger.debug.
     */
    public static void log(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void debug(String tag, String method, String msg) {
        Logger.debug(tag, method, msg);
    }

    public static void warn(String tag, String method, String msg) {
        Logger.warn(tag, method, msg);
    }

    public static void error(String tag, String msg) {
        Logger.error(tag, msg);
    }
}
