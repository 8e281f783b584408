/*
 * Builds short-duration toasts from a string or a string resource. makeText holds the platform
 * calls, and every other method returns its result unchanged, so each toast looks the same
 * whatever the method name says.
 */
package com.tordaro.lib.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds short text toasts. Every method returns the toast unshown; the caller shows it.
 */
public class ToastUtils {

    public static Toast makeText(Context context, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast makeText(Context context, int textRes) {
        return Toast.makeText(context, textRes, Toast.LENGTH_SHORT);
    }

    public static Toast make(Context context, int textRes) {
        return makeText(context, textRes);
    }

    public static Toast makeToast(Context context, String text) {
        return makeText(context, text);
    }

    /**
     * errorToast and successToast add no styling of their own; they give the same plain toast as
     * makeText.
     */
    public static Toast errorToast(Context context, String text) {
        return makeText(context, text);
    }

    public static Toast errorToast(Context context, int textRes) {
        return makeText(context, textRes);
    }

    public static Toast successToast(Context context, String text) {
        return makeText(context, text);
    }
}
