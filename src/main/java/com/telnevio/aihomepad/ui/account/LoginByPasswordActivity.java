/*
 * Phone-number and password sign-in screen. During view setup it requests runtime permissions,
 * only logging each outcome, sets the agreement text, attaches the soft-keyboard helper and
 * animates the form in. Clicks on the five bound views reach onClick, which opens the agreement
 * page, toggles the check, logs in, opens password recovery or starts registration. Login checks
 * both inputs, calls ghService and opens the main page once the call completes. Registration is
 * started for a result so the phone number it returns can fill the account field.
 */
package com.telnevio.aihomepad.ui.account;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.constant.Constants;
import com.telnevio.aihomelib.model.GHLoginResult;
import com.telnevio.aihomelib.thirdService.aliLog.Logger;
import com.telnevio.aihomelib.utils.SoftKeyboardUtil;
import com.telnevio.aihomepad.ui.base.BaseActivity;
import com.telnevio.aihomepad.ui.widget.MyCustomEditText;
import com.telnevio.aihomepad.util.ActivityUtil;
import com.telnevio.aihomepad.util.ProgressUtil;
import com.telnevio.aihomepad.util.ToastUtil;
import com.telnevio.aihomepad.util.Validator;

import io.reactivex.android.schedulers.AndroidSchedulers;

import unnamed.ActionListener;
import unnamed.DialogType;
import unnamed.ExtraKey;
import io.reactivex.Observer;
import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.disposables.Disposable;

/**
 * 手机号密码登陆
 */
public class LoginByPasswordActivity extends BaseActivity implements ActionListener<String> {

    @BindView(R.id.edit_account)
    public MyCustomEditText mEditAccount;

    @BindView(R.id.edit_password)
    public MyCustomEditText mEditPassword;

    @BindView(R.id.login_check)
    public ImageView mCheckView;

    @BindView(R.id.login_check_info)
    public TextView mCheckInfoView;

    @Override
    public int getToolbarResId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_login_pwd;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        // requestEach emits one result per permission, so each of the six is logged separately,
        // and no denial stops the screen from loading.
        new RxPermissions(this).requestEach(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(result -> {
                    if (result.granted) {
                        Logger.logInfo(tag, String.format("获取%s权限成功", result.name));
                    } else if (result.shouldShowRationale) {
                        Logger.logInfo(tag, String.format("获取%s权限失败，可再次申请权限", result.name));
                    } else {
                        Logger.logInfo(tag, String.format("获取%s权限失败，凉凉", result.name));
                    }
                });
        mCheckInfoView.setText(getString(R.string.login_check_info));
        SoftKeyboardUtil.attach(this);
        playEntranceAnimation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one openRegister uses, so only a successful registration that
        // returned data fills the account field; a cancelled one leaves it unchanged.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            String phoneNumber = data.getStringExtra(ExtraKey.VALUE.getKey());
            mEditAccount.setText(phoneNumber);
        }
    }

    @OnClick({R.id.btn_login, R.id.text_forget_pwd, R.id.text_register, R.id.login_check, R.id.login_check_info})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_check_info: //协议
                ActivityUtil.openWebPage(this, "https://www.provider.example/privacy_policy/app/ua.html", getString(R.string.policy));
                break;
            case R.id.login_check: //对勾选中
                toggleCheck();
                break;
            case R.id.btn_login: //登陆
                login();
                break;
            case R.id.text_forget_pwd: //忘记密码
                openForgetPassword();
                break;
            case R.id.text_register: //注册
                openRegister();
                break;
        }
    }

    public final void toggleCheck() {
        if (mCheckView.isSelected()) {
            mCheckView.setSelected(false);
        } else {
            mCheckView.setSelected(true);
        }
    }

    public final void openForgetPassword() {
        Intent intent = new Intent(LoginByPasswordActivity.this, ForgetPasswordActivity.class);
        startActivity(intent);
    }

    public final void openMainPage() {
        ActivityUtil.startMainActivity(LoginByPasswordActivity.this);
    }

    public final void openRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        // Started with request code 0 so onActivityResult can pick up the phone number the
        // registration screen sends back.
        startActivityForResult(intent, 0);
    }

    /**
     * Moves the six form blocks into place while fading them from transparent to opaque. All
     * animations start together, but each block's duration grows by 300 ms, so the blocks settle
     * one after another. The title (index 0) slides in from 500 px to the right over 500 ms. The
     * other blocks rise from 500 px below over 800, 1100, 1400, 1700 and 2000 ms.
     */
    public final void playEntranceAnimation() {
        View[] views = new View[]{findViewById(R.id.layout_title),
                findViewById(R.id.layout_account),
                findViewById(R.id.layout_pwd),
                findViewById(R.id.layout_extra),
                findViewById(R.id.btn_login_layout),
                findViewById(R.id.layout_check_info)
        };

        int duration = 500;

        for (int i = 0; i < views.length; i++) {
            int delayDuration = duration + 300 * i;
            View v = views[i];
            if (i == 0) {
                v.setTranslationX(500f);
                v.setAlpha(0f);
                // Moving by -500 returns the view to its laid-out position, because its offset was
                // just set to +500.
                v.animate().translationXBy(-500f)
                        .setDuration(delayDuration);
                v.animate().alphaBy(1.0f).setDuration(delayDuration);
            } else {
                v.setTranslationY(500f);
                v.setAlpha(0f);
                v.animate().translationYBy(-500f)
                        .setDuration(delayDuration);
                v.animate().alphaBy(1.0f).setDuration(delayDuration);
            }
        }
    }

    public final void login() {
        String account = mEditAccount.getText().toString();
        String pwd = mEditPassword.getText().toString();

        // For the account, only emptiness is checked, while the password must pass
        // Validator.isValidPassword. Either failure shows a toast and returns before any network
        // call.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showRes(LoginByPasswordActivity.this, R.string.input_correct_mobile_phone_number);
            return;
        }
        if (!Validator.isValidPassword(pwd)) {
            ToastUtil.showRes(LoginByPasswordActivity.this, R.string.input_correct_password);
            return;
        }

        // The request is made only when ghService is set.
        if (ghService != null) {
            // Results are observed on the main thread so the progress dialog, toasts and
            // navigation can touch the UI. The progress indicator appears on subscribe and is
            // dismissed on both error and completion. onNext only logs the user info, and
            // navigation waits for onComplete.
            ghService.loginAccount(account, null, pwd, false)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<GHLoginResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            ProgressUtil.show(LoginByPasswordActivity.this);
                        }

                        @Override
                        public void onNext(GHLoginResult loginResult) {
                            Logger.logDebug("LoginByPasswordActivity", "Login-Success -> " + loginResult.getUserInfo());
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProgressUtil.dismiss();
                            ToastUtil.showText(LoginByPasswordActivity.this, e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            ProgressUtil.dismiss();
                            navigateToMain(LoginByPasswordActivity.this);
                        }
                    });
        }
    }

    /**
     * Static helper that the anonymous observer calls to open the main page for the given
     * activity.
     */
    public static void navigateToMain(LoginByPasswordActivity activity) {
        activity.openMainPage();
    }

    /**
     * Stores the string that comes with the dialog action as the new base URL in Constants; the
     * dialog type is ignored.
     */
    @Override
    public void onAction(DialogType type, String data) {
        Constants.INSTANCE.setBaseUrl(data);
    }
}
