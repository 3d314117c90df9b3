/*
 * Connects the btn_complete view under the given root to CameraSuccessFragment.onViewClicked
 * through a Butter Knife DebouncingOnClickListener, which ignores rapid repeat clicks. The view is
 * kept in clickView so that unbind can remove the listener. A second unbind throws
 * IllegalStateException because target has already been cleared.
 */
package com.telnevio.aihomepad.ui.camera;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BasePopFragment_ViewBinding;

public class CameraSuccessFragment_ViewBinding extends BasePopFragment_ViewBinding {
  public CameraSuccessFragment target;

  public View clickView;

  public CameraSuccessFragment_ViewBinding(CameraSuccessFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'onViewClicked'");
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
    CameraSuccessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listener is detached before the reference is dropped, so the view no longer points back
    // at the fragment.
    clickView.setOnClickListener(null);
    clickView = null;

    super.unbind();
  }
}
