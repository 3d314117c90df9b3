// Stand-in for the Alibaba Cloud push SDK (not served by any registry here). A push reaches the app
// as a broadcast with action ACTION, sent to the app's package; the subclass declared in the
// manifest with that action decodes it here and gets the matching callback. Extras:
//   type          message | notification | opened | clickedWithNoAction | removed | receivedInApp
//                 | connection
//   appId, messageId, title, content (the summary of a notification)
//   extraMap      the notification's extra fields as a JSON object string
//   openType (int), openActivity, openUrl   (receivedInApp)
//   status (boolean)                        (connection)
// While the push channel is turned off, pushes are dropped. A notification is shown in the
// notification tray (title, content) before the app is told.
package com.alibaba.sdk.android.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.alibaba.sdk.android.push.RECEIVE";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_STATUS = "status";
    public static final String TYPE_CONNECTION = "connection";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(EXTRA_TYPE);
        if (TYPE_CONNECTION.equals(type)) {
            onConnectionStatusChanged(intent.getBooleanExtra(EXTRA_STATUS, false));
            return;
        }
        CloudPushService service = PushServiceFactory.getCloudPushService();
        if (type == null || service != null && !service.channelOn) {
            return;
        }
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String extra = intent.getStringExtra("extraMap");
        String messageId = intent.getStringExtra("messageId");
        switch (type) {
            case "message":
                onMessage(context, new CPushMessage(intent.getStringExtra("appId"), messageId, title, content));
                break;
            case "notification":
                show(context, messageId, title, content);
                onNotification(context, title, content, toMap(extra));
                break;
            case "opened":
                onNotificationOpened(context, title, content, extra);
                break;
            case "clickedWithNoAction":
                onNotificationClickedWithNoAction(context, title, content, extra);
                break;
            case "removed":
                onNotificationRemoved(context, messageId);
                break;
            case "receivedInApp":
                onNotificationReceivedInApp(context, title, content, toMap(extra), intent.getIntExtra("openType", 0),
                        intent.getStringExtra("openActivity"), intent.getStringExtra("openUrl"));
                break;
            default:
                break;
        }
    }

    private static void show(Context context, String messageId, String title, String content) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(String.valueOf(messageId).hashCode(), new Notification.Builder(context, "push")
                .setSmallIcon(context.getApplicationInfo().icon).setContentTitle(title).setContentText(content).build());
    }

    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public void onConnectionStatusChanged(boolean status) {
    }

    public void onMessage(Context context, CPushMessage message) {
    }

    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    public void onNotificationRemoved(Context context, String messageId) {
    }

    public void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
                                            int openType, String openActivity, String openUrl) {
    }
}
