/*
 * Stand-in for the Aliyun cloud push service (a device push service; not served). See
 * noonesdk.PushServiceFactory for what the stand-in does.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;

import com.alibaba.sdk.android.push.notification.CPushMessage;

public interface CloudPushService {

    void setNotificationSmallIcon(int iconRes);

    void setLogLevel(int level);

    void register(Context context, CommonCallback callback);

    void bindAccount(String account, CommonCallback callback);

    void clickMessage(CPushMessage message);

    void dismissMessage(CPushMessage message);
}
