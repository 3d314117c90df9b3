/*
 * Assigns ten views of the step-three layout to ResetCameraStep3Fragment's fields: two wave
 * images, five dot images, the countdown text, the tip image and the tips text. unbind sets them
 * all back to null. No listeners are attached, so unbind has only field references to clear. It
 * may run once; a second call throws.
 */
package com.telnevio.aihomepad.ui.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BasePopFragment_ViewBinding;

public class ResetCameraStep3Fragment_ViewBinding extends BasePopFragment_ViewBinding {
  public ResetCameraStep3Fragment fragment;

  /**
   * Each lookup fails on a missing id, so the layout must contain all ten views; the fragment's
   * animations and countdown write to these fields.
   */
  public ResetCameraStep3Fragment_ViewBinding(ResetCameraStep3Fragment fragment, View source) {
    super(fragment, source);

    this.fragment = fragment;

    fragment.imageWave1 = Utils.findRequiredViewAsType(source, R.id.image_wave1, "field 'imageWave1'", ImageView.class);
    fragment.imageWave2 = Utils.findRequiredViewAsType(source, R.id.image_wave2, "field 'imageWave2'", ImageView.class);
    fragment.imageDot1 = Utils.findRequiredViewAsType(source, R.id.image_dot1, "field 'imageDot1'", ImageView.class);
    fragment.imageDot2 = Utils.findRequiredViewAsType(source, R.id.image_dot2, "field 'imageDot2'", ImageView.class);
    fragment.imageDot3 = Utils.findRequiredViewAsType(source, R.id.image_dot3, "field 'imageDot3'", ImageView.class);
    fragment.imageDot4 = Utils.findRequiredViewAsType(source, R.id.image_dot4, "field 'imageDot4'", ImageView.class);
    fragment.imageDot5 = Utils.findRequiredViewAsType(source, R.id.image_dot5, "field 'imageDot5'", ImageView.class);
    fragment.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    fragment.imageTip = Utils.findRequiredViewAsType(source, R.id.image_tip, "field 'imageTip'", ImageView.class);
    fragment.textTips = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'textTips'", TextView.class);
  }

  @Override
  public void unbind() {
    ResetCameraStep3Fragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the reference first is what makes a repeat call throw at the guard above.
    this.fragment = null;

    fragment.imageWave1 = null;
    fragment.imageWave2 = null;
    fragment.imageDot1 = null;
    fragment.imageDot2 = null;
    fragment.imageDot3 = null;
    fragment.imageDot4 = null;
    fragment.imageDot5 = null;
    fragment.textTime = null;
    fragment.imageTip = null;
    fragment.textTips = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
