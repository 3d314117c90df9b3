/*
 * Binds the title, the two top-bar images, the subtitle and save texts, the topbar and the
 * container from a BasePopFragment's layout onto its fields. Clicks on the four clickable views go
 * to onTopViewClicked with the clicked view, so the fragment tells them apart by the view passed
 * in. Those four views are kept in view5 to view8 so unbind can remove their listeners after
 * nulling the fields. ZoneFragment_ViewBinding and ModifyZoneNameFragment_ViewBinding call this
 * constructor first and this unbind last.
 */
package com.telnevio.aihomepad.ui.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;

public class BasePopFragment_ViewBinding implements Unbinder {
    public BasePopFragment target;

    public View view5;
    public View view6;
    public View view7;
    public View view8;

    public BasePopFragment_ViewBinding(BasePopFragment target, View source) {
        this.target = target;

        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);

        // findRequiredView throws when the id is missing, and its message names both the field and
        // the click method.
        View view = Utils.findRequiredView(source, R.id.image_right, "field 'imageRight' and method 'onTopViewClicked'");
        target.imageRight = Utils.castView(view, R.id.image_right, "field 'imageRight'", ImageView.class);
        view5 = view;
        // The debouncing listener drops rapid repeat clicks before passing a click on to the
        // fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTopViewClicked(p0);
            }
        });

        // The local view variable is reused, and each view is saved in its own field before the
        // next lookup.
        view = Utils.findRequiredView(source, R.id.image_left, "field 'imageLeft' and method 'onTopViewClicked'");
        target.imageLeft = Utils.castView(view, R.id.image_left, "field 'imageLeft'", ImageView.class);
        view6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTopViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.text_subtitle, "field 'textSubtitle' and method 'onTopViewClicked'");
        target.textSubtitle = Utils.castView(view, R.id.text_subtitle, "field 'textSubtitle'", TextView.class);
        view7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTopViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.text_save, "field 'textSave' and method 'onTopViewClicked'");
        target.textSave = Utils.castView(view, R.id.text_save, "field 'textSave'", TextView.class);
        view8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTopViewClicked(p0);
            }
        });

        // topbar is bound as a plain View, so no cast or listener is applied to it.
        target.topbar = Utils.findRequiredView(source, R.id.topbar, "field 'topbar'");
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        BasePopFragment target = this.target;
        // This guard allows only one unbind; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textTitle = null;
        target.imageRight = null;
        target.imageLeft = null;
        target.textSubtitle = null;
        target.textSave = null;
        target.topbar = null;
        target.container = null;

        // Removing the listeners stops the views from holding click handlers that capture the
        // fragment after its fields are cleared.
        view5.setOnClickListener(null);
        view5 = null;
        view6.setOnClickListener(null);
        view6 = null;
        view7.setOnClickListener(null);
        view7 = null;
        view8.setOnClickListener(null);
        view8 = null;
    }
}
