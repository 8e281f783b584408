/*
 * Receives push callbacks from the push SDK's MessageReceiver base class. Only custom messages
 * arriving in onMessage go any further, to the single listener held in a static field. Each
 * notification callback just writes its arguments to the log under the "PushReceiver" tag. Because
 * the listener is static, whichever one setMessageListener stored last serves every receiver
 * instance, and with no listener set a message is logged and dropped.
 */
package com.tordaro.android.lib.push;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

/**
 * 阿里云推送机制
 */
public class MyMessageReceiver extends MessageReceiver {

    /**
     * Shared by all instances; it stays null until setMessageListener is called, and each later
     * call replaces the previous listener.
     */
    private static MessageListener listener;

    public static void setMessageListener(MessageListener messageListener) {
        listener = messageListener;
    }

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // Extras are logged as one key-value pair per line, and a null map gets a single fixed
        // line instead.
        if (extraMap != null) {
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                Log.i("PushReceiver", "@Get diy param : "
                        + "Key=" + entry.getKey() + " , Value=" + entry.getValue());
            }
        } else {
            Log.i("PushReceiver", "@收到通知 && 自定义消息为空");
        }
        Log.i("PushReceiver", "收到一条推送通知 ： " + title);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
                                               int openType, String openActivity, String openUrl) {
        Log.i("PushReceiver", "onNotificationReceivedInApp ： "
                + " : " + title + " : " + summary + "  " + extraMap +
                " : " + openType + " : " + openActivity + " : " + openUrl);
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        // The try also wraps the listener call, so an exception thrown by handleMessage is logged
        // as text rather than propagated back to the SDK.
        try {
            Log.i("PushReceiver", "收到一条推送消息 ： " + cPushMessage);
            if (listener != null) {
                listener.handleMessage(context, cPushMessage);
            }
        } catch (Exception e) {
            Log.i("PushReceiver", e.toString());
        }
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary,
                                     String extraMap) {
        PushServiceFactory.getCloudPushService();
        Log.i("PushReceiver", "onNotificationOpened ： "
                + " : " + title + " : " + summary + " : " + extraMap);
    }

    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        Log.i("PushReceiver", "onNotificationRemoved ： " + messageId);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.i("PushReceiver", "onNotificationClickedWithNoAction ： "
                + " : " + title + " : " + summary + " : " + extraMap);
    }

    /**
     * Callback for custom, non-notification messages; it receives the same Context and message
     * object that the SDK passed to onMessage.
     */
    public interface MessageListener {
        void handleMessage(Context context, CPushMessage cPushMessage);
    }
}
