// Stand-in for the EZVIZ camera SDK (not served by any registry here): the callback of the
// configuration through the camera's own hotspot (EZOpenSDK.startAPConfigWifiWithSsid).
package com.videogo.wificonfig;

public class APWifiConfig {
    public abstract static class APConfigCallback {
        public abstract void onSuccess();

        /** A step reached; code is one of EZConfigWifiInfoEnum's codes. */
        public void onInfo(int code, String msg) {
        }

        public abstract void OnError(int error);
    }
}
