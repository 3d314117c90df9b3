/*
 * Connects BaseTopActivity's view fields to the inflated layout and wires their clicks. The
 * constructor looks up each view by id in source and stores it in the target's field. For the four
 * clickable views it also keeps the view here and attaches a debouncing listener that calls
 * onTopViewClicked. unbind reverses this by clearing the target's fields and detaching every
 * listener, so it can run only once, after the constructor.
 */
package com.telnevio.aihomepad.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;

public class BaseTopActivity_ViewBinding implements Unbinder {
  public BaseTopActivity target;

  public View imageRightView;

  public View imageLeftView;

  public View textSubtitleView;

  public View textSaveView;

  /**
   * findRequiredView and findRequiredViewAsType throw when the id is absent or the view has the
   * wrong type; the quoted text names the field and method in that error.
   */
  public BaseTopActivity_ViewBinding(final BaseTopActivity target, View source) {
    this.target = target;

    View view;
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_right, "field 'imageRight' and method 'onTopViewClicked'");
    target.imageRight = Utils.castView(view, R.id.image_right, "field 'imageRight'", ImageView.class);
    imageRightView = view;
    // The debouncing listener drops repeat clicks fired in quick succession, so a fast double tap
    // reaches onTopViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_left, "field 'imageLeft' and method 'onTopViewClicked'");
    target.imageLeft = Utils.castView(view, R.id.image_left, "field 'imageLeft'", ImageView.class);
    imageLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_subtitle, "field 'textSubtitle' and method 'onTopViewClicked'");
    target.textSubtitle = Utils.castView(view, R.id.text_subtitle, "field 'textSubtitle'", TextView.class);
    textSubtitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_save, "field 'textSave' and method 'onTopViewClicked'");
    target.textSave = Utils.castView(view, R.id.text_save, "field 'textSave'", TextView.class);
    textSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    BaseTopActivity target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of calling
    // setOnClickListener on views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.imageRight = null;
    target.imageLeft = null;
    target.textSubtitle = null;
    target.textSave = null;

    // Detaching the listeners stops the anonymous classes, which hold target, from keeping the
    // activity reachable through the views.
    imageRightView.setOnClickListener(null);
    imageRightView = null;
    imageLeftView.setOnClickListener(null);
    imageLeftView = null;
    textSubtitleView.setOnClickListener(null);
    textSubtitleView = null;
    textSaveView.setOnClickListener(null);
    textSaveView = null;
  }
}
