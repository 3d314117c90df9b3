// Stand-in for the Alibaba Cloud push SDK (not served by any registry here): the Xiaomi vendor
// channel, which this machine has not; registering does nothing.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
