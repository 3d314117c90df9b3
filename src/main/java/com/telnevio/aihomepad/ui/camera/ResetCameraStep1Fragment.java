/*
 * First page of the camera Wi-Fi reset flow. It reads the serial number from the arguments, may
 * show a one-time MIUI notice, and moves through two steps on the next button. Each tap first
 * requires the system location mode to be high accuracy; otherwise a dialog offers the location
 * settings and the tap does nothing more. The first accepted tap changes the tip text and button
 * label, and the second pushes ResetCameraStep2Fragment with the serial number onto the activity's
 * pop-fragment stack.
 */
package com.telnevio.aihomepad.ui.camera;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BasePopFragment;
import com.telnevio.aihomepad.ui.dialog.ConfirmDialog;
import com.telnevio.aihomepad.util.DeviceUtil;

import unnamed.ApartmentIds;
import unnamed.DialogType;
import unnamed.ExtraKey;

public class ResetCameraStep1Fragment extends BasePopFragment {
    @BindView(R.id.image_camera)
    public ImageView imageCamera;
    @BindView(R.id.text_tips)
    public TextView textTips;
    @BindView(R.id.btn_next)
    public Button btnNext;

    public String sn;
    /**
     * Step counter: 0 before the first accepted tap and 1 after it. Nothing here resets it, so
     * every later tap takes the push branch.
     */
    public int step = 0;

    public ConfirmDialog confirmDialog;
    private ConfirmDialog locationDialog;

    @Override
    public int getToolbarResId() {
        return R.layout.fragment_reset_camera_step1;
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            notifyTopFragment();
            return;
        }

        sn = bundle.getString(ExtraKey.SN.getKey());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setTitle(R.string.reset_wifi);
        checkMiuiWifiPermission();
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        try {
            // Reading LOCATION_MODE can throw SettingNotFoundException; in that case only the
            // stack trace is printed and the tap continues as if location were on.
            if (Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                // Created once and reused on later taps. It is kept apart from the MIUI tip dialog.
                if (locationDialog == null) {
                    locationDialog = new ConfirmDialog(getActivity(), (dialog, which) -> {
                        // open the location settings
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }, DialogType.SWITCH_LOCATION);
                }
                locationDialog.show();
                // The content is set after show and again on every rejected tap.
                locationDialog.setContent(R.string.switch_location_tips);
                return;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // Example: the first accepted tap moves step from 0 to 1 and swaps the texts; the second
        // reaches case 1 and opens the next step.
        switch (step) {
            case 0:
                step += 1;
                textTips.setText(R.string.wait_tips);
                btnNext.setText(R.string.complete);
                break;

            case 1:
                Bundle bundle = new Bundle();
                bundle.putString(ExtraKey.SN.getKey(), sn);

                // Only the serial number is forwarded, and ResetCameraStep2Fragment calls
                // notifyTopFragment if its arguments are missing.
                ResetCameraStep2Fragment fragment = new ResetCameraStep2Fragment();
                fragment.setArguments(bundle);
                ((CameraEditActivity) getActivity()).getFragment().addPopFragment(fragment, null, false);
                break;

            default:
                break;
        }
    }

    public final void checkMiuiWifiPermission() {
        // Only on MIUI devices, and only while ApartmentIds reports the tip as not yet shown. The
        // flag is set right after show, whatever the user then picks, so the dialog does not
        // appear again while the flag stays set.
        if (!ApartmentIds.isWifiTipShown() && DeviceUtil.isMiui()) {
            // The confirm callback dismisses the dialog, then starts an intent with the
            // miui.intent.action.APP_PERM_EDITOR action, the default category and this app's
            // package name as the extra_pkgname extra.
            confirmDialog = new ConfirmDialog(getActivity(), (dialog, which) -> {
                confirmDialog.dismiss();
                Intent i = new Intent();
                i.setAction("miui.intent.action.APP_PERM_EDITOR");
                i.addCategory(Intent.CATEGORY_DEFAULT);
                i.putExtra("extra_pkgname", "com.telnevio.aihomehd.pro");
                startActivity(i);
            }, DialogType.ADD_CAMERA);
            confirmDialog.show();
            confirmDialog.setContent(R.string.notify_miui_wifi);
            ApartmentIds.setWifiTipShown(true);
        }
    }
}
