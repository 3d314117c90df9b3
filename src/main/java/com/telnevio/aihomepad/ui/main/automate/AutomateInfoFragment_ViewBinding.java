/*
 * Connects AutomateInfoFragment to its inflated layout. The constructor looks up four buttons, a
 * constraint layout, a name field and three swipeable lists by id and stores each in the matching
 * fragment field. unbind nulls those fields again. The parent binding is built before these
 * lookups and released after they are cleared, so its views exist for as long as these do.
 */
package com.telnevio.aihomepad.ui.main.automate;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BasePopFragment_ViewBinding;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Automate Info Fragment ViewBinding Class
 */
public final class AutomateInfoFragment_ViewBinding extends BasePopFragment_ViewBinding {
    /**
     * Non-null only between construction and unbind; null afterwards marks the binding as spent.
     */
    public AutomateInfoFragment target;

    /**
     * Requires that source already holds every id used below. findRequiredViewAsType throws if a
     * view is missing or of another type, and the quoted string names the field in that error.
     */
    public AutomateInfoFragment_ViewBinding(AutomateInfoFragment target, View source) {
        super(target, source);

        this.target = target;

        target.deleteButton = Utils.findRequiredViewAsType(source, R.id.automate_btn_delete, "field 'deleteButton'", Button.class);
        target.addActionButton = Utils.findRequiredViewAsType(source, R.id.btn_add_action, "field 'addActionButton'", Button.class);
        target.addConditionButton = Utils.findRequiredViewAsType(source, R.id.btn_add_condition_and, "field 'addConditionButton'", Button.class);
        target.addConditionIfButton = Utils.findRequiredViewAsType(source, R.id.btn_add_condition_if, "field 'addConditionIfButton'", Button.class);
        target.infoLayout = Utils.findRequiredViewAsType(source, R.id.automate_info_layout, "field 'infoLayout'", ConstraintLayout.class);
        target.customName = Utils.findRequiredViewAsType(source, R.id.custom_name, "field 'customName'", EditText.class);
        target.actionListView = Utils.findRequiredViewAsType(source, R.id.automate_action_list, "field 'actionListView'", SwipeRecyclerView.class);
        target.conditionAndListView = Utils.findRequiredViewAsType(source, R.id.automate_condition_and_list, "field 'conditionAndListView'", SwipeRecyclerView.class);
        target.conditionIfListView = Utils.findRequiredViewAsType(source, R.id.automate_condition_if_list, "field 'conditionIfListView'", SwipeRecyclerView.class);
    }

    @Override
    public void unbind() {
        // The local copy lets the fields be cleared after this.target is reset. A second call
        // finds null and throws instead of silently doing nothing.
        AutomateInfoFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.deleteButton = null;
        target.addActionButton = null;
        target.addConditionButton = null;
        target.addConditionIfButton = null;
        target.infoLayout = null;
        target.customName = null;
        target.actionListView = null;
        target.conditionAndListView = null;
        target.conditionIfListView = null;

        // The parent's bindings go last, the reverse of the constructor, where super ran first.
        super.unbind();
    }
}
