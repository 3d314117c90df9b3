/*
 * Binds the scene-info screen's views from an inflated layout into a SceneInfoFragment's fields,
 * and clears them again on unbind. The constructor finds each view by resource id, checks its type
 * and assigns it. unbind nulls those fields, then releases the base binding. Each binding can be
 * unbound only once; a second call throws.
 */
package com.telnevio.aihomepad.ui.main.scene;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BasePopFragment_ViewBinding;
import com.telnevio.aihomepad.ui.widget.ShadowLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public final class SceneInfoFragment_ViewBinding extends BasePopFragment_ViewBinding {
    public SceneInfoFragment target;

    public SceneInfoFragment_ViewBinding(SceneInfoFragment target, View source) {
        // The base binding sets up its own views before this class assigns the subclass fields.
        super(target, source);

        this.target = target;

        // Each lookup throws an error naming the field if the id is missing from source or the
        // view is not of the requested class.
        target.sceneNameView = Utils.findRequiredViewAsType(source, R.id.scene_name, "field 'sceneNameView'", EditText.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.action_list, "field 'listView'", SwipeRecyclerView.class);
        target.sceneIcon = Utils.findRequiredViewAsType(source, R.id.scene_icon, "field 'sceneIcon'", ImageView.class);
        target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.layout_delete, "field 'deleteLayout'", ShadowLayout.class);
        target.addActionButton = Utils.findRequiredViewAsType(source, R.id.btn_add_action, "field 'addActionButton'", Button.class);
        target.chooseZoneArea = Utils.findRequiredViewAsType(source, R.id.scene_choose_zone_area, "field 'chooseZoneArea'", ConstraintLayout.class);
        target.deleteScene = Utils.findRequiredViewAsType(source, R.id.scene_delete, "field 'deleteScene'", Button.class);
        target.layoutSceneInfo = Utils.findRequiredViewAsType(source, R.id.scene_info_layout, "field 'layoutSceneInfo'", ConstraintLayout.class);
        target.sceneZone = Utils.findRequiredViewAsType(source, R.id.scene_zone, "field 'sceneZone'", TextView.class);
    }

    @Override
    public void unbind() {
        SceneInfoFragment target = this.target;
        // A null target means unbind already ran, so a second call fails instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sceneNameView = null;
        target.listView = null;
        target.sceneIcon = null;
        target.deleteLayout = null;
        target.addActionButton = null;
        target.chooseZoneArea = null;
        target.deleteScene = null;
        target.layoutSceneInfo = null;
        target.sceneZone = null;

        // The base binding is released last, the reverse of the order used in the constructor.
        super.unbind();
    }
}
