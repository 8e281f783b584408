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

    public static LauncherIntent of(Context context, Class<?> cls) {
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
    public void start() {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Starts the activity for a result; the context must be an Activity. */
    public void startForResult(int requestCode) {
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Builder: new Builder().setClass(context, cls), then extras and flags, then build() for the
     * LauncherIntent.
     */
    public static class Builder {

        private Context context;
        private final Intent intent = new Intent();

        public Builder setClass(Context context, Class<?> cls) {
            this.context = context;
            intent.setClass(context, cls);
            return this;
        }

        public Builder putExtra(String key, String value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder putExtra(String key, boolean value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder putExtra(String key, Parcelable value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder addFlags(int flags) {
            intent.addFlags(flags);
            return this;
        }

        public LauncherIntent build() {
            return new LauncherIntent(context, intent);
        }
    }
}
