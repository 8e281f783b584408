/*
 * Groups static helpers: HTML fragments are normalized and parsed into styled text, device
 * identifiers and display metrics are read from system services, and toFieldMap turns a
 * marker-interface bean into a string map by reflection. toFieldMap walks from the bean's own
 * class up through its superclasses. At each level, putAnnotatedFields adds every eligible field
 * that carries a serialized-name annotation, keyed by that annotation's value.
 */
package com.tordaro.lib.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class AppUtils {

    private static final char[] UPPER_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    /**
     * Returns the shared array itself, so a caller that writes into it changes it for every later
     * caller.
     */
    public static char[] getUpperLetters() { return UPPER_LETTERS; }

    public static Spanned toSpanned(String text) {
        return Html.fromHtml(normalizeHtml(text));
    }

    /**
     * Paragraph tags become line breaks, and the trailing one is cut off; for example,
     * "<p>a</p><p>b</p>" becomes "a<br/>b<br/>" and then "a<br/>b". Null or empty input gives an
     * empty string.
     */
    public static String normalizeHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        } else {
            html = html.replaceAll("<p>", "");
            html = html.replaceAll("</p>", "<br/>");
            if (html.endsWith("<br/>")) {
                html = html.substring(0, html.length() - "<br/>".length());
            }

            return html;
        }
    }

    public static String getDeviceId(Context context) {
        String deviceId = "";
        // A SecurityException, raised when the permission is not granted, leaves the result as the
        // empty string.
        try {
            TelephonyManager telephonyManager
                    = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager.getDeviceId();
            // 获取不到设备号时用sim卡序列号代替
            deviceId = TextUtils.isEmpty(imei) ? telephonyManager.getSimSerialNumber() : imei;
        } catch (SecurityException e) {
            // 未授权读取设备信息时返回空串
        }

        return deviceId;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

        return metrics;
    }


    public static Map<String, String> toFieldMap(FieldMappable bean) {
        Map<String, String> params = new HashMap<>();
        Class clz = bean.getClass();
        putAnnotatedFields(bean, clz, params);
        // Subclass fields are added first, then each superclass's fields up to but excluding
        // Object; a superclass field with the same serialized name overwrites the earlier value in
        // the map.
        while (true) {
            clz = clz.getSuperclass();
            if (clz != Object.class && clz != null) {
                putAnnotatedFields(bean, clz, params);
            } else {
                break;
            }
        }

        return params;
    }

    private static void putAnnotatedFields(Object bean, Class<?> clz, Map<String, String> params) {
        // fields declared in a super class
        boolean fromSuperClass = bean.getClass() != clz;

        Field[] fields = clz.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                // setAccessible lets private fields be read by field.get below.
                field.setAccessible(true);
                // Fields declared on the bean's own class need only the SerializedName annotation. Superclass
                // fields also need the Expose annotation with serialize() true.
                if (fromSuperClass) {
                    com.google.gson.annotations.Expose expose = field.getAnnotation(com.google.gson.annotations.Expose.class);
                    // super class fields are only taken when annotated and enabled
                    if (expose == null || !expose.serialize()) {
                        continue;
                    }
                }

                com.google.gson.annotations.SerializedName serializedName = field.getAnnotation(com.google.gson.annotations.SerializedName.class);
                if (serializedName != null) {
                    // A field that cannot be read is logged and left out, and the remaining fields
                    // are still processed.
                    try {
                        Object value = field.get(bean);
                        // Null field values are stored as empty strings; other values use
                        // toString, so numbers become their decimal text.
                        params.put(serializedName.value(), value != null ? value.toString() : "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * A marker with no methods; implementing it is what lets a bean be passed to toFieldMap.
     */
    public interface FieldMappable {
    }
}
