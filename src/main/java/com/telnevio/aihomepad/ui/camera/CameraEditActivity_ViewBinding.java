/*
 * Binds CameraEditActivity's image_back view to onViewClicked through a debounced click listener,
 * and keeps that view in backView so unbind can detach the listener later.
 */
package com.telnevio.aihomepad.ui.camera;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;

public class CameraEditActivity_ViewBinding implements Unbinder {
  public CameraEditActivity target;

  public View backView;

  public CameraEditActivity_ViewBinding(CameraEditActivity target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.image_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here because target is already null, before the listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
