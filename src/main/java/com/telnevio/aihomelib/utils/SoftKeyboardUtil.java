package com.telnevio.aihomelib.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Keeps a screen's fields above the soft keyboard where the window does not resize for it (the
 * immersive pad screens): the content is made as tall as the part of the window left visible.
 */
public class SoftKeyboardUtil {

    public static void attach(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        View child = content.getChildAt(0);
        if (child == null) return;
        ViewGroup.LayoutParams params = child.getLayoutParams();
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            child.getWindowVisibleDisplayFrame(visible);
            int height = visible.bottom - visible.top;
            int full = child.getRootView().getHeight();
            int wanted = full - height > full / 4 ? height : ViewGroup.LayoutParams.MATCH_PARENT;
            if (params.height != wanted) {
                params.height = wanted;
                child.requestLayout();
            }
        });
    }
}
