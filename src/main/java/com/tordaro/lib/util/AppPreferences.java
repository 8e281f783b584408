/*
 * Wraps one private SharedPreferences file named by prefsName as a lazily created singleton: init
 * builds it once from the application context, and getInstance returns null until then. Every
 * typed setter goes through putValue, which picks the editor method from the value's runtime class
 * and applies at once. Every getter goes through getValue, which picks the read method from the
 * default's class. A key must therefore be read with a default of the same type it was written
 * with.
 */
package com.tordaro.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private static AppPreferences instance;
    private static SharedPreferences prefs;
    /**
     * One editor is reused for all writes, and apply() is called after each put.
     */
    private SharedPreferences.Editor editor;

    private static String prefsName = "preference";

    private AppPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; later calls ignore
     * their context.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
    }


    public static AppPreferences getInstance() {
        return instance;
    }

    private void putValue(String key, Object value) {
        // A null value removes the key, so a later read returns the accessor's default; for
        // example, setToken(null) makes getToken return an empty string.
        if (value == null) {
            editor.remove(key);
        } else {
            // Dispatch is by simple class name; a value of any other type is not written, though
            // apply still runs.
            String simpleName = value.getClass().getSimpleName();
            if ("Integer".equals(simpleName)) {
                editor.putInt(key, (Integer) value);
            } else if ("Boolean".equals(simpleName)) {
                editor.putBoolean(key, (Boolean) value);
            } else if ("String".equals(simpleName)) {
                editor.putString(key, (String) value);
            } else if ("Float".equals(simpleName)) {
                editor.putFloat(key, (Float) value);
            } else if ("Long".equals(simpleName)) {
                editor.putLong(key, (Long) value);
            }
        }

        editor.apply();
    }

    private Object getValue(String key, Object defaultValue) {
        // The default's class decides which typed read is used, so defaultValue must be non-null;
        // a type outside the five returns null.
        String simpleName = defaultValue.getClass().getSimpleName();
        if ("Integer".equals(simpleName)) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if ("Boolean".equals(simpleName)) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if ("String".equals(simpleName)) {
            return prefs.getString(key, (String) defaultValue);
        } else if ("Float".equals(simpleName)) {
            return prefs.getFloat(key, (Float) defaultValue);
        } else if ("Long".equals(simpleName)) {
            return prefs.getLong(key, (Long) defaultValue);
        }
        return null;
    }

    public void setCacheInMobile(boolean isCache) {
        putValue("is_cache_in_mobile", isCache);
    }

    public boolean isCacheInMobile() {
        return (boolean) getValue("is_cache_in_mobile", false);
    }

    public void setToken(String token) {
        putValue("token", token);
    }

    public String getToken() {
        return (String) getValue("token", "");
    }

    public void setDebugMode(boolean isDebug) {
        putValue("is_debug_mode", isDebug);
    }

    public boolean isDebugMode() {
        // True only when AppGlobals.debug is on and the stored flag is also set; with debug false
        // the stored value is ignored.
        return AppGlobals.debug && (boolean) getValue("is_debug_mode", false);
    }

    public void setDebugBaseUrl(String url) {
        putValue("debug_base_url", url);
    }

    public String getDebugBaseUrl() {
        // Without a stored URL, the built-in default address is returned.
        return (String) getValue("debug_base_url", "https://app.qa.example");
    }

    public void setChannel(String channel) {
        putValue("channel", channel);
    }

    public String getChannel() {
        return (String) getValue("channel", "");
    }

    public void setEvaluateHomepageDuration(int index, Long duration){
        // The index is appended to the key, so index 2 uses "evaluate_homepage_duration2"; passing
        // a null duration removes that entry.
        putValue("evaluate_homepage_duration" + index, duration);
    }

    public Long getEvaluateHomepageDuration(int index){
        // The default is a long zero, so getValue reads the entry as a Long.
        return (Long) getValue("evaluate_homepage_duration" + index, 0l);
    }

    /**
     * One-time flags, e.g. that a guide page was shown. setFlag writes the flag at once.
     */
    public boolean getFlag(String key) {
        return (boolean) getValue(key, false);
    }

    public void setFlag(String key) {
        putValue(key, true);
    }

    public void markTaskGuideFinished() {
        setFlag("home_today_task_guide_finished");
    }

    public boolean isLiveCourseGuideShown() {
        // LiveCourseGuideActivity sets this flag when it shows its last page.
        return getFlag("live_course_guide3");
    }

    /** Writes any pending edits. */
    public void save() {
        editor.apply();
    }

    /** Nothing is held open between writes, so there is nothing to free. */
    public void release() {
    }
}
