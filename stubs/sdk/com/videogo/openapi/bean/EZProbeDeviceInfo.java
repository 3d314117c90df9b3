// Stand-in for the EZVIZ camera SDK (not served by any registry here): the ways a device can be
// put on a Wi-Fi (smart config 3, hotspot 2, sound wave 1; 0 none).
package com.videogo.openapi.bean;

public class EZProbeDeviceInfo {
    private final int supportAP, supportWifi, supportSoundWave;

    public EZProbeDeviceInfo(int supportAP, int supportWifi, int supportSoundWave) {
        this.supportAP = supportAP;
        this.supportWifi = supportWifi;
        this.supportSoundWave = supportSoundWave;
    }

    public int getSupportAP() {
        return supportAP;
    }

    public int getSupportWifi() {
        return supportWifi;
    }

    public int getSupportSoundWave() {
        return supportSoundWave;
    }
}
