/*
 * Stand-in for the Aliyun push SDK entry point (a device push service; not served). Registration
 * and account binding succeed locally; no message ever arrives, as no push server exists here. A
 * notification click reported through clickMessage opens the app, the SDK's default open action.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.notification.CPushMessage;

public class PushServiceFactory {

    private static Context appContext;

    private static final CloudPushService SERVICE = new CloudPushService() {
        @Override
        public void setNotificationSmallIcon(int iconRes) {
        }

        @Override
        public void setLogLevel(int level) {
        }

        @Override
        public void register(Context context, CommonCallback callback) {
            callback.onSuccess("registered");
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            callback.onSuccess(account);
        }

        @Override
        public void clickMessage(CPushMessage message) {
            Intent launch = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(launch);
        }

        @Override
        public void dismissMessage(CPushMessage message) {
        }
    };

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
