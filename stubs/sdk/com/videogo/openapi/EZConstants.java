// Stand-in for the EZVIZ camera SDK (not served by any registry here): its enums.
package com.videogo.openapi;

public class EZConstants {
    public enum EZWifiConfigStatus {
        DEVICE_WIFI_CONNECTING, DEVICE_WIFI_CONNECTED, DEVICE_PLATFORM_REGISTED, TIME_OUT
    }

    public enum EZPTZCommand {
        EZPTZCommandUp, EZPTZCommandDown, EZPTZCommandLeft, EZPTZCommandRight
    }

    public enum EZPTZAction {
        EZPTZActionSTART, EZPTZActionSTOP
    }

    public enum EZTalkbackCapability {
        EZTalkbackNoSupport, EZTalkbackFullDuplex, EZTalkbackHalfDuplex
    }

    /** Video quality: level, name and the picture size ("width:height") a player reports. */
    public enum EZVideoLevel {
        VIDEO_LEVEL_SMOOTH(0, "Smooth", "640:360"),
        VIDEO_LEVEL_BALANCED(1, "Balanced", "1280:720"),
        VIDEO_LEVEL_HD(2, "HD", "1920:1080");

        private final int videoLevel;
        final String qualityName, size;

        EZVideoLevel(int videoLevel, String qualityName, String size) {
            this.videoLevel = videoLevel;
            this.qualityName = qualityName;
            this.size = size;
        }

        public int getVideoLevel() {
            return videoLevel;
        }
    }
}
