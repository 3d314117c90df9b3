/*
 * Binds the settings screen for SettingFragment. It assigns the text and row views to the
 * fragment's fields. It routes clicks on five buttons to the fragment's onViewClicked through
 * debouncing listeners. The clickable views are kept in fields so unbind can detach their
 * listeners. Then it nulls the fragment fields and releases the base binding; a second unbind
 * throws.
 */
package com.telnevio.aihomepad.ui.main.user;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BasePopFragment_ViewBinding;
import com.telnevio.aihomepad.ui.widget.ShadowLayout;

public class SettingFragment_ViewBinding extends BasePopFragment_ViewBinding {
    public SettingFragment target;

    /**
     * Held only so unbind can remove the click listeners set in the constructor.
     */
    public View logoutView;
    public View modifyPasswordView;
    public View clearCacheView;
    public View versionInfoView;
    public View systemSettingView;

    /**
     * target is final so the anonymous click listeners can capture it.
     */
    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        super(target, source);

        this.target = target;

        target.textCache = Utils.findRequiredViewAsType(source, R.id.text_cache, "field 'textCache'", TextView.class);
        target.layoutLogout = Utils.findRequiredViewAsType(source, R.id.layout_logout, "field 'layoutLogout'", ShadowLayout.class);
        target.layoutSetting1 = Utils.findRequiredViewAsType(source, R.id.layout_setting_1, "field 'layoutSetting1'", ShadowLayout.class);
        target.layoutSetting3 = Utils.findRequiredViewAsType(source, R.id.layout_setting_3, "field 'layoutSetting3'", ShadowLayout.class);

        // The description names the handler method, so a missing id fails with a message pointing
        // to onViewClicked.
        logoutView = Utils.findRequiredView(source, R.id.btn_logout, "method 'onViewClicked'");
        // The debouncing listener filters rapid repeat taps, so a double tap does not open two
        // dialogs or screens.
        logoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        modifyPasswordView = Utils.findRequiredView(source, R.id.text_modify_password, "method 'onViewClicked'");
        modifyPasswordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        clearCacheView = Utils.findRequiredView(source, R.id.text_clear_cache, "method 'onViewClicked'");
        clearCacheView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        versionInfoView = Utils.findRequiredView(source, R.id.text_version_info, "method 'onViewClicked'");
        versionInfoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        systemSettingView = Utils.findRequiredView(source, R.id.text_system_setting, "method 'onViewClicked'");
        systemSettingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SettingFragment target = this.target;
        // A null target means unbind already ran; a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textCache = null;
        target.layoutLogout = null;
        target.layoutSetting1 = null;
        target.layoutSetting3 = null;

        // Listeners are cleared before the references are dropped, so the views can no longer call
        // into the fragment.
        logoutView.setOnClickListener(null);
        logoutView = null;
        modifyPasswordView.setOnClickListener(null);
        modifyPasswordView = null;
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
        versionInfoView.setOnClickListener(null);
        versionInfoView = null;
        systemSettingView.setOnClickListener(null);
        systemSettingView = null;

        super.unbind();
    }
}
