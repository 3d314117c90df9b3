/*
 * Connects CameraEditFragment to its inflated layout. The constructor looks up each required view
 * by id, stores it in the fragment's fields and attaches listeners that forward checked changes to
 * onViewChecked and clicks to onViewClicked. Views that carry a listener are also kept in this
 * object's own fields, so unbind can detach those listeners later. unbind may run once; it clears
 * the fragment's fields and the listeners, so the views stop calling into the fragment.
 */
package com.telnevio.aihomepad.ui.camera;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.widget.ShadowLayout;

public class CameraEditFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  public CameraEditFragment target;

  public View deleteView;

  public View motionTrackingView;

  public View videoEncryptionView;

  public View mirrorView;

  public View nameView;

  public View zoneNameView;

  public View resetNetworkView;

  public CameraEditFragment_ViewBinding(CameraEditFragment target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, ButterKnife fails here with a message built from this
    // description naming the field and method.
    view = Utils.findRequiredView(source, R.id.btn_motion_tracking, "field 'btnMotionTracking' and method 'onViewChecked'");
    target.btnMotionTracking = Utils.castView(view, R.id.btn_motion_tracking, "field 'btnMotionTracking'", SwitchButton.class);
    motionTrackingView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onViewChecked(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video_encryption, "field 'btnVideoEncryption' and method 'onViewChecked'");
    target.btnVideoEncryption = Utils.castView(view, R.id.btn_video_encryption, "field 'btnVideoEncryption'", SwitchButton.class);
    videoEncryptionView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onViewChecked(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_name, "field 'textName' and method 'onViewClicked'");
    target.textName = Utils.castView(view, R.id.text_name, "field 'textName'", TextView.class);
    nameView = view;
    // ButterKnife's debouncing listener drops further clicks until the first one has been handled,
    // so a double tap does not open two editors or send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_zone_name, "field 'textZoneName' and method 'onViewClicked'");
    target.textZoneName = Utils.castView(view, R.id.text_zone_name, "field 'textZoneName'", TextView.class);
    zoneNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two layouts only need to be assigned, so they are found and cast in one call with no
    // listener.
    target.layoutMirror = Utils.findRequiredViewAsType(source, R.id.layout_mirror, "field 'layoutMirror'", ShadowLayout.class);
    target.layoutMotionTracking = Utils.findRequiredViewAsType(source, R.id.layout_motion_tracking, "field 'layoutMotionTracking'", ShadowLayout.class);
    // The reset, delete and mirror views are not fragment fields. They are kept here only so
    // unbind can remove their click listeners.
    view = Utils.findRequiredView(source, R.id.text_reset_network, "method 'onViewClicked'");
    resetNetworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onViewClicked'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_mirror, "method 'onViewClicked'");
    mirrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CameraEditFragment target = this.target;
    // A second unbind throws instead of failing on the already-cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding views of a destroyed layout.
    target.btnMotionTracking = null;
    target.btnVideoEncryption = null;
    target.textName = null;
    target.textZoneName = null;
    target.layoutMirror = null;
    target.layoutMotionTracking = null;

    ((CompoundButton) motionTrackingView).setOnCheckedChangeListener(null);
    motionTrackingView = null;
    ((CompoundButton) videoEncryptionView).setOnCheckedChangeListener(null);
    videoEncryptionView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    zoneNameView.setOnClickListener(null);
    zoneNameView = null;
    resetNetworkView.setOnClickListener(null);
    resetNetworkView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    mirrorView.setOnClickListener(null);
    mirrorView = null;
  }
}
