/*
 * Connects MainActivity's view fields to views found under a source view, and sends clicks on the
 * avatar image and the message layout to the activity's onViewClicked. The constructor looks up
 * each id through Utils, which throws if a required view is missing or has the wrong type.
 * unbind() later clears those fields and detaches both click listeners, and it may be called only
 * once.
 */
package com.telnevio.aihomepad.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;

public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity target;

    /**
     * Kept so unbind() can detach the click listener from the same view the constructor registered
     * it on.
     */
    public View imageAvatarView;
    public View layoutMessageView;

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        target.buttonHouse = Utils.findRequiredViewAsType(source, R.id.button_house, "field 'buttonHouse'", RadioButton.class);
        target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", RadioGroup.class);
        target.imageUnread = Utils.findRequiredViewAsType(source, R.id.image_unread, "field 'imageUnread'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.image_avatar, "field 'imageAvatar' and method 'onViewClicked'");
        target.imageAvatar = Utils.castView(view, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
        imageAvatarView = view;
        // The debouncing listener collapses rapid repeat taps into one onViewClicked call, and the
        // activity tells the two sources apart by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_message, "field 'layoutMessage' and method 'onViewClicked'");
        target.layoutMessage = Utils.castView(view, R.id.layout_message, "field 'layoutMessage'", ConstraintLayout.class);
        layoutMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.buttonUser = Utils.findRequiredViewAsType(source, R.id.button_user, "field 'buttonUser'", RadioButton.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // The target is cleared before anything else, so a second unbind() stops at this check and
        // throws instead of touching views that are already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.buttonHouse = null;
        target.bottomBar = null;
        target.imageUnread = null;
        target.imageAvatar = null;
        target.layoutMessage = null;
        target.buttonUser = null;

        imageAvatarView.setOnClickListener(null);
        imageAvatarView = null;
        layoutMessageView.setOnClickListener(null);
        layoutMessageView = null;
    }
}
