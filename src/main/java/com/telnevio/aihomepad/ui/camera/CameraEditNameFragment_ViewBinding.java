/*
 * Adds the name editor's input field on top of the base pop fragment's bindings. The base
 * constructor binds first, and unbind clears editName before the base class unbinds its own views.
 */
package com.telnevio.aihomepad.ui.camera;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BasePopFragment_ViewBinding;

public class CameraEditNameFragment_ViewBinding extends BasePopFragment_ViewBinding {
  public CameraEditNameFragment target;

  public CameraEditNameFragment_ViewBinding(CameraEditNameFragment target, View source) {
    super(target, source);

    this.target = target;

    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
  }

  @Override
  public void unbind() {
    CameraEditNameFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editName = null;

    super.unbind();
  }
}
