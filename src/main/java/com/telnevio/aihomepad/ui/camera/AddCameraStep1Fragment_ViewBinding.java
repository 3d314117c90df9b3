/*
 * Binds AddCameraStep1Fragment's views on top of the bindings that BasePopFragment_ViewBinding
 * sets up. The constructor first lets the superclass bind its views, then fills the three edit
 * fields and textZone. It attaches debouncing click listeners to the zone text, scan icon and next
 * button, and each one forwards to onViewClicked. unbind clears this class's fields and listeners
 * before handing over to the superclass.
 */
package com.telnevio.aihomepad.ui.camera;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BasePopFragment_ViewBinding;

public class AddCameraStep1Fragment_ViewBinding extends BasePopFragment_ViewBinding {
  public AddCameraStep1Fragment target;

  public View zoneView;

  public View scanView;

  public View nextView;

  public AddCameraStep1Fragment_ViewBinding(final AddCameraStep1Fragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.text_zone, "field 'textZone' and method 'onViewClicked'");
    target.textZone = Utils.castView(view, R.id.text_zone, "field 'textZone'", TextView.class);
    zoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.editSn = Utils.findRequiredViewAsType(source, R.id.edit_sn, "field 'editSn'", EditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    // The scan icon and next button have no field on the target; the view is kept here only so
    // unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.image_scan, "method 'onViewClicked'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddCameraStep1Fragment target = this.target;
    // A second unbind throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editName = null;
    target.textZone = null;
    target.editSn = null;
    target.editCode = null;

    zoneView.setOnClickListener(null);
    zoneView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    nextView.setOnClickListener(null);
    nextView = null;

    // The superclass clears its own bindings last, after this class has released its fields and
    // listeners.
    super.unbind();
  }
}
