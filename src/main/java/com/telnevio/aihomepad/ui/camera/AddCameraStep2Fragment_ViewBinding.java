/*
 * Binds AddCameraStep2Fragment's views through ButterKnife. The constructor looks up the name
 * text, tips text, next button and powered checkbox and stores them in the fragment's fields. A
 * click on the next button goes to onViewClicked(), and a checkbox change goes to
 * onViewChecked(checked). The two listener views are also kept in this binding's own fields, so
 * unbind() can detach their listeners, clear the fragment's view fields and then let the base
 * binding release its own.
 */
package com.telnevio.aihomepad.ui.camera;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BasePopFragment_ViewBinding;

public class AddCameraStep2Fragment_ViewBinding extends BasePopFragment_ViewBinding {
    public AddCameraStep2Fragment target;

    public View nextView;
    public View poweredView;

    public AddCameraStep2Fragment_ViewBinding(final AddCameraStep2Fragment target, View source) {
        super(target, source);

        this.target = target;

        target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
        // One lookup serves both the field and the click handler, and the description string names
        // both in the error raised when the view is absent.
        View view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        nextView = view;
        // Debouncing drops rapid repeat clicks, so the next step is not opened twice by a double
        // tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.textTips = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'textTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_powered, "field 'btnPowered' and method 'onViewChecked'");
        target.btnPowered = Utils.castView(view, R.id.btn_powered, "field 'btnPowered'", AppCompatCheckBox.class);
        poweredView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onViewChecked(p1);
            }
        });
    }

    @Override
    public void unbind() {
        AddCameraStep2Fragment target = this.target;
        // Clearing target first makes a second unbind() fail fast instead of touching views that
        // were already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textName = null;
        target.btnNext = null;
        target.textTips = null;
        target.btnPowered = null;

        nextView.setOnClickListener(null);
        nextView = null;

        ((CompoundButton) poweredView).setOnCheckedChangeListener(null);
        poweredView = null;

        super.unbind();
    }
}
