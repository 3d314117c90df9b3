/*
 * Shows the reset-success page under the reset_successfully title. Tapping the complete button
 * asks the hosting CameraEditActivity's fragment to clear its child fragments, passing false.
 */
package com.telnevio.aihomepad.ui.camera;

import android.os.Bundle;

import butterknife.OnClick;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BasePopFragment;

public class CameraSuccessFragment extends BasePopFragment {

    @Override
    public int getToolbarResId() {
        return R.layout.fragment_success;
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setTitle(R.string.reset_successfully);
    }

    @OnClick(R.id.btn_complete)
    public void onViewClicked() {
        // The cast requires the host to be a CameraEditActivity; any other host makes this line
        // throw ClassCastException.
        CameraEditActivity activity = (CameraEditActivity) getActivity();

        activity.getFragment().clearChildFragments(false);
    }
}
