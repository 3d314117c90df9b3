/*
 * Collects the Wi-Fi name and password for resetting a camera's network and passes them, together
 * with the serial number, to ResetCameraStep3Fragment. The SSID field is filled from the current
 * connection and filled again whenever the WifiUtils connection subject emits 1; with no Wi-Fi
 * connected, a dialog offers the system Wi-Fi settings. A background thread probes the camera
 * through EZOpenSDK and stores the result in probeInfo, which the next button reads to choose a
 * configuration mode, so a tap before the probe returns sends no mode.
 */
package com.telnevio.aihomepad.ui.camera;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.utils.WifiUtils;
import com.telnevio.aihomepad.ui.base.BasePopFragment;
import com.telnevio.aihomepad.ui.dialog.ConfirmDialog;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZProbeDeviceInfo;

import io.reactivex.functions.Consumer;
import unnamed.DialogType;
import unnamed.ExtraKey;

public class ResetCameraStep2Fragment extends BasePopFragment {
    @BindView(R.id.edit_ssid)
    public EditText editSsid;
    @BindView(R.id.edit_password)
    public EditText editPassword;

    public String sn;
    /**
     * Written by the probe thread started in initViews; it stays null until that thread finishes,
     * and also when the SDK returns no info.
     */
    public EZProbeDeviceInfo probeInfo;

    public WifiUtils wifiUtils;

    @Override
    public int getToolbarResId() {
        return R.layout.fragment_add_camera_step3;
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
        // Has to be set here because initViews calls isWifiConnected on it.
        wifiUtils = WifiUtils.Companion.getOrCreate(getActivity());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setTitle(R.string.configure_network);
        editSsid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With the field empty it uses 12 sp and normal style; with text it uses 16 sp and
                // bold. The base typeface is taken from the password field.
                editSsid.setTextSize(s.length() == 0 ? 12 : 16);
                editSsid.setTypeface(editPassword.getTypeface(), s.length() == 0 ? Typeface.NORMAL : Typeface.BOLD);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // When connected, the field is prefilled with the current SSID; otherwise the dialog's
        // confirm button opens Wi-Fi settings.
        if (wifiUtils.isWifiConnected()) {
            editSsid.setText(wifiUtils.getSsid());
        }
        else {
            ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), (dialog, which) -> {
                openWifiSettings();
            }, DialogType.CONNECT_WIFI);
            confirmDialog.show();
            confirmDialog.setContent(R.string.change_network_tip);
            confirmDialog.setConfirmText(R.string.connect_wifi);
        }

        // The isAdded check skips emissions that arrive after the fragment is detached. Only state
        // 1 refreshes the name; every other value is ignored.
        addSubscription(wifiUtils.getConnectionSubject().subscribe((Consumer<Integer>) state -> {
            if (!isAdded()) {
                return;
            }

            if (state.intValue() == 1) {
                editSsid.setText(wifiUtils.getSsid());
            }
        }));

        new Thread(() -> {
            // probeDeviceInfo runs off the main thread with an empty second argument; the three
            // supported-mode values are only logged.
            probeInfo = EZOpenSDK.getInstance().probeDeviceInfo(sn, "").getEZProbeDeviceInfo();

            if (probeInfo != null) {
                Log.i("EzvizAPI", "getSupportAP: " + probeInfo.getSupportAP());
                Log.i("EzvizAPI", "getSupportWifi: " + probeInfo.getSupportWifi());
                Log.i("EzvizAPI", "getSupportSoundWave: " + probeInfo.getSupportSoundWave());
            }
        }).start();
    }

    @OnClick({R.id.text_change_network, R.id.img_visible, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_change_network:
                openWifiSettings();
                break;

            case R.id.img_visible:
                // The eye icon's selected state tracks whether the password is shown: selected
                // means the visible-password input type.
                if (view.isSelected()) {
                    view.setSelected(false);
                    editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    view.setSelected(true);
                    editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;

            case R.id.btn_next:
                String ssid = editSsid.getText().toString();
                String password = editPassword.getText().toString();

                // Only the SSID is required; an empty password is passed on as an empty string.
                if (TextUtils.isEmpty(ssid)) {
                    showToastRes(R.string.please_input_wifi_name);
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString(ExtraKey.SN.getKey(), sn);
                bundle.putString(ExtraKey.SSID.getKey(), ssid);
                bundle.putString(ExtraKey.PASSWORD.getKey(), password);

                // A Wi-Fi support value of 3 takes precedence and sets wifi_smart; otherwise an AP
                // support value of 2 sets ap_smart. With neither, or with no probe result,
                // CONFIGURE_WIFI is left out of the bundle.
                if (probeInfo != null && probeInfo.getSupportWifi() == 3) {
                    bundle.putString(ExtraKey.CONFIGURE_WIFI.getKey(), "wifi_smart");
                }
                else if (probeInfo != null && probeInfo.getSupportAP() == 2) {
                    bundle.putString(ExtraKey.CONFIGURE_WIFI.getKey(), "ap_smart");
                }

                // The next step is added with its simple class name as the tag, while step 1
                // passes a null tag.
                ResetCameraStep3Fragment fragment = new ResetCameraStep3Fragment();
                fragment.setArguments(bundle);
                ((CameraEditActivity) getActivity()).getFragment().addPopFragment(fragment, ResetCameraStep3Fragment.class.getSimpleName(), false);
                break;

            default:
                break;
        }
    }

    public final void openWifiSettings() {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
