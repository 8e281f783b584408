/*
 * Reports the connection type to one listener. start() sends the current type at once, then sends
 * it again on every connectivity broadcast. Each time the type is read afresh from
 * ConnectivityManager and mapped to one of four byte codes. The listener may be set or replaced at
 * any time, and while it is null updates are dropped.
 */
package com.quabevik.android.util2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches connectivity and tells its listener the network type on start and on each change.
 */
public class NetHelper {

    public static final byte NONE = 0;
    public static final byte WIFI = 1;
    public static final byte MOBILE = 2;
    public static final byte OTHER = 3;

    public interface Listener {
        void onNetworkType(Context context, byte type);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Starts watching; the listener hears the current type at once. */
    public void start(Context context) {
        // The receiver is registered on the application context, and later lookups use it, rather
        // than the context passed in.
        final Context appContext = context.getApplicationContext();
        notifyType(appContext);
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                notifyType(appContext);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void notifyType(Context context) {
        if (listener != null) {
            listener.onNetworkType(context, typeOf(context));
        }
    }

    private static byte typeOf(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one not yet connected, counts as NONE.
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return WIFI;
        }
        // Any connected type other than Wi-Fi or mobile, such as Ethernet, is OTHER.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? MOBILE : OTHER;
    }

    /** The name of a network type, as sent in requests. */
    public static String typeName(byte type) {
        switch (type) {
            case WIFI:
                return "wifi";
            case MOBILE:
                return "mobile";
            case OTHER:
                return "other";
            // Codes outside 1 to 3, NONE included, give none.
            default:
                return "none";
        }
    }
}
