/*
 * Binds AddControllerFragment to its layout. It finds the name field and the type and zone texts,
 * stores them in the fragment, and sends clicks on those two texts and on the complete button to
 * onViewClicked through debouncing listeners. The three clickable views are also kept here so
 * unbind can detach their listeners. The parent binding is built first and released last.
 */
package com.telnevio.aihomepad.ui.main.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BasePopFragment_ViewBinding;

/**
 * Add Controller Fragment ViewBinding Class
 */
public class AddControllerFragment_ViewBinding extends BasePopFragment_ViewBinding {

    public AddControllerFragment target;

    /**
     * Kept only so unbind can remove their listeners; the complete button has no field in the
     * fragment at all.
     */
    public View typeView;
    public View zoneView;
    public View completeView;

    public AddControllerFragment_ViewBinding(AddControllerFragment target, View source) {
        super(target, source);

        this.target = target;

        target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
        // One findRequiredView lookup serves both the field, through castView, and the click
        // listener. The description names both uses for the error that is thrown if the view is
        // missing.
        typeView = Utils.findRequiredView(source, R.id.text_type, "field 'textType' and method 'onViewClicked'");
        target.textType = Utils.castView(typeView, R.id.text_type, "field 'textType'", TextView.class);
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, which filters taps delivered back to back.
        typeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        zoneView = Utils.findRequiredView(source, R.id.text_zone, "field 'textZone' and method 'onViewClicked'");
        target.textZone = Utils.castView(zoneView, R.id.text_zone, "field 'textZone'", TextView.class);
        zoneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // Only a click listener is bound for the complete button; no field is assigned.
        completeView = Utils.findRequiredView(source, R.id.btn_complete, "method 'onViewClicked'");
        completeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        AddControllerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.editName = null;
        target.textType = null;
        target.textZone = null;

        // The anonymous listeners hold target. Removing them stops a later click from reaching a
        // fragment whose views are already nulled.
        typeView.setOnClickListener(null);
        typeView = null;
        zoneView.setOnClickListener(null);
        zoneView = null;
        completeView.setOnClickListener(null);
        completeView = null;

        super.unbind();
    }
}
