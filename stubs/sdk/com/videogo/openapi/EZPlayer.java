// Stand-in for the EZVIZ camera SDK (not served by any registry here): a camera's live view and
// voice talk. No picture or sound; each call reports its state to the Handler the app set, as
// msg.what: 102 play started, 103 play failed (obj ErrorInfo), 134 picture size (obj
// "width:height"), 113 talk started, 114 talk failed (obj ErrorInfo), 115 talk stopped.
package com.videogo.openapi;

import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;

public class EZPlayer {
    private final EZOpenSDK.Device device;
    private Handler handler;
    public boolean talking; // a voice talk is open (tests read it)

    EZPlayer(EZOpenSDK.Device device) {
        this.device = device;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
    }

    public void setPlayVerifyCode(String verifyCode) {
    }

    public boolean startRealPlay() {
        int code = EZOpenSDK.takeError();
        if (code != 0) {
            send(103, new ErrorInfo(code, "play failed"));
            return false;
        }
        send(102, null);
        send(134, device.level.size);
        return true;
    }

    public boolean stopRealPlay() {
        return true;
    }

    public boolean openSound() {
        return true;
    }

    public boolean closeSound() {
        return true;
    }

    public boolean startVoiceTalk() {
        int code = EZOpenSDK.takeError();
        if (code != 0) {
            send(114, new ErrorInfo(code, "talk failed"));
            return false;
        }
        talking = true;
        send(113, null);
        return true;
    }

    public boolean stopVoiceTalk() {
        talking = false;
        send(115, null);
        return true;
    }

    public void setVoiceTalkStatus(boolean talking) {
    }

    public void release() {
        handler = null;
    }

    private void send(int what, Object obj) {
        if (handler != null) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }
}
