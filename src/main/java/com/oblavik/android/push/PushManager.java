/*
 * Static helpers around the cloud push SDK. initPush initialises it with the context, sets the
 * notification icon and log level, and registers asynchronously. Only on success does it set the
 * "key_init_push" preference to true. bindUid gets the service from the same factory and binds the
 * user id as the account, and only logs the result.
 */
package com.oblavik.android.push;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.oblavik.android.R;
import com.quabevik.core.util.Logger;
import com.quabevik.core.util.Prefs;

public class PushManager {
    /**
     * 初始化推送
     */
    public static void initPush(final Context context) {
        // 初始化SDK
        PushServiceFactory.init(context);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.setNotificationSmallIcon(R.mipmap.appicon);
        pushService.setLogLevel(-1);
        // 注册回调
        pushService.register(context, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.info("Push", "initCloudChannel", "init cloudchannel success");
                // A failed registration leaves this flag as it was; nothing here resets it to
                // false.
                Prefs.putBoolean(context, "key_init_push", true);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Logger.error("Push", "initCloudChannel", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    /**
     * 绑定uid
     *
     * @param uid 用户id
     */
    public static void bindUid(final String uid) {
        // The uid is captured so that both outcomes log which account was involved.
        CommonCallback commonCallback = new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                // Success is logged at warn level, as failure is.
                Logger.warn("Push", "bindUidAsTag_onSuccess", "bind uid success. uid = " + uid);
            }

            @Override
            public void onFailed(String s, String s1) {
                Logger.warn("Push", "bindUidAsTag_onFailed", "bind uid failed. uid = " + uid);
            }
        };
        // Asynchronous: the call returns before either callback runs.
        PushServiceFactory.getCloudPushService().bindAccount(uid, commonCallback);
    }
}
