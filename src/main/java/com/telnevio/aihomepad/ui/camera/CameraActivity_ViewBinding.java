/*
 * Looks up CameraActivity's views in the inflated hierarchy, stores them in the activity's fields
 * and connects them to its handlers, then undoes all of that in unbind. The constructor lets the
 * base binding run first, then finds each view by id. Plain clicks go through debounced listeners
 * to onViewClicked, and check boxes pass their new checked state to a switch method of their own.
 * Views that carry a listener are also kept here so unbind can detach them. unbind may run only
 * once after construction: it clears the activity's fields, removes the listeners, then lets the
 * base binding clean up.
 */
package com.telnevio.aihomepad.ui.camera;

import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BaseTopActivity_ViewBinding;
import com.telnevio.aihomepad.ui.widget.ShadowLayout;

public class CameraActivity_ViewBinding extends BaseTopActivity_ViewBinding {
  /**
   * The activity being bound, set in the constructor and nulled by unbind; its null check is what
   * makes a second unbind fail.
   */
  public CameraActivity target11;

  /**
   * This field and the view fields after it exist only so unbind can remove the listeners attached
   * here; the activity's own fields may point at the same views.
   */
  public View imageBigPlayView;

  public View imageHideView;

  public View textHideView;

  public View imagePlayFullScreenView;

  public View imageSoundFullScreenView;

  public View textDefinitionFullScreenView;

  public View imageBackFullScreenView;

  public View textEditFullScreenView;

