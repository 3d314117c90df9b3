/*
 * Assigns LauncherActivity's three view fields from the views with matching ids under the given
 * root, throwing if one is missing or of the wrong type, and unbind clears them again. The target
 * field records whether binding is live, so a second unbind throws.
 */
package com.telnevio.aihomepad.ui.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;

public class LauncherActivity_ViewBinding implements Unbinder {
    private LauncherActivity target;

    public LauncherActivity_ViewBinding(LauncherActivity target, View source) {

        this.target = target;

        target.textLoading = Utils.findRequiredViewAsType(source, R.id.text_loading, "field 'textLoading'", TextView.class);
        target.layoutIcon = Utils.findRequiredViewAsType(source, R.id.layout_icon, "field 'layoutIcon'", LinearLayout.class);
        target.textCopyright = Utils.findRequiredViewAsType(source, R.id.text_copyright, "field 'textCopyright'", TextView.class);
    }

    @Override
    public void unbind() {
        LauncherActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the fields so the binding no longer refers to the activity.
        this.target = null;

        target.textLoading = null;
        target.layoutIcon = null;
        target.textCopyright = null;

    }
}
