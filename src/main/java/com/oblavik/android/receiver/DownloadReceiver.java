/*
 * Opens the update screen, passing true, on the first broadcast it gets, then unregisters itself
 * so one registration handles only one broadcast.
 */
package com.oblavik.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblavik.android.util.UpdateManager;

public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        UpdateManager.launchUpdateActivity(context, true);
        context.unregisterReceiver(this);
    }

}
