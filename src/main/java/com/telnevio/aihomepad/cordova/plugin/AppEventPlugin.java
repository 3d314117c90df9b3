package com.telnevio.aihomepad.cordova.plugin;

import com.telnevio.aihomepad.cordova.event.HandlingByWebEvent;
import com.telnevio.aihomepad.event.NewActionEvent;
import com.telnevio.aihomepad.event.NewConditionEvent;
import com.telnevio.aihomepad.ui.main.MainActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The app's plugin for its web pages (config.xml feature "AppEvent"): a page calls
 * exec("AppEvent", action, [data]) and the app receives it as an EventBus event.
 * "newAction" (a scene or automation action) and "newCondition" (an automation condition) carry
 * the page's result as JSON text to the screen that opened the page, which then takes it off the
 * sticky events; the result ends the page, which closes as a pop page's back button closes it.
 * "handlingByWeb" tells the host that the page handles the touch gesture itself.
 */
public class AppEventPlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        switch (action) {
            case "newAction":
                EventBus.getDefault().postSticky(new NewActionEvent(args.getString(0)));
                closePage();
                break;
            case "newCondition":
                EventBus.getDefault().postSticky(new NewConditionEvent(args.getString(0)));
                closePage();
                break;
            case "handlingByWeb":
                EventBus.getDefault().post(new HandlingByWebEvent());
                break;
            default:
                return false;
        }
        callbackContext.success();
        return true;
    }

    private void closePage() {
        // Pages are called on the bridge's thread; the pop pages change on the main thread.
        cordova.getActivity().runOnUiThread(() -> ((MainActivity) cordova.getActivity()).getWebFragment().notifyTopFragment());
    }
}
