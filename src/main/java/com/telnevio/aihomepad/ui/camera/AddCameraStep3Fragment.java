/*
 * Third step of adding a camera, which collects the Wi-Fi network name and password the camera
 * should join. initData() copies the serial, name, verification code, zone and Wi-Fi setting
 * passed from the previous step. initViews() fills the SSID field from the current connection, or
 * prompts the user to connect, and refills it whenever the connection subject reports status 1. On
 * Next, those values plus the entered SSID and password go to AddCameraStep4Fragment in a new
 * arguments bundle.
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
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.model.GHDeviceZone;
import com.telnevio.aihomelib.utils.WifiUtils;
import com.telnevio.aihomepad.ui.base.BasePopFragment;
import com.telnevio.aihomepad.ui.dialog.ConfirmDialog;
import com.telnevio.aihomepad.ui.main.MainActivity;

import io.reactivex.functions.Consumer;
import unnamed.DialogType;
import unnamed.ExtraKey;

public class AddCameraStep3Fragment extends BasePopFragment {

    @BindView(R.id.edit_ssid)
    public EditText editSsid;
    @BindView(R.id.edit_password)
    public EditText editPassword;

    public String sn;
    public String name;
    public String verifyCode;
    public GHDeviceZone zone;
    public String configureWifi;
    public WifiUtils wifiUtils;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        Bundle bundle = getArguments();
        // Returns before reading any key when the fragment was created without arguments.
        if (bundle == null) {
            return;
        }

        sn = bundle.getString(ExtraKey.SN.getKey());
        name = bundle.getString(ExtraKey.NAME.getKey());
        verifyCode = bundle.getString(ExtraKey.VERIFY_CODE.getKey());
        zone = (GHDeviceZone) bundle.getSerializable(ExtraKey.ZONE.getKey());
        configureWifi = bundle.getString(ExtraKey.CONFIGURE_WIFI.getKey());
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
                // An empty field shows the hint at 12sp in normal weight. Typing the first
                // character switches it to 16sp bold, and clearing it switches back. The base
                // typeface is taken from the password field, so both fields share one font.
                editSsid.setTextSize(s.length() == 0 ? 12 : 16);
                editSsid.setTypeface(editPassword.getTypeface(), s.length() == 0 ? Typeface.NORMAL : Typeface.BOLD);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // When already on Wi-Fi, the current SSID is prefilled. Otherwise a dialog offers to
        // connect, and its confirm action calls openWifiSettings().
        if (wifiUtils.isWifiConnected()) {
            String ssid = wifiUtils.getSsid();
            editSsid.setText(ssid);
        } else {
            ConfirmDialog dialog = new ConfirmDialog(getActivity(), (d, w) -> openWifiSettings(), DialogType.CONNECT_WIFI);
            dialog.show();
            dialog.setContent(R.string.change_network_tip);
            dialog.setConfirmText(R.string.connect_wifi);
        }

        // Refill the SSID when the connection status becomes 1
        addSubscription(wifiUtils.getConnectionSubject().subscribe((Consumer<Integer>) integer -> {
            // Any status other than 1 is ignored, so losing the connection leaves the typed SSID
            // in place.
            if (integer.intValue() != 1) {
                return;
            }

            // Events can arrive after the fragment is detached, and skipping them then avoids
            // writing to a view that is no longer shown.
            if (!isAdded()) {
                return;
            }

            editSsid.setText(wifiUtils.getSsid());
        }));
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public int getToolbarResId() {
        // Returns this step's layout resource through the toolbar hook.
        return R.layout.fragment_add_camera_step3;
    }

    @OnClick({R.id.text_change_network, R.id.img_visible, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_change_network:
                openWifiSettings();
                break;
            case R.id.img_visible:
                // The eye icon's selected state records whether the password is shown. The first
                // click selects it and makes the text visible, and the next click masks it again.
                boolean isVisible = view.isSelected();
                if (isVisible) {
                    view.setSelected(false);
                    editPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    view.setSelected(true);
                    editPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                break;
            case R.id.btn_next:
                String ssid = editSsid.getText().toString();
                String password = editPassword.getText().toString();

                // Only the SSID is required, and an empty password is passed on unchanged.
                if (TextUtils.isEmpty(ssid)) {
                    showToastRes(R.string.please_input_wifi_name);
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString(ExtraKey.SN.getKey(), sn);
                bundle.putString(ExtraKey.NAME.getKey(), name);
                bundle.putString(ExtraKey.VERIFY_CODE.getKey(), verifyCode);
                bundle.putString(ExtraKey.SSID.getKey(), ssid);
                bundle.putString(ExtraKey.PASSWORD.getKey(), password);
                bundle.putSerializable(ExtraKey.ZONE.getKey(), zone);
                bundle.putString(ExtraKey.CONFIGURE_WIFI.getKey(), configureWifi);
                AddCameraStep4Fragment fragment = new AddCameraStep4Fragment();
                fragment.setArguments(bundle);
                ((MainActivity) getActivity()).getCurrentFragment().addPopFragment(fragment, AddCameraStep4Fragment.class.getSimpleName(), false);
                break;
        }
    }

    public final void openWifiSettings() {
        // Opens the system Wi-Fi settings screen. A later status of 1 from the connection subject
        // then refills the SSID.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }
}
