/*
 * Binds AddCameraStep3Fragment's SSID and password fields. It also wires the change-network link,
 * the password-visibility icon and the next button to the fragment's single onViewClicked(View).
 * Each clickable view is kept in a field, so unbind() can remove its listener after clearing the
 * fragment's field references and before the base binding releases its own.
 */
package com.telnevio.aihomepad.ui.camera;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BasePopFragment_ViewBinding;

public class AddCameraStep3Fragment_ViewBinding extends BasePopFragment_ViewBinding {
    public AddCameraStep3Fragment target;

    public View changeNetworkView;
    public View visibleView;
    public View nextView;

    public AddCameraStep3Fragment_ViewBinding(final AddCameraStep3Fragment target, View source) {
        super(target, source);

        this.target = target;

        target.editSsid = Utils.findRequiredViewAsType(source, R.id.edit_ssid, "field 'editSsid'", EditText.class);
        target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.text_change_network, "method 'onViewClicked'");
        changeNetworkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on because onViewClicked switches on its id, and the
                // visibility icon also toggles its own selected state.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_visible, "method 'onViewClicked'");
        visibleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AddCameraStep3Fragment target = this.target;
        // A second unbind() throws here, since the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editSsid = null;
        target.editPassword = null;

        // Removing the listeners drops the fragment reference that each listener captured.
        changeNetworkView.setOnClickListener(null);
        changeNetworkView = null;
        visibleView.setOnClickListener(null);
        visibleView = null;
        nextView.setOnClickListener(null);
        nextView = null;

        super.unbind();
    }
}
