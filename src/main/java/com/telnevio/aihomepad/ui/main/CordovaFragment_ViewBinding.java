/*
 * Puts the view with id layout_base into CordovaFragment.layoutBase after the parent binding has
 * run, and clears it again on unbind. Unbind may run only once per binding, because a second call
 * finds target null and throws.
 */
package com.telnevio.aihomepad.ui.main;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BasePopFragment_ViewBinding;

public class CordovaFragment_ViewBinding extends BasePopFragment_ViewBinding {

    public CordovaFragment target;

    public CordovaFragment_ViewBinding(CordovaFragment target, View source) {
        super(target, source);
        this.target = target;
        target.layoutBase = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.layout_base, "field 'layoutBase'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        CordovaFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.layoutBase = null;
        super.unbind();
    }
}
