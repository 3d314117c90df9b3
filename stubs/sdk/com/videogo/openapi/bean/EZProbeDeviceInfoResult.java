// Stand-in for the EZVIZ camera SDK (not served by any registry here): a probe's answer, with the
// error when the platform refused.
package com.videogo.openapi.bean;

import com.videogo.exception.BaseException;

public class EZProbeDeviceInfoResult {
    private final EZProbeDeviceInfo info;
    private final BaseException baseException;

    public EZProbeDeviceInfoResult(EZProbeDeviceInfo info, BaseException baseException) {
        this.info = info;
        this.baseException = baseException;
    }

    public EZProbeDeviceInfo getEZProbeDeviceInfo() {
        return info;
    }

    public BaseException getBaseException() {
        return baseException;
    }
}
