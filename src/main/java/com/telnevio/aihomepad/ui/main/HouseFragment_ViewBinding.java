package com.telnevio.aihomepad.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;

/**
 * Binds HouseFragment's views from the layout and sends four clicks to its onViewClicked. The
 * pairing unbind() may run only once per instance.
 */
public class HouseFragment_ViewBinding implements Unbinder {
  public HouseFragment target;

  public View sceneEditView;

  public View deviceEditView;

  public View refreshView;

  public View bindRouterView;

  public HouseFragment_ViewBinding(final HouseFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source; the quoted text names the field
    // in that error message.
    target.textHiUser = Utils.findRequiredViewAsType(source, R.id.text_hi_user, "field 'textHiUser'", TextView.class);
    target.textOutdoorTemperatureValue = Utils.findRequiredViewAsType(source, R.id.text_outdoor_temperature_value, "field 'textOutdoorTemperatureValue'", TextView.class);
    target.textWeather = Utils.findRequiredViewAsType(source, R.id.text_weather, "field 'textWeather'", TextView.class);
    target.textCity = Utils.findRequiredViewAsType(source, R.id.text_city, "field 'textCity'", TextView.class);
    target.textPM25Value = Utils.findRequiredViewAsType(source, R.id.text_pm25_value, "field 'textPM25Value'", TextView.class);
    target.textPM25Quality = Utils.findRequiredViewAsType(source, R.id.text_pm25_quality, "field 'textPM25Quality'", TextView.class);
    target.recycleScene = Utils.findRequiredViewAsType(source, R.id.recycle_scene, "field 'recycleScene'", RecyclerView.class);
    target.recycleDevice = Utils.findRequiredViewAsType(source, R.id.recycle_device, "field 'recycleDevice'", RecyclerView.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", MotionLayout.class);
    // The raw view is kept in sceneEditView because unbind() needs it to detach the listener after
    // the fragment field is nulled.
    view = Utils.findRequiredView(source, R.id.text_scene_edit, "field 'textSceneEdit' and method 'onViewClicked'");
    target.textSceneEdit = Utils.castView(view, R.id.text_scene_edit, "field 'textSceneEdit'", TextView.class);
    sceneEditView = view;
    // Debounced so a burst of taps produces one onViewClicked call instead of several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_device_edit, "field 'textDeviceEdit' and method 'onViewClicked'");
    target.textDeviceEdit = Utils.castView(view, R.id.text_device_edit, "field 'textDeviceEdit'", TextView.class);
    deviceEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", ConstraintLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.groupWeather = Utils.findRequiredViewAsType(source, R.id.group_weather, "field 'groupWeather'", Group.class);
    view = Utils.findRequiredView(source, R.id.image_refresh, "field 'imageRefresh' and method 'onViewClicked'");
    target.imageRefresh = Utils.castView(view, R.id.image_refresh, "field 'imageRefresh'", ImageView.class);
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This button has no field on the fragment; only its click is wired, so bindRouterView exists
    // just for unbind().
    view = Utils.findRequiredView(source, R.id.btn_bind_router, "method 'onViewClicked'");
    bindRouterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    HouseFragment target = this.target;
    // A second unbind() fails fast rather than silently nulling already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a throw below still leaves this binding marked as used.
    this.target = null;

    target.textHiUser = null;
    target.textOutdoorTemperatureValue = null;
    target.textWeather = null;
    target.textCity = null;
    target.textPM25Value = null;
    target.textPM25Quality = null;
    target.recycleScene = null;
    target.recycleDevice = null;
    target.layoutRoot = null;
    target.textSceneEdit = null;
    target.textDeviceEdit = null;
    target.emptyView = null;
    target.scrollView = null;
    target.groupWeather = null;
    target.imageRefresh = null;

    // The anonymous listeners capture target; removing them stops the views from keeping the
    // fragment reachable.
    sceneEditView.setOnClickListener(null);
    sceneEditView = null;
    deviceEditView.setOnClickListener(null);
    deviceEditView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    bindRouterView.setOnClickListener(null);
    bindRouterView = null;
  }
}
