package com.telnevio.aihomepad.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts; nothing is shown without a context (a screen that has gone).
 */
public class ToastUtil {

    public static void showText(Context context, String message) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showRes(Context context, int resId) {
        if (context != null) {
            showText(context, context.getString(resId));
        }
    }
}
