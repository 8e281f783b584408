package com.quabevik.android.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

/**
 * An Intent for one activity together with the context that starts it. From a context that is
 * not an Activity it starts in a new task.
 */
public class LauncherIntent {

    private final Context context;
    private final Intent intent;

    private LauncherIntent(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public static LauncherIntent a(Context context, Class<?> cls) {
        return new LauncherIntent(context, new Intent(context, cls));
    }

    public LauncherIntent putExtra(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public LauncherIntent putExtra(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    public LauncherIntent putExtra(String key, boolean value) {
        intent.putExtra(key, value);
        return this;
    }

    /** Starts the activity. */
    public void a() {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Starts the activity for a result; the context must be an Activity. */
    public void a(int requestCode) {
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Builder: new a().a(context, cls), then extras and flags, then a() for the LauncherIntent.
     */
    public static class a {

        private Context context;
        private final Intent intent = new Intent();

        public a a(Context context, Class<?> cls) {
            this.context = context;
            intent.setClass(context, cls);
            return this;
        }

        public a a(String key, String value) {
            intent.putExtra(key, value);
            return this;
        }

        public a a(String key, boolean value) {
            intent.putExtra(key, value);
            return this;
        }

        public a a(String key, Parcelable value) {
            intent.putExtra(key, value);
            return this;
        }

        public a a(int flags) {
            intent.addFlags(flags);
            return this;
        }

        public LauncherIntent a() {
            return new LauncherIntent(context, intent);
        }
    }
}
