/*
 * Connects CameraEditZoneFragment to its layout. The constructor finds recycle_zone under the
 * given root and stores it in the fragment's recycleZone field. unbind clears that field and then
 * lets the parent binding unbind, and a second unbind throws because target is already null.
 */
package com.telnevio.aihomepad.ui.camera;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BasePopFragment_ViewBinding;

public class CameraEditZoneFragment_ViewBinding extends BasePopFragment_ViewBinding {
  public CameraEditZoneFragment target;

  public CameraEditZoneFragment_ViewBinding(CameraEditZoneFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recycleZone = Utils.findRequiredViewAsType(source, R.id.recycle_zone, "field 'recycleZone'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CameraEditZoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleZone = null;

    super.unbind();
  }
}
