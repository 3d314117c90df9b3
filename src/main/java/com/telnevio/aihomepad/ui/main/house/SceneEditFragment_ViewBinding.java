/*
 * Looks up the scene screen's two RecyclerViews in the inflated layout and assigns them to the
 * fragment's fields. Unbinding releases them and then the base bindings. A repeated unbind throws,
 * because the target is cleared on the first call.
 */
package com.telnevio.aihomepad.ui.main.house;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BasePopFragment_ViewBinding;

public class SceneEditFragment_ViewBinding extends BasePopFragment_ViewBinding {
  public SceneEditFragment target;

  public SceneEditFragment_ViewBinding(SceneEditFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recycleMyScene = Utils.findRequiredViewAsType(source, R.id.recycle_my_scene, "field 'recycleMyScene'", RecyclerView.class);
    target.recycleAllScene = Utils.findRequiredViewAsType(source, R.id.recycle_all_scene, "field 'recycleAllScene'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SceneEditFragment target = this.target;
    // The target is cleared before the view fields, so a second call fails here rather than
    // writing to a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleMyScene = null;
    target.recycleAllScene = null;

    super.unbind();
  }
}
