package com.telnevio.aihomepad.util;

import android.os.Build;

/**
 * Facts about the device the app runs on.
 */
public class DeviceUtil {

    /**
     * MIUI, Xiaomi's Android, asks for a separate permission before an app may change Wi-Fi.
     */
    public static boolean isMiui() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