  public CameraActivity_ViewBinding(CameraActivity target, View source) {
    // The base binding runs before any lookup in this class, so its bindings are already in place
    // when the lookups below start.
    super(target, source);

    target11 = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing from source or the
    // view has a different type, so a layout that drops or retypes any of these ids breaks
    // construction.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    View view;
    // The description string is used only in the error message if the lookup or cast fails; it
    // records which field and method depend on this id.
    view = Utils.findRequiredView(source, R.id.image_big_play, "field 'imageBigPlay' and method 'onViewClicked'");
    target.imageBigPlay = Utils.castView(view, R.id.image_big_play, "field 'imageBigPlay'", ImageView.class);
    imageBigPlayView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread gets its next turn,
    // so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed along because four views share onViewClicked, and the handler
        // needs to know which one fired.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_hide, "field 'imageHide' and method 'switchHide'");
    target.imageHide = Utils.castView(view, R.id.image_hide, "field 'imageHide'", CheckBox.class);
    // imageHide is a CheckBox, so it gets a checked-change listener instead of a click listener;
    // switchHide also fires when the checked state is changed from code, not only when the user
    // taps.
    imageHideView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.switchHide(isChecked);
      }
    });
    target.textTalk = Utils.findRequiredViewAsType(source, R.id.text_talk, "field 'textTalk'", TextView.class);
    target.imageUp = Utils.findRequiredViewAsType(source, R.id.image_ptz_up, "field 'imageUp'", ImageView.class);
    target.imageLeft = Utils.findRequiredViewAsType(source, R.id.image_ptz_left, "field 'imageLeft'", ImageView.class);
    target.imageDown = Utils.findRequiredViewAsType(source, R.id.image_ptz_down, "field 'imageDown'", ImageView.class);
    target.imageRight = Utils.findRequiredViewAsType(source, R.id.image_ptz_right, "field 'imageRight'", ImageView.class);
    target.textFailed = Utils.findRequiredViewAsType(source, R.id.text_failed, "field 'textFailed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_hide, "field 'textHide' and method 'onViewClicked'");
    target.textHide = Utils.castView(view, R.id.text_hide, "field 'textHide'", TextView.class);
    textHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", ConstraintLayout.class);
    target.progressGreen = Utils.findRequiredViewAsType(source, R.id.progress_green, "field 'progressGreen'", ProgressBar.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", ConstraintLayout.class);
    target.imageArrowUpClick = Utils.findRequiredViewAsType(source, R.id.image_arrow_up_click, "field 'imageArrowUpClick'", ImageView.class);
    target.imageArrowDownClick = Utils.findRequiredViewAsType(source, R.id.image_arrow_down_click, "field 'imageArrowDownClick'", ImageView.class);
    target.imageArrowLeftClick = Utils.findRequiredViewAsType(source, R.id.image_arrow_left_click, "field 'imageArrowLeftClick'", ImageView.class);
    target.imageArrowRightClick = Utils.findRequiredViewAsType(source, R.id.image_arrow_right_click, "field 'imageArrowRightClick'", ImageView.class);
    target.layoutControl = Utils.findRequiredViewAsType(source, R.id.layout_control, "field 'layoutControl'", ShadowLayout.class);
    // The three full-screen toggles follow the same CheckBox pattern, and each passes its state to
    // its own switch method; textDefinitionFullScreen is cast to CheckBox as well, so the layout
    // must declare a CheckBox at that id.
    view = Utils.findRequiredView(source, R.id.image_play_full_screen, "field 'imagePlayFullScreen' and method 'switchVideoFullScreen'");
    target.imagePlayFullScreen = Utils.castView(view, R.id.image_play_full_screen, "field 'imagePlayFullScreen'", CheckBox.class);
    imagePlayFullScreenView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.switchVideoFullScreen(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_sound_full_screen, "field 'imageSoundFullScreen' and method 'switchSoundFullScreen'");
    target.imageSoundFullScreen = Utils.castView(view, R.id.image_sound_full_screen, "field 'imageSoundFullScreen'", CheckBox.class);
    imageSoundFullScreenView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.switchSoundFullScreen(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_definition_full_screen, "field 'textDefinitionFullScreen' and method 'switchDefinitionFullScreen'");
    target.textDefinitionFullScreen = Utils.castView(view, R.id.text_definition_full_screen, "field 'textDefinitionFullScreen'", CheckBox.class);
    textDefinitionFullScreenView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.switchDefinitionFullScreen(isChecked);
      }
    });
    target.layoutControlInner = Utils.findRequiredViewAsType(source, R.id.layout_control_inner, "field 'layoutControlInner'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.image_back_full_screen, "field 'imageBackFullScreen' and method 'onViewClicked'");
    target.imageBackFullScreen = Utils.castView(view, R.id.image_back_full_screen, "field 'imageBackFullScreen'", ImageView.class);
    imageBackFullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    // text_edit_full_screen has no activity field; only its click handler is bound, and the view
    // is kept just in textEditFullScreenView so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.text_edit_full_screen, "method 'onViewClicked'");
    textEditFullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps the activity reachable after the field is cleared; a second call finds
    // null and throws before touching any views.
    CameraActivity target11 = this.target11;
    if (target11 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target11 = null;

    // Clearing these fields drops the activity's references to the view hierarchy; activity code
    // that reads them after unbind gets null.
    target11.surfaceView = null;
    target11.imageBigPlay = null;
    target11.imageHide = null;
    target11.textTalk = null;
    target11.imageUp = null;
    target11.imageLeft = null;
    target11.imageDown = null;
    target11.imageRight = null;
    target11.textFailed = null;
    target11.textHide = null;
    target11.layoutLoading = null;
    target11.progressGreen = null;
    target11.layoutRoot = null;
    target11.imageArrowUpClick = null;
    target11.imageArrowDownClick = null;
    target11.imageArrowLeftClick = null;
    target11.imageArrowRightClick = null;
    target11.layoutControl = null;
    target11.imagePlayFullScreen = null;
    target11.imageSoundFullScreen = null;
    target11.textDefinitionFullScreen = null;
    target11.layoutControlInner = null;
    target11.imageBackFullScreen = null;
    target11.textName = null;

    // Removing the listeners detaches the anonymous listeners, which capture the activity, from
    // the views; the casts match those used in the constructor.
    imageBigPlayView.setOnClickListener(null);
    imageBigPlayView = null;
    ((CompoundButton) imageHideView).setOnCheckedChangeListener(null);
    imageHideView = null;
    textHideView.setOnClickListener(null);
    textHideView = null;
    ((CompoundButton) imagePlayFullScreenView).setOnCheckedChangeListener(null);
    imagePlayFullScreenView = null;
    ((CompoundButton) imageSoundFullScreenView).setOnCheckedChangeListener(null);
    imageSoundFullScreenView = null;
    ((CompoundButton) textDefinitionFullScreenView).setOnCheckedChangeListener(null);
    textDefinitionFullScreenView = null;
    imageBackFullScreenView.setOnClickListener(null);
    imageBackFullScreenView = null;
    textEditFullScreenView.setOnClickListener(null);
    textEditFullScreenView = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
