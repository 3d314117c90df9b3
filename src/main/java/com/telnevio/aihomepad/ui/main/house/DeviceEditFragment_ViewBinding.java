/*
 * Finds the two RecyclerViews in the inflated layout and assigns them to the fragment's fields.
 * Unbinding clears those fields and the base bindings. Unbinding a second time throws, because the
 * target reference is cleared on the first call.
 */
package com.telnevio.aihomepad.ui.main.house;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BasePopFragment_ViewBinding;

public class DeviceEditFragment_ViewBinding extends BasePopFragment_ViewBinding {
  public DeviceEditFragment target;

  public DeviceEditFragment_ViewBinding(DeviceEditFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recycleMyDevice = Utils.findRequiredViewAsType(source, R.id.recycle_my_device, "field 'recycleMyDevice'", RecyclerView.class);
    target.recycleAllDevice = Utils.findRequiredViewAsType(source, R.id.recycle_all_device, "field 'recycleAllDevice'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceEditFragment target = this.target;
    // The target is nulled before the fields, so any later unbind fails here instead of touching a
    // released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleMyDevice = null;
    target.recycleAllDevice = null;

    super.unbind();
  }
}
