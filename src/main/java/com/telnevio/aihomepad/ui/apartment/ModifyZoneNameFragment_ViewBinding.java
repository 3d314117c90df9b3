/*
 * Binds the edit_name view onto a ModifyZoneNameFragment's editName field after the base
 * pop-fragment bindings, and clears it on unbind before the base bindings are released.
 */
package com.telnevio.aihomepad.ui.apartment;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BasePopFragment_ViewBinding;

public class ModifyZoneNameFragment_ViewBinding extends BasePopFragment_ViewBinding {
    public ModifyZoneNameFragment target;

    public ModifyZoneNameFragment_ViewBinding(ModifyZoneNameFragment target, View source) {
        super(target, source);

        this.target = target;

        target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    }

    @Override
    public void unbind() {
        ModifyZoneNameFragment target = this.target;
        // Unbinding is allowed only once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editName = null;

        super.unbind();
    }
}
