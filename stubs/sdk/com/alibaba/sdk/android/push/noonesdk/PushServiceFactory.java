// Stand-in for the Alibaba Cloud push SDK (not served by any registry here): hands out the one
// CloudPushService of the app.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static CloudPushService service;

    public static void init(Context context) {
        service = new CloudPushService(context);
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
