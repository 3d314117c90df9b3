// Stand-in for the EZVIZ camera SDK (not served by any registry here; the real one is native and
// talks to the vendor's cloud and to real cameras). A device SDK, not rebuilt: the cameras live in
// memory, one camera (channel 1) each, known from the first call that names their serial or from
// a finished Wi-Fi configuration. The chosen video level and the pan/tilt position are kept;
// configuration steps and player states are reported on the main thread, one step a second.
// For tests: set nextErrorCode, and the next SDK step fails with that code.
package com.videogo.openapi;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ezviz.sdk.configwifi.EZConfigWifiInfoEnum;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZProbeDeviceInfo;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.openapi.bean.EZVideoQualityInfo;
import com.videogo.wificonfig.APWifiConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EZOpenSDK {
    /**
     * When not 0, the next step (probe, device info, PTZ, video level, play, talk, Wi-Fi or
     * hotspot configuration) fails with this error code, and it is 0 again.
     */
    public static volatile int nextErrorCode;

    static final long STEP_MS = 1000;
    /** Pan and tilt steps from the centre to each limit. */
    static final int PTZ_LIMIT = 3;
    private static final EZOpenSDK INSTANCE = new EZOpenSDK();

    static final class Device {
        volatile EZConstants.EZVideoLevel level = EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED;
        int pan, tilt;
    }

    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    private Handler configHandler;

    public static void showSDKLog(boolean show) {
    }

    public static void enableP2P(boolean enable) {
    }

    public static void initLib(Application application, String appKey) {
    }

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    static int takeError() {
        int code = nextErrorCode;
        nextErrorCode = 0;
        return code;
    }

    static BaseException error(int code, String message) {
        return new BaseException(message, code);
    }

    private Device device(String serial) {
        return devices.computeIfAbsent(serial, s -> new Device());
    }

    public void setAccessToken(String accessToken) {
    }

    /** A camera already known here answers 120020 (already added). */
    public EZProbeDeviceInfoResult probeDeviceInfo(String deviceSerial, String deviceType) {
        int code = takeError();
        if (code == 0 && devices.containsKey(deviceSerial)) {
            code = 120020;
        }
        return new EZProbeDeviceInfoResult(new EZProbeDeviceInfo(2, 3, 1),
                code == 0 ? null : error(code, "probe failed"));
    }

    public EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        int code = takeError();
        if (code != 0) {
            throw error(code, "device info failed");
        }
        List<EZVideoQualityInfo> qualities = new ArrayList<>();
        for (EZConstants.EZVideoLevel level : EZConstants.EZVideoLevel.values()) {
            qualities.add(new EZVideoQualityInfo(level.getVideoLevel(), level.qualityName));
        }
        EZCameraInfo camera = new EZCameraInfo(1, qualities, device(deviceSerial).level);
        return new EZDeviceInfo(Collections.singletonList(camera), 0, true, true,
                EZConstants.EZTalkbackCapability.EZTalkbackFullDuplex);
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(device(deviceSerial));
    }

    /** Each START moves one step; a move past a limit fails with 160002..160005 (up, down, left, right). */
    public void controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                           EZConstants.EZPTZAction action, int speed) throws BaseException {
        int code = takeError();
        if (code != 0) {
            throw error(code, "PTZ failed");
        }
        if (action == EZConstants.EZPTZAction.EZPTZActionSTOP) {
            return;
        }
        Device d = device(deviceSerial);
        synchronized (d) {
            int up = command == EZConstants.EZPTZCommand.EZPTZCommandUp ? 1
                    : command == EZConstants.EZPTZCommand.EZPTZCommandDown ? -1 : 0;
            int right = command == EZConstants.EZPTZCommand.EZPTZCommandRight ? 1
                    : command == EZConstants.EZPTZCommand.EZPTZCommandLeft ? -1 : 0;
            if (Math.abs(d.tilt + up) > PTZ_LIMIT || Math.abs(d.pan + right) > PTZ_LIMIT) {
                throw error(160002 + command.ordinal(), "PTZ limit");
            }
            d.tilt += up;
            d.pan += right;
        }
    }

    public void setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        int code = takeError();
        if (code != 0) {
            throw error(code, "video level failed");
        }
        for (EZConstants.EZVideoLevel level : EZConstants.EZVideoLevel.values()) {
            if (level.getVideoLevel() == videoLevel) {
                device(deviceSerial).level = level;
                return;
            }
        }
        throw error(400002, "no video level " + videoLevel);
    }

    /** Connecting, connected, registered; a failure reports TIME_OUT after connecting. */
    public void startConfigWifi(Context context, String deviceSerial, String ssid, String password,
                                EZOpenSDKListener.EZStartConfigWifiCallback callback) {
        int code = takeError();
        startSteps();
        step(0, () -> callback.onStartConfigWifiCallback(deviceSerial, EZConstants.EZWifiConfigStatus.DEVICE_WIFI_CONNECTING));
        if (code != 0) {
            step(1, () -> callback.onStartConfigWifiCallback(deviceSerial, EZConstants.EZWifiConfigStatus.TIME_OUT));
            return;
        }
        step(1, () -> callback.onStartConfigWifiCallback(deviceSerial, EZConstants.EZWifiConfigStatus.DEVICE_WIFI_CONNECTED));
        step(2, () -> {
            device(deviceSerial);
            callback.onStartConfigWifiCallback(deviceSerial, EZConstants.EZWifiConfigStatus.DEVICE_PLATFORM_REGISTED);
        });
    }

    public void stopConfigWiFi() {
        stopSteps();
    }

    /** Reports EZConfigWifiInfoEnum's steps through onInfo, then onSuccess; a failure calls OnError(code). */
    public void startAPConfigWifiWithSsid(String ssid, String password, String deviceSerial, String verifyCode,
                                          String hotspotName, String hotspotPassword, boolean autoConnect,
                                          APWifiConfig.APConfigCallback callback) {
        int code = takeError();
        startSteps();
        if (code != 0) {
            step(1, () -> callback.OnError(code));
            return;
        }
        for (EZConfigWifiInfoEnum info : EZConfigWifiInfoEnum.values()) {
            boolean last = info == EZConfigWifiInfoEnum.CONNECTED_TO_PLATFORM;
            step(info.ordinal() + 1, () -> {
                if (last) {
                    device(deviceSerial);
                }
                callback.onInfo(info.code, info.description);
                if (last) {
                    callback.onSuccess();
                }
            });
        }
    }

    public void stopAPConfigWifiWithSsid() {
        stopSteps();
    }

    private synchronized void startSteps() {
        stopSteps();
        configHandler = new Handler(Looper.getMainLooper());
    }

    private synchronized void stopSteps() {
        if (configHandler != null) {
            configHandler.removeCallbacksAndMessages(null);
        }
    }

    private synchronized void step(int n, Runnable step) {
        configHandler.postDelayed(step, n * STEP_MS);
    }
}
