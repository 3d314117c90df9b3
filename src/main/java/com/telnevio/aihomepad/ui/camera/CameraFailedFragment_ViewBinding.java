/*
 * Connects the btn_reset view under the given root to CameraFailedFragment.onViewClicked through a
 * Butter Knife DebouncingOnClickListener, which ignores rapid repeat clicks. The view is kept in
 * clickView so that unbind can remove the listener. A second unbind throws IllegalStateException
 * because target has already been cleared.
 */
package com.telnevio.aihomepad.ui.camera;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BasePopFragment_ViewBinding;

public class CameraFailedFragment_ViewBinding extends BasePopFragment_ViewBinding {
  public CameraFailedFragment target;

  public View clickView;

  public CameraFailedFragment_ViewBinding(CameraFailedFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_reset, "method 'onViewClicked'");
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CameraFailedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener drops its reference to the fragment before the view reference itself
    // is dropped.
    clickView.setOnClickListener(null);
    clickView = null;

    super.unbind();
  }
}
