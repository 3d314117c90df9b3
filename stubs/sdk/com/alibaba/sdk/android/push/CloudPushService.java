// Stand-in for the Alibaba Cloud push SDK (not served by any registry here). A sign-in/messaging
// service, not rebuilt: registration succeeds locally with a device id made on this machine and
// kept in the app's preferences; the channel is a switch in memory. Pushes reach the app as
// broadcasts that MessageReceiver decodes (see MessageReceiver.ACTION).
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class CloudPushService {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String deviceId;
    boolean channelOn = true;

    public CloudPushService(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Answers later on the main thread, as the SDK answers from its channel. */
    public void register(Context context, String appKey, String appSecret, CommonCallback callback) {
        SharedPreferences prefs = this.context.getSharedPreferences("alicloud_push", Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("deviceId", id).apply();
        }
        final String registered = id;
        handler.post(() -> {
            deviceId = registered;
            connectionChanged(channelOn);
            callback.onSuccess("success");
        });
    }

    public String getDeviceId() {
        return deviceId;
    }

    /** Answers "on" or "off". */
    public void checkPushChannelStatus(CommonCallback callback) {
        handler.post(() -> callback.onSuccess(channelOn ? "on" : "off"));
    }

    public void turnOnPushChannel(CommonCallback callback) {
        switchChannel(true, callback);
    }

    public void turnOffPushChannel(CommonCallback callback) {
        switchChannel(false, callback);
    }

    public void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
        handler.post(() -> callback.onSuccess("success"));
    }

    private void switchChannel(boolean on, CommonCallback callback) {
        handler.post(() -> {
            channelOn = on;
            connectionChanged(on);
            callback.onSuccess("success");
        });
    }

    private void connectionChanged(boolean status) {
        context.sendBroadcast(new Intent(MessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra(MessageReceiver.EXTRA_TYPE, MessageReceiver.TYPE_CONNECTION)
                .putExtra(MessageReceiver.EXTRA_STATUS, status));
    }
}
