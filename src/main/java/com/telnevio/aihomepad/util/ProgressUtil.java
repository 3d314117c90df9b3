package com.telnevio.aihomepad.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.telnevio.aihomehd.pro.R;

/**
 * The one busy indicator of the app: a small dialog with a spinner and an optional message that
 * the user cannot dismiss. Showing it again replaces the one on screen.
 */
public class ProgressUtil {

    private static Dialog dialog;

    public static void show(Context context) {
        show(context, R.string.loading);
    }

    public static void show(Context context, int messageRes) {
        dismiss();
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        dialog = new Dialog(context, R.style.AppDialog);
        dialog.setContentView(R.layout.dialog_progress);
        ((TextView) dialog.findViewById(R.id.text_content)).setText(messageRes);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
