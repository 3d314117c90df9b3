package com.telnevio.aihomepad.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts; nothing is shown without a context (a screen that has gone).
 */
public class ToastUtil {

    public static void showText(Context context, String message) {
        if (context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        } else { // the screens also tell an SDK call's result from its worker thread
            new Handler(Looper.getMainLooper()).post(() -> showText(context, message));
        }
    }

    public static void showRes(Context context, int resId) {
        if (context != null) {
            showText(context, context.getString(resId));
        }
    }
}
