/*
 * Binds the recycle_zone RecyclerView and the image_no_data ImageView onto a ZoneFragment's fields
 * after the base pop-fragment bindings are set up. On unbind it nulls both fields before the base
 * class releases its own views and listeners.
 */
package com.telnevio.aihomepad.ui.apartment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BasePopFragment_ViewBinding;

public class ZoneFragment_ViewBinding extends BasePopFragment_ViewBinding {
    public ZoneFragment target;

    public ZoneFragment_ViewBinding(ZoneFragment target, View source) {
        super(target, source);

        this.target = target;

        target.recycleZone = Utils.findRequiredViewAsType(source, R.id.recycle_zone, "field 'recycleZone'", RecyclerView.class);
        target.imageNoData = Utils.findRequiredViewAsType(source, R.id.image_no_data, "field 'imageNoData'", ImageView.class);
    }

    @Override
    public void unbind() {
        ZoneFragment target = this.target;
        // This guard allows only one unbind; a second call throws because target was already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycleZone = null;
        target.imageNoData = null;

        super.unbind();
    }
}
