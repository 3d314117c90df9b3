/*
 * Connects the step-two reset layout to ResetCameraStep2Fragment. It takes the SSID and password
 * EditText fields from the inflated source view and sends clicks on three views to the fragment's
 * single onViewClicked handler through debouncing listeners. The three clickable views are kept in
 * fields only so that unbind can detach their listeners. The constructor must run before unbind,
 * and unbind can run only once.
 */
package com.telnevio.aihomepad.ui.camera;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BasePopFragment_ViewBinding;

public class ResetCameraStep2Fragment_ViewBinding extends BasePopFragment_ViewBinding {
  public ResetCameraStep2Fragment fragment;

  public View imgVisibleView;

  public View textChangeNetworkView;

  public View btnNextView;

  /**
   * The base constructor runs first, so inherited bindings exist before these. Each
   * Utils.findRequired* lookup fails when its id is missing from source, and the quoted string
   * names the field or method in that failure.
   */
  public ResetCameraStep2Fragment_ViewBinding(final ResetCameraStep2Fragment fragment, View source) {
    super(fragment, source);

    this.fragment = fragment;

    View view;
    fragment.editSsid = Utils.findRequiredViewAsType(source, R.id.edit_ssid, "field 'editSsid'", EditText.class);
    fragment.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.text_change_network, "method 'onViewClicked'");
    textChangeNetworkView = view;
    // Each view passes itself as p0, so the shared handler receives the view that was clicked. The
    // debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_visible, "method 'onViewClicked'");
    imgVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResetCameraStep2Fragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference before anything else makes a second unbind throw at the guard above.
    this.fragment = null;

    fragment.editSsid = null;
    fragment.editPassword = null;

    // Removing each listener drops the anonymous class that holds the fragment, so the views no
    // longer reference it.
    textChangeNetworkView.setOnClickListener(null);
    textChangeNetworkView = null;
    imgVisibleView.setOnClickListener(null);
    imgVisibleView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;

    super.unbind();
  }
}
