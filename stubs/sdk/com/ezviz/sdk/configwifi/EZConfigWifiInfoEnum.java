// Stand-in for the EZVIZ camera SDK (not served by any registry here): the steps that the hotspot
// configuration reports through APWifiConfig.APConfigCallback.onInfo.
package com.ezviz.sdk.configwifi;

public enum EZConfigWifiInfoEnum {
    CONNECTED_TO_DEVICE(101, "connected to the device's hotspot"),
    CONNECTED_TO_WIFI(102, "device connected to the Wi-Fi"),
    CONNECTED_TO_PLATFORM(103, "device registered on the platform");

    public final int code;
    public final String description;

    EZConfigWifiInfoEnum(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
