/*
 * Shows the configuration-failed page under the configure_failed title, and its reset button calls
 * notifyTopFragment. initData reads the serial number and configuration mode from the arguments,
 * and reads the name, verify code and zone only when those keys are present.
 */
package com.telnevio.aihomepad.ui.camera;

import android.os.Bundle;

import butterknife.OnClick;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.model.GHDeviceZone;
import com.telnevio.aihomepad.ui.base.BasePopFragment;

import unnamed.ExtraKey;

public class CameraFailedFragment extends BasePopFragment {

    @Override
    public int getToolbarResId() {
        return R.layout.fragment_failed;
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Missing arguments are tolerated here: the method just returns, whereas the reset steps
        // call notifyTopFragment in the same case.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        String sn = bundle.getString(ExtraKey.SN.getKey());
        String configure = bundle.getString(ExtraKey.CONFIGURE_WIFI.getKey());
        String name = null;
        String code = null;
        GHDeviceZone zone = null;

        // Each optional key is checked with containsKey first, so an absent key leaves its value
        // null.
        if (bundle.containsKey(ExtraKey.NAME.getKey())) {
            name = bundle.getString(ExtraKey.NAME.getKey());
        }
        if (bundle.containsKey(ExtraKey.VERIFY_CODE.getKey())) {
            code = bundle.getString(ExtraKey.VERIFY_CODE.getKey());
        }
        if (bundle.containsKey(ExtraKey.ZONE.getKey())) {
            zone = (GHDeviceZone) bundle.getSerializable(ExtraKey.ZONE.getKey());
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setTitle(R.string.configure_failed);
    }

    /**
     * Bound through CameraFailedFragment_ViewBinding with a debounced listener, so rapid repeat
     * taps are ignored.
     */
    @OnClick(R.id.btn_reset)
    public void onViewClicked() {
        notifyTopFragment();
    }
}
