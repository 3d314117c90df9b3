/*
 * Shows the settings screen: cache size, change password, version info, the system settings screen
 * and logout. Clearing the cache and logging out first open a ConfirmDialog with this fragment as
 * listener. onAction then acts on the dialog type. Clearing wipes the image loader's disk cache
 * and re-measures it for the label. Logging out calls the service and goes to login when the call
 * ends.
 */
package com.telnevio.aihomepad.ui.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnevio.aihome.ui.setting.ChangePasswordFragment;
import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.BuildConfig;
import com.telnevio.aihomepad.ui.base.BasePopFragment;
import com.telnevio.aihomepad.ui.dialog.ConfirmDialog;
import com.telnevio.aihomepad.ui.main.MainActivity;
import com.telnevio.aihomepad.ui.widget.ShadowLayout;
import com.telnevio.aihomepad.util.ActivityUtil;
import com.telnevio.aihomepad.util.DataCleanManager;
import com.telnevio.aihomepad.util.ProgressUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.Objects;

import kotlin.Unit;

import unnamed.ActionListener;
import unnamed.DialogType;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class SettingFragment extends BasePopFragment implements ActionListener {

    @BindView(R.id.text_cache)
    public TextView textCache;
    @BindView(R.id.layout_logout)
    public ShadowLayout layoutLogout;
    @BindView(R.id.layout_setting_1)
    public ShadowLayout layoutSetting1;
    @BindView(R.id.layout_setting_3)
    public ShadowLayout layoutSetting3;

    public ConfirmDialog confirmDialog;

    /**
     * Unit names indexed by how many times the size was divided by 1024.
     */
    public final static String[] sizeUnits = new String[]{"B", "KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB"};

    @Override
    public int getToolbarResId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTitle(R.string.setting);
        // The cache label is computed once here and refreshed only after a cache clear in
        // onAction.
        textCache.setText(getCacheSize());
        // Debug builds hide the logout and first setting rows; other builds hide the third setting
        // row instead.
        if (BuildConfig.DEBUG) {
            layoutLogout.setVisibility(View.GONE);
            layoutSetting1.setVisibility(View.GONE);
        } else {
            layoutSetting3.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @OnClick({R.id.text_modify_password, R.id.text_clear_cache, R.id.text_version_info, R.id.text_system_setting, R.id.btn_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_modify_password:
                ((MainActivity) Objects.requireNonNull(getActivity())).getCurrentFragment()
                        .addPopFragment(new ChangePasswordFragment(), SettingFragment.class.getSimpleName(), false);
                break;
            case R.id.text_clear_cache:
                // A new dialog is created on each click; its type tells onAction whether to clear
                // the cache or log out.
                confirmDialog = new ConfirmDialog(getActivity(), this, DialogType.CLEAR_CACHE);
                confirmDialog.show();
                confirmDialog.setContent(R.string.confirm_to_clear_cache);
                confirmDialog.setConfirmText(R.string.sure);
                break;
            case R.id.text_version_info:
                ((MainActivity) Objects.requireNonNull(getActivity())).getCurrentFragment()
                        .addPopFragment(new VersionFragment(), SettingFragment.class.getSimpleName(), false);
                break;
            case R.id.text_system_setting:
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;
            case R.id.btn_logout:
                confirmDialog = new ConfirmDialog(getActivity(), this, DialogType.LOGOUT);
                confirmDialog.show();
                confirmDialog.setContent(R.string.confirm_to_logout);
                confirmDialog.setConfirmText(R.string.sure);
                break;
        }
    }

    /**
     * Sizes the image loader's disk-cache folder; if measuring throws, the error is printed and
     * the size stays 0, shown as "0 B".
     */
    public final String getCacheSize(){
        long size = 0L;
        File cacheDir = ImageLoader.getInstance().getDiskCache().getDirectory();
        try {
            size = DataCleanManager.getFolderSize(cacheDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatSize(size);
    }

    /**
     * Divides by 1024 while the value exceeds 1024, then rounds to two decimals. Example: 3145728
     * becomes 3072, then 3.0 at index 2. It rounds to (int)(301)/100.0 = 3.01, giving "3.01 MB". B
     * and KB are shown as whole numbers: 1536 becomes 1.5 and prints "1 KB". Exactly 1024 stays at
     * index 0 because the test is strict, giving "1024 B".
     */
    public final String formatSize(long size) {
        String rv = "";
        if (size == 0) return "0 " + sizeUnits[0];
        int index = 0;
        double s = size;
        while (s > 1024 && index < 9) {
            index++;
            s /= 1024;
        }
        double roundS = ((int) (s * 100 + 1.0)) / 100.0;
        if (index == 1) {
            rv = ((int) roundS) + " " + sizeUnits[index];
        } else if (index == 0) {
            rv = ((int) roundS) + " " + sizeUnits[index];
        } else {
            rv = roundS + " " + sizeUnits[index];
        }
        return rv;
    }

    public final void logout() {

        // With no service nothing happens: no progress and no navigation.
        if (service != null) {
            // Callbacks run on the main thread so they can show and dismiss progress and start the
            // login screen.
            service.logout().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Unit>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            showProgress();
                        }

                        @Override
                        public void onNext(Unit unit) {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // A failed logout call still dismisses progress and goes to login, the
                            // same as success.
                            ProgressUtil.dismiss();
                            ActivityUtil.toLogin(getActivity());
                        }

                        @Override
                        public void onComplete() {
                            ProgressUtil.dismiss();
                            ActivityUtil.toLogin(getActivity());
                        }
                    });
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void onAction(DialogType dialogType, Object obj) {
        switch (dialogType) {
            case CLEAR_CACHE:
                // The folder is measured again after clearing, so the label shows what remains.
                ImageLoader.getInstance().clearDiskCache();
                textCache.setText(getCacheSize());
                break;
            case LOGOUT:
                logout();
                break;
            default:
                break;
        }
    }
}
