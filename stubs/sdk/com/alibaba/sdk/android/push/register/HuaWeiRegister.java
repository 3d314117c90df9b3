// Stand-in for the Alibaba Cloud push SDK (not served by any registry here): the Huawei vendor
// channel, which this machine has not; registering does nothing.
package com.alibaba.sdk.android.push.register;

import android.app.Application;

public class HuaWeiRegister {
    public static void register(Application application) {
    }
}
