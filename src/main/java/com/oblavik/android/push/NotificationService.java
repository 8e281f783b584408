/*
 * Handles the intents sent when the user taps or dismisses a push notification. It hands the
 * CPushMessage from the "key_nc_message" extra to the cloud push service's clickMessage or
 * dismissMessage. Any other action is ignored.
 */
package com.oblavik.android.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CPushMessage;

/**
 * 当用户点击通知或者删除通知时发送到这里.
 *
 */

public class NotificationService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 服务被系统重启时 intent 可能为 null
        String action = intent != null ? intent.getAction() : null;
        // Calling equals on the literal also handles a null action without throwing.
        if ("com.tordaro.android.nc_click".equals(action)) {
            CPushMessage message = intent.getParcelableExtra("key_nc_message");
            PushServiceFactory.getCloudPushService().clickMessage(message);
        } else if ("com.tordaro.android.nc_delete".equals(action)) {
            CPushMessage message = intent.getParcelableExtra("key_nc_message");
            PushServiceFactory.getCloudPushService().dismissMessage(message);
        }

        // Returns the default start mode of Service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started only, never bound.
        return null;
    }
}
