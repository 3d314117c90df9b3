/*
 * Connects ResetCameraStep1Fragment to its layout. imageCamera, textTips and btnNext are found
 * under the root view, and btn_next also gets a debounced click listener that calls onViewClicked.
 * Each required lookup throws if the id is missing or the view has the wrong type. unbind clears
 * the three fields and the listener, and throws if called a second time.
 */
package com.telnevio.aihomepad.ui.camera;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BasePopFragment_ViewBinding;

public class ResetCameraStep1Fragment_ViewBinding extends BasePopFragment_ViewBinding {
  public ResetCameraStep1Fragment target;

  public View clickView;

  public ResetCameraStep1Fragment_ViewBinding(ResetCameraStep1Fragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.imageCamera = Utils.findRequiredViewAsType(source, R.id.image_camera, "field 'imageCamera'", ImageView.class);
    target.textTips = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'textTips'", TextView.class);
    // btn_next is looked up once and used both for the typed field and for the click listener, so
    // the description names both uses in any lookup error.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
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
    ResetCameraStep1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageCamera = null;
    target.textTips = null;
    target.btnNext = null;

    clickView.setOnClickListener(null);
    clickView = null;

    super.unbind();
  }
}
