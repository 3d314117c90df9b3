package com.telnevio.aihomepad.ui.camera;

import com.telnevio.aihomelib.BaseApplication;

import unnamed.AppContextHolder;

/**
 * The verify code stored for a camera (kept with the camera cloud's token once the camera has played
 * with it): in AP configuration it is the suffix of the camera hotspot's password.
 */
public class WifiSsidHelper {

    /** Null when none is stored, or when the service is not bound. */
    public static String getVerifyCode(String serial) {
        BaseApplication app = (BaseApplication) AppContextHolder.appContext;
        return app == null || app.getGhService() == null ? null : app.getGhService().getCachedParam(serial);
    }
}
