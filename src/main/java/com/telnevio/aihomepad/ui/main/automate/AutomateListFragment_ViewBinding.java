/*
 * Binds AutomateListFragment's list, pull-to-refresh layout and two add buttons from the layout by
 * id after the parent binding has run. unbind clears them before releasing the parent's bindings.
 */
package com.telnevio.aihomepad.ui.main.automate;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BasePopFragment_ViewBinding;

public final class AutomateListFragment_ViewBinding extends BasePopFragment_ViewBinding {
    public AutomateListFragment target;

    /**
     * Each lookup throws if its id is absent from source or the view has a different type.
     */
    public AutomateListFragment_ViewBinding(AutomateListFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.automate_list, "field 'mRecyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.automate_list_pull_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.addButton = Utils.findRequiredViewAsType(source, R.id.btn_new_automate, "field 'addButton'", Button.class);
        target.addButtonBak = Utils.findRequiredViewAsType(source, R.id.btn_new_automate_bak, "field 'addButtonBak'", Button.class);
    }

    @Override
    public void unbind() {
        // Guards against double unbinding: the first call clears target, and any later call
        // throws.
        AutomateListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mRecyclerView = null;
        target.refreshLayout = null;
        target.addButton = null;
        target.addButtonBak = null;

        super.unbind();
    }
}
