// Stand-in for the EZVIZ camera SDK (not served by any registry here): a device, its cameras and
// what it supports.
package com.videogo.openapi.bean;

import com.videogo.openapi.EZConstants;

import java.util.List;

public class EZDeviceInfo {
    private final List<EZCameraInfo> cameraInfoList;
    private int isEncrypt;
    private final boolean supportPTZ, supportMirrorCenter;
    private final EZConstants.EZTalkbackCapability supportTalk;

    public EZDeviceInfo(List<EZCameraInfo> cameraInfoList, int isEncrypt, boolean supportPTZ, boolean supportMirrorCenter,
                        EZConstants.EZTalkbackCapability supportTalk) {
        this.cameraInfoList = cameraInfoList;
        this.isEncrypt = isEncrypt;
        this.supportPTZ = supportPTZ;
        this.supportMirrorCenter = supportMirrorCenter;
        this.supportTalk = supportTalk;
    }

    public List<EZCameraInfo> getCameraInfoList() {
        return cameraInfoList;
    }

    /** 1 when the video is encrypted with the device's verify code. */
    public int getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public boolean isSupportPTZ() {
        return supportPTZ;
    }

    public boolean isSupportMirrorCenter() {
        return supportMirrorCenter;
    }

    public EZConstants.EZTalkbackCapability isSupportTalk() {
        return supportTalk;
    }
}
