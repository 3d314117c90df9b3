/*
 * Binds LoginByPasswordActivity's annotated views and its click handler to a view hierarchy. The
 * constructor looks up each required view, fills the four annotated fields, and routes clicks on
 * five views to target.onClick through debouncing listeners. unbind undoes this and may run only
 * once, because a second call throws.
 */
package com.telnevio.aihomepad.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.widget.MyCustomEditText;

public class LoginByPasswordActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; it is set to null by unbind, which is how a repeated unbind is detected.
     */
    public LoginByPasswordActivity target;

    /**
     * The five clickable views are kept so that unbind can remove their listeners.
     */
    public View viewLoginCheck;

    public View viewBtnLogin;

    public View viewForgetPwd;

    public View viewRegister;

    public View viewLoginCheckInfo;

    @UiThread
    public LoginByPasswordActivity_ViewBinding(final LoginByPasswordActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field in the error raised when the view cannot be found
        // or cast to the given type.
        target.mEditAccount = Utils.findRequiredViewAsType(source, R.id.edit_account, "field 'mEditAccount'", MyCustomEditText.class);
        target.mEditPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mEditPassword'", MyCustomEditText.class);
        // login_check and login_check_info are both fields and click targets, so each is looked up
        // once, cast for its field and given a listener.
        view = Utils.findRequiredView(source, R.id.login_check, "field 'mCheckView' and method 'onClick'");
        target.mCheckView = Utils.castView(view, R.id.login_check, "field 'mCheckView'", ImageView.class);
        viewLoginCheck = view;
        // The debouncing listener ignores a click that follows another too closely, then passes
        // the view on so that onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_check_info, "field 'mCheckInfoView' and method 'onClick'");
        target.mCheckInfoView = Utils.castView(view, R.id.login_check_info, "field 'mCheckInfoView'", TextView.class);
        viewLoginCheckInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The login, forgot-password and register views get only a click listener and have no
        // field.
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
        viewBtnLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_forget_pwd, "method 'onClick'");
        viewForgetPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_register, "method 'onClick'");
        viewRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginByPasswordActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of touching views that were
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mEditAccount = null;
        target.mEditPassword = null;
        target.mCheckView = null;
        target.mCheckInfoView = null;

        // Listeners are removed before the references are dropped, so the views stop holding
        // anonymous listeners that point back to target.
        viewLoginCheck.setOnClickListener(null);
        viewLoginCheck = null;
        viewLoginCheckInfo.setOnClickListener(null);
        viewLoginCheckInfo = null;
        viewBtnLogin.setOnClickListener(null);
        viewBtnLogin = null;
        viewForgetPwd.setOnClickListener(null);
        viewForgetPwd = null;
        viewRegister.setOnClickListener(null);
        viewRegister = null;
    }
}
