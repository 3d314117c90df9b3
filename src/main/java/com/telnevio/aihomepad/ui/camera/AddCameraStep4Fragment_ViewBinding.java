/*
 * Binds and releases AddCameraStep4Fragment's view fields for ButterKnife. The constructor lets
 * the base binding do its part, then finds each of the ten required views by id in the inflated
 * layout and assigns it to the matching field. unbind sets those fields back to null and then
 * calls the base unbind.
 */
package com.telnevio.aihomepad.ui.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BasePopFragment_ViewBinding;

public class AddCameraStep4Fragment_ViewBinding extends BasePopFragment_ViewBinding {
  public AddCameraStep4Fragment target;

  public AddCameraStep4Fragment_ViewBinding(AddCameraStep4Fragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if the view is missing or has the wrong type; the field text is
    // used in that failure message.
    target.imageWave1 = Utils.findRequiredViewAsType(source, R.id.image_wave1, "field 'imageWave1'", ImageView.class);
    target.imageWave2 = Utils.findRequiredViewAsType(source, R.id.image_wave2, "field 'imageWave2'", ImageView.class);
    target.imageDot1 = Utils.findRequiredViewAsType(source, R.id.image_dot1, "field 'imageDot1'", ImageView.class);
    target.imageDot2 = Utils.findRequiredViewAsType(source, R.id.image_dot2, "field 'imageDot2'", ImageView.class);
    target.imageDot3 = Utils.findRequiredViewAsType(source, R.id.image_dot3, "field 'imageDot3'", ImageView.class);
    target.imageDot4 = Utils.findRequiredViewAsType(source, R.id.image_dot4, "field 'imageDot4'", ImageView.class);
    target.imageDot5 = Utils.findRequiredViewAsType(source, R.id.image_dot5, "field 'imageDot5'", ImageView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.imageTip = Utils.findRequiredViewAsType(source, R.id.image_tip, "field 'imageTip'", ImageView.class);
    target.textTips = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'textTips'", TextView.class);
  }

  @Override
  public void unbind() {
    AddCameraStep4Fragment target = this.target;
    // Clearing target first means a second unbind call hits this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageWave1 = null;
    target.imageWave2 = null;
    target.imageDot1 = null;
    target.imageDot2 = null;
    target.imageDot3 = null;
    target.imageDot4 = null;
    target.imageDot5 = null;
    target.textTime = null;
    target.imageTip = null;
    target.textTips = null;

    // This class's fields are cleared before the base class releases its own bindings.
    super.unbind();
  }
}
