/*
 * Base activity that sets up shared state in onCreate. It calls initData, records the activity in
 * ActivityStackManager and sends the user to LauncherActivity when the stored app value equals the
 * invalid marker. Otherwise it takes the service from BaseApplication, inflates the layout and an
 * optional second layout into the container, binds views and styles the status bar before calling
 * initViews. It registers with EventBus from onStart to onStop and hides the soft keyboard when a
 * touch lands outside the focused EditText.
 */
package com.telnevio.aihomepad.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.BaseApplication;
import com.telnevio.aihomelib.constant.Constants;
import com.telnevio.aihomelib.service.GHService;
import com.telnevio.aihomepad.ui.account.LauncherActivity;
import com.telnevio.aihomepad.util.ActivityStackManager;
import com.telnevio.aihomepad.util.ProgressUtil;
import com.telnevio.aihomepad.util.ToastUtil;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import unnamed.BaseView;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base activity class
 *
 */
@SuppressLint("Registered")
public abstract class BaseActivity extends RxAppCompatActivity implements BaseView {
    /**
     * The tag holds the simple name of the concrete subclass, not BaseActivity.
     */
    public String tag = this.getClass().getSimpleName();

    public BaseApplication app = null;

    public GHService ghService = null;

    /**
     * Returns true only for an EditText when the touch lies strictly outside its window bounds;
     * null or any other view gives false. For example, a view at (100,200) sized 300x50 counts
     * (250,220) as inside, while (100,220) on the left edge counts as outside.
     */
    public final boolean isTouchOutsideEditText(View view, MotionEvent event) {
        if (view instanceof EditText) {
            int[] loc = {0, 0};
            view.getLocationInWindow(loc);
            int l = loc[0];
            int t = loc[1];
            int b = t + view.getHeight();
            int r = l + view.getWidth();

            return !(event.getX() > l && event.getX() < r && event.getY() > t && event.getY() < b);
        }

        return false;
    }

    public final void addContentLayout(int layoutResId) {
        // Because it is inflated with no parent, the content's root layout attributes are not
        // applied until it is added to the container.
        View contentView = getLayoutInflater().inflate(layoutResId, null);

        ViewGroup container = findViewById(R.id.container);
        container.addView(contentView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, once per gesture, and every event still goes on to the
        // superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            if (isTouchOutsideEditText(currentFocus, event)) {
                hideKeyboard(currentFocus.getWindowToken());
            }
        }

        return super.dispatchTouchEvent(event);
    }

    public void showProgressWithMessage(int resId) {
        ProgressUtil.show(this, resId);
    }

    public void showToastRes(int stringId) {
        ToastUtil.showRes(this, stringId);
    }

    /**
     * This needs app, which is set in onCreate. If the service is still null it starts the
     * services when they are not running, but ghService stays null until this method is called
     * again.
     */
    public void initService() {
        ghService = app.getGhService();

        if (ghService == null) {
            if (!((BaseApplication) getApplication()).isServiceRunning()) {
                ((BaseApplication) getApplication()).startServices();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData runs before the layout is set and before the app-value check, so no views
        // exist yet.
        initData(savedInstanceState);

        // The activity is recorded before the app-value check, so one that finishes at once is
        // still added; onDestroy removes it.
        ActivityStackManager.getInstance().addActivity(this);

        // When the app value is invalid, the activity leaves before any layout, binding or
        // initViews runs.
        if (Constants.AppUtils.INSTANCE.getAppValue() == Constants.INSTANCE.getInvalidValue()) {
            goToLauncher();
            finish();
            return;
        }

        app = (BaseApplication) getApplication();

        ghService = app.getGhService();

        // A resource id of 0 means no layout, and the same rule applies to the toolbar id.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }

        if (getToolbarResId() != 0) {
            addContentLayout(getToolbarResId());
        }

        // Binding comes after both layouts are added, so views from either layout can be found.
        ButterKnife.bind(this);

        setStatusBarDark();

        // The topbar is handed to ImmersionBar only when the layout contains one.
        if (findViewById(R.id.topbar) != null) {
            ImmersionBar.with(this).titleBar(findViewById(R.id.topbar)).init();
        }

        initViews(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().removeActivity(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus rejects a class that has no @Subscribe method, so the empty onEvent handler
        // below lets this registration succeed for any subclass.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void hideProgress() {
        ProgressUtil.dismiss();
    }

    public void goToLauncher() {
        Intent intent = new Intent(this, LauncherActivity.class);
        // These flags clear the current task so that the launcher becomes its only activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void setStatusBarDark() {
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .navigationBarWithKitkatEnable(false)
                .navigationBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * This differs from setStatusBarDark only in turning the dark status-bar font off.
     */
    public void setStatusBarLight() {
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .navigationBarWithKitkatEnable(false)
                .navigationBarColor(R.color.transparent)
                .statusBarDarkFont(false)
                .init();
    }

    public void showProgress() {
        ProgressUtil.show(this);
    }

    /**
     * A null token is ignored, which covers the case where no view has focus.
     */
    public final void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void showToast(String message) {
        ToastUtil.showText(this, message);
    }

    @Subscribe
    public void onEvent(View view) {
    }
}
