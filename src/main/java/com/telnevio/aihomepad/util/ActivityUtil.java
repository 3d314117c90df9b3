package com.telnevio.aihomepad.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.net.Uri.Builder;

import com.telnevio.aihomelib.model.GHDevice;
import com.telnevio.aihomelib.model.GHDeviceType;
import com.telnevio.aihomepad.cordova.event.JumpPageEvent;
import com.telnevio.aihomepad.cordova.util.CordovaUtils;
import com.telnevio.aihomepad.ui.BrowserActivity;
import com.telnevio.aihomepad.ui.account.LoginByPasswordActivity;
import com.telnevio.aihomepad.ui.main.CordovaFragment;
import com.telnevio.aihomepad.ui.main.MainActivity;

import unnamed.ExtraKey;

/**
 * The app's page routes: its activities, and the web pages of the bundled app that a CordovaFragment
 * shows.
 */
public class ActivityUtil {

    /** Opens the main screen in place of the caller (the launcher or the login screen). */
    public static void startMainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    /** Back to the login screen, with every other screen closed (logout, session ended). */
    public static void toLogin(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent(activity, LoginByPasswordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /** An external page in the app's own browser screen, under the given title. */
    public static void openWebPage(Context context, String url, String title) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(ExtraKey.URL.getKey(), url);
        intent.putExtra(ExtraKey.TITLE.getKey(), title);
        context.startActivity(intent);
    }

    /** An address handed to the system's browser (the download of a new version). */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** A page of the web bundle; route is its path with its query, e.g. "message". */
    public static CordovaFragment createFragment(String route) {
        String url = CordovaUtils.buildAssetUrl(route);
        JumpPageEvent event = new JumpPageEvent();
        event.setUrl(url);
        Bundle args = new Bundle();
        args.putParcelable(ExtraKey.WEB_PAGE.getKey(), event);
        CordovaFragment fragment = new CordovaFragment();
        fragment.setArguments(args);
        fragment.setUrl(url);
        return fragment;
    }

    /**
     * The control page of a device, told its address, product, online state and switch state; null
     * for a device that has no page (no type, or a camera, which has its own screen).
     */
    public static CordovaFragment createDeviceFragment(Activity activity, GHDevice device, boolean online, boolean on) {
        if (device.getType() == null || device.getType() == GHDeviceType.Camera) return null;
        Builder query = new Builder().path("device/" + device.getType().name())
                .appendQueryParameter("address", device.getAddress())
                .appendQueryParameter("productId", device.getProductId())
                .appendQueryParameter("name", device.getName())
                .appendQueryParameter("online", online ? "1" : "0")
                .appendQueryParameter("switch", on ? "1" : "0");
        return createFragment(query.build().toString());
    }
}
