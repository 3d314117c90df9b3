/*
 * Binds ApartmentFragment's list and refresh layout on top of the base pop-fragment bindings,
 * which the super constructor sets up first. unbind clears the two fields, throws if called twice,
 * then lets the superclass release its own bindings.
 */
package com.telnevio.aihomepad.ui.apartment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BasePopFragment_ViewBinding;

public class ApartmentFragment_ViewBinding extends BasePopFragment_ViewBinding {
  public ApartmentFragment target;

  @UiThread
  public ApartmentFragment_ViewBinding(ApartmentFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recycleApartment = Utils.findRequiredViewAsType(source, R.id.recycle_apartment, "field 'recycleApartment'", RecyclerView.class);
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ApartmentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleApartment = null;
    target.layoutRefresh = null;

    // The base bindings are released last, after this class's own fields.
    super.unbind();
  }
}
