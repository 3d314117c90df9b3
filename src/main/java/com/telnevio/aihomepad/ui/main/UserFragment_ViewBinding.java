/*
 * Binds UserFragment's view fields to views found under a source view and sends clicks from eight
 * panels to the fragment's onViewClicked. The constructor resolves each id with Utils, which
 * throws if a required view is missing or has the wrong type. It stores the fragment's fields and
 * keeps each clickable view in a field of its own. unbind() nulls the fragment's fields and uses
 * the kept views to detach their listeners. The fragment's view fields are therefore valid only
 * between construction and unbind(), and unbind() may run only once.
 */
package com.telnevio.aihomepad.ui.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.widget.ShadowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserFragment_ViewBinding implements Unbinder {
    public UserFragment target;

    /**
     * There is one field per clicked view, including the five ids that have no matching fragment
     * field, so unbind() can reach each of them.
     */
    public View layoutDeviceView;
    public View layoutSceneView;
    public View layoutAutomaticView;
    public View layoutInfoView;
    public View layoutApartmentView;
    public View layoutFamilyView;
    public View layoutSettingView;
    public View layoutDeviceSceneView;

    public UserFragment_ViewBinding(UserFragment target, View source) {
        this.target = target;

        View view;
        target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", CircleImageView.class);
        target.textHiUser = Utils.findRequiredViewAsType(source, R.id.text_hi_user, "field 'textHiUser'", TextView.class);
        target.textApartment = Utils.findRequiredViewAsType(source, R.id.text_apartment, "field 'textApartment'", TextView.class);
        target.textHomeNum = Utils.findRequiredViewAsType(source, R.id.text_home_num, "field 'textHomeNum'", TextView.class);
        target.textSceneNum = Utils.findRequiredViewAsType(source, R.id.text_scene_num, "field 'textSceneNum'", TextView.class);
        target.textDeviceNum = Utils.findRequiredViewAsType(source, R.id.text_device_num, "field 'textDeviceNum'", TextView.class);
        // The fragment's layoutApartment field holds layout_apartment_family, not
        // layout_apartment; layout_apartment is only wired for clicks below.
        target.layoutApartment = Utils.findRequiredViewAsType(source, R.id.layout_apartment_family, "field 'layoutApartment'", ShadowLayout.class);
        // A view that is both a field and a click target is found once and then cast to the
        // field's type, so a type mismatch fails with the field named in the message.
        view = Utils.findRequiredView(source, R.id.layout_device, "field 'layoutDevice' and method 'onViewClicked'");
        target.layoutDevice = Utils.castView(view, R.id.layout_device, "field 'layoutDevice'", LinearLayout.class);
        layoutDeviceView = view;
        // Each listener is a debouncing one, so rapid repeat taps on a panel produce a single
        // onViewClicked call, which the fragment sorts by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_scene, "field 'layoutScene' and method 'onViewClicked'");
        target.layoutScene = Utils.castView(view, R.id.layout_scene, "field 'layoutScene'", LinearLayout.class);
        layoutSceneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_automatic, "field 'layoutAutomatic' and method 'onViewClicked'");
        target.layoutAutomatic = Utils.castView(view, R.id.layout_automatic, "field 'layoutAutomatic'", LinearLayout.class);
        layoutAutomaticView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.layoutDeviceSceneAutomatic = Utils.findRequiredViewAsType(source, R.id.layout_device_scene_automatic, "field 'layoutDeviceSceneAutomatic'", ShadowLayout.class);
        // From here on the views are click targets only. Their description string names just the
        // method, and that string ends up in the error if the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.layout_info, "method 'onViewClicked'");
        layoutInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_apartment, "method 'onViewClicked'");
        layoutApartmentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_family, "method 'onViewClicked'");
        layoutFamilyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_setting, "method 'onViewClicked'");
        layoutSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // layout_device_scene gets a listener too, although onViewClicked has no case for its id.
        view = Utils.findRequiredView(source, R.id.layout_device_scene, "method 'onViewClicked'");
        layoutDeviceSceneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        UserFragment target = this.target;
        // Clearing target first makes a second unbind() throw here instead of calling
        // setOnClickListener on view fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments, the fragment's own null checks, such as those in the count
        // subscribers, are what keep late stream values away from released views.
        target.imageAvatar = null;
        target.textHiUser = null;
        target.textApartment = null;
        target.textHomeNum = null;
        target.textSceneNum = null;
        target.textDeviceNum = null;
        target.layoutApartment = null;
        target.layoutDevice = null;
        target.layoutScene = null;
        target.layoutAutomatic = null;
        target.layoutDeviceSceneAutomatic = null;

        layoutDeviceView.setOnClickListener(null);
        layoutDeviceView = null;
        layoutSceneView.setOnClickListener(null);
        layoutSceneView = null;
        layoutAutomaticView.setOnClickListener(null);
        layoutAutomaticView = null;
        layoutInfoView.setOnClickListener(null);
        layoutInfoView = null;
        layoutApartmentView.setOnClickListener(null);
        layoutApartmentView = null;
        layoutFamilyView.setOnClickListener(null);
        layoutFamilyView = null;
        layoutSettingView.setOnClickListener(null);
        layoutSettingView = null;
        layoutDeviceSceneView.setOnClickListener(null);
        layoutDeviceSceneView = null;
    }
}
