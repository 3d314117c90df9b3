/*
 * Binds the scene-icon picker's grid RecyclerView from the inflated layout into the fragment's
 * gridView field, and clears it again on unbind.
 */
package com.telnevio.aihomepad.ui.main.scene;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BasePopFragment_ViewBinding;

public final class SetSceneIconFragment_ViewBinding extends BasePopFragment_ViewBinding {
    public SetSceneIconFragment target;

    public SetSceneIconFragment_ViewBinding(SetSceneIconFragment target, View source) {
        super(target, source);

        this.target = target;

        target.gridView = Utils.findRequiredViewAsType(source, R.id.icons_grid_layout, "field 'gridView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SetSceneIconFragment target = this.target;
        // A null target means this binding was already cleared, so a repeated unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridView = null;

        super.unbind();
    }
}
