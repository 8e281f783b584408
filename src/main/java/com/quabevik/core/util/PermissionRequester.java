package com.quabevik.core.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

/**
 * Runtime permission requests. Each permission goes with its own request code; the callback hears
 * at once about permissions already granted, and about the others when the activity forwards
 * onRequestPermissionsResult to onRequestPermissionsResult(int, String[], int[]).
 */
public class PermissionRequester {

    /** Result of one permission request. */
    public interface Callback {
        void onPermissionResult(String permission, int requestCode, boolean granted);
    }

    private final Activity activity;
    private final SparseArray<Callback> pending = new SparseArray<>();

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    /** Requests permissions[i] with requestCodes[i]. */
    public void request(String[] permissions, int[] requestCodes, Callback callback) {
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                callback.onPermissionResult(permissions[i], requestCodes[i], true);
            } else {
                pending.put(requestCodes[i], callback);
                ActivityCompat.requestPermissions(activity, new String[]{permissions[i]}, requestCodes[i]);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Callback callback = pending.get(requestCode);
        if (callback == null) {
            return;
        }
        pending.remove(requestCode);
        for (int i = 0; i < permissions.length; i++) {
            callback.onPermissionResult(permissions[i], requestCode, grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
