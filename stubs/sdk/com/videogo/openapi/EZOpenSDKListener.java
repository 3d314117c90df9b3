// Stand-in for the EZVIZ camera SDK (not served by any registry here): the callback of the smart
// Wi-Fi configuration (EZOpenSDK.startConfigWifi).
package com.videogo.openapi;

public class EZOpenSDKListener {
    public interface EZStartConfigWifiCallback {
        void onStartConfigWifiCallback(String deviceSerial, EZConstants.EZWifiConfigStatus status);
    }
}
