/*
 * Second step of camera setup: shows the name and serial passed from step one and asks the user to
 * confirm power with a checkbox. A second press of next opens step three. initData reads the five
 * values that AddCameraStep1Fragment.goToStep2 stored, and onViewClicked passes the same five keys
 * unchanged to AddCameraStep3Fragment. step counts presses of next and decides which of the two
 * actions a press takes.
 */
package com.telnevio.aihomepad.ui.camera;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.model.GHDeviceZone;
import com.telnevio.aihomepad.ui.base.BasePopFragment;
import com.telnevio.aihomepad.ui.main.MainActivity;

import unnamed.ExtraKey;

public class AddCameraStep2Fragment extends BasePopFragment {
    @BindView(R.id.btn_next)
    public Button btnNext;
    @BindView(R.id.btn_powered)
    public AppCompatCheckBox btnPowered;
    @BindView(R.id.text_name)
    public TextView textName;
    @BindView(R.id.text_tips)
    public TextView textTips;

    public String sn;
    public String name;
    public String verifyCode;
    public GHDeviceZone zone;
    /**
     * 0 on the power confirmation screen and 1 once the tips are shown; it only increases, in
     * onViewClicked.
     */
    public int step = 0;
    public String wifiMode;

    /**
     * Ticking the box enables next and unticking disables it.
     */
    @OnCheckedChanged(R.id.btn_powered)
    public void onViewChecked(boolean checked) {
        btnNext.setEnabled(checked);
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        // At step 0 the press hides the name and checkbox and shows the tips; at step 1 it builds
        // step three's arguments. No other value is reached, since step only moves from 0 to 1.
        switch (step) {
            case 0:
                step++;
                textName.setVisibility(View.INVISIBLE);
                textTips.setVisibility(View.VISIBLE);
                btnPowered.setVisibility(View.INVISIBLE);
                break;
            case 1:
                Bundle bundle = new Bundle();
                bundle.putString(ExtraKey.SN.getKey(), sn);
                bundle.putString(ExtraKey.NAME.getKey(), name);
                bundle.putString(ExtraKey.VERIFY_CODE.getKey(), verifyCode);
                bundle.putSerializable(ExtraKey.ZONE.getKey(), zone);
                bundle.putString(ExtraKey.CONFIGURE_WIFI.getKey(), wifiMode);
                AddCameraStep3Fragment step3Fragment = new AddCameraStep3Fragment();
                step3Fragment.setArguments(bundle);
                ((MainActivity) getActivity()).getCurrentFragment()
                        .addPopFragment(step3Fragment, null, false);
                break;
        }
    }

    @Override
    public int getToolbarResId() {
        return R.layout.fragment_add_camera_step2;
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTitle(R.string.add_camera);
        // name and sn are the values initData read; with no arguments both are null.
        textName.setText(String.format(getString(R.string.name_sn), name, sn));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments every field stays null, and step three later receives those null
        // values.
        if (bundle == null) return;
        sn = bundle.getString(ExtraKey.SN.getKey());
        name = bundle.getString(ExtraKey.NAME.getKey());
        verifyCode = bundle.getString(ExtraKey.VERIFY_CODE.getKey());
        zone = (GHDeviceZone) bundle.getSerializable(ExtraKey.ZONE.getKey());
        wifiMode = bundle.getString(ExtraKey.CONFIGURE_WIFI.getKey());
    }
}
