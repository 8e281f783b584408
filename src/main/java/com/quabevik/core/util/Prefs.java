/*
 * Reads and writes one private preferences file, reached each time through the application
 * context. Puts are saved with apply(), so they return before the write reaches disk. Editor
 * groups several string puts into one save, and begin() must come before putString or apply.
 */
package com.quabevik.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helper over one private SharedPreferences file.
 */
public class Prefs {

    private static final String NAME = "quabevik_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static String getString(Context context, String key) {
        // Null when the key is absent.
        return prefs(context).getString(key, null);
    }

    /** Editor: new Editor(ctx).begin().putString(key, value).apply() */
    public static class Editor {
        private final Context context;
        private SharedPreferences.Editor editor;

        public Editor(Context context) {
            this.context = context;
        }

        public Editor begin() {
            // Each begin() starts a new edit, and puts from the one before that were not applied
            // are dropped.
            editor = prefs(context).edit();
            return this;
        }

        public Editor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public void apply() {
            editor.apply();
        }
    }
}
