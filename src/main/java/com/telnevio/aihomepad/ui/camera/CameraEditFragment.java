/*
 * Shows and edits the settings of one camera device passed in through the fragment arguments: name
 * and zone, motion tracking, video encryption, mirror flip, network reset and deletion. initData
 * must run before initViews, because initViews reads the device and flags that initData stores,
 * and then loads the motion-tracking state in the background. Clicks either open a child pop
 * fragment or send a service request. The requests subscribe on the io scheduler, show a loading
 * indicator and handle the result on the main thread. Failed switch requests silently roll the
 * switch back. Encryption changes and deletion report to the hosting activity through setResult,
 * and name edits come back as a sticky EditEvent handled by onNameEvent.
 */
package com.telnevio.aihomepad.ui.camera;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.model.GHBoolEnum;
import com.telnevio.aihomelib.model.GHDevice;
import com.telnevio.aihomelib.model.YSDeviceMobile;
import com.telnevio.aihomelib.model.YSMirrorCommand;
import com.telnevio.aihomepad.event.EditEvent;
import com.telnevio.aihomepad.ui.base.BasicFragment;
import com.telnevio.aihomepad.ui.dialog.ConfirmDialog;
import com.telnevio.aihomepad.ui.dialog.VerifyCodeDialog;
import com.telnevio.aihomepad.ui.widget.ShadowLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import kotlin.Unit;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.DialogType;
import io.reactivex.disposables.Disposable;
import unnamed.ExtraKey;
import io.reactivex.Observer;
import org.greenrobot.eventbus.Subscribe;

public class CameraEditFragment extends BasicFragment {

    @BindView(R.id.btn_motion_tracking)
    public SwitchButton btnMotionTracking;
    @BindView(R.id.btn_video_encryption)
    public SwitchButton btnVideoEncryption;
    @BindView(R.id.text_name)
    public TextView textName;
    @BindView(R.id.text_zone_name)
    public TextView textZoneName;
    @BindView(R.id.layout_mirror)
    public ShadowLayout layoutMirror;
    @BindView(R.id.layout_motion_tracking)
    public ShadowLayout layoutMotionTracking;

    /**
     * The camera being edited. onNameEvent updates its name and zone fields in place, and it is
     * handed as is to the zone and name editors.
     */
    public GHDevice device;
    /**
     * Cached from device in initData and used as the device identifier in every service call
     * below.
     */
    public String deviceAddress;

    /**
     * Channel from the arguments, default 1, passed only to the motion-tracking toggle.
     */
    public int channel;
    /**
     * 1 means encryption is on and starts the switch checked; any other value starts it unchecked.
     */
    public int encryptFlag;
    /**
     * Decides whether the mirror row is visible; false unless the arguments say otherwise.
     */
    public boolean mirror;
    /**
     * Code entered in the verification dialog. enableEncryption sends it and clears it when its
     * request subscribes, and an empty value when the dialog closes means no code was submitted.
     */
    public String verifyCode;

    /**
     * Both dialogs are created on first use and reused on later clicks.
     */
    public ConfirmDialog deleteDialog;
    public VerifyCodeDialog verifyCodeDialog;
    /**
     * Handle for the motion-tracking query only, so onDestroyView can cancel it.
     */
    private Disposable mobileDeviceDisposable;

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        Bundle arguments = getArguments();
        // With no arguments or no device the method returns with the fields at their defaults;
        // initViews dereferences device, so callers must supply one under the DEVICE key.
        if (arguments == null)
            return;
        device = (GHDevice) arguments.getSerializable(ExtraKey.DEVICE.getKey());
        if (device == null)
            return;
        deviceAddress = device.getAddress();
        // Missing keys fall back to channel 1, encryption flag 1 (switch on) and mirror false (row
        // hidden).
        channel = arguments.getInt(ExtraKey.VALUE.getKey(), 1);
        encryptFlag = arguments.getInt(ExtraKey.ENCRYPT.getKey(), 1);
        mirror = arguments.getBoolean(ExtraKey.MIRROR.getKey(), false);
    }

    /**
     * Sticky, so it also receives the last EditEvent posted before this subscriber was registered.
     * The device object is updated as well as the labels, so the editors opened later start from
     * the new name and zone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNameEvent(EditEvent event) {
        device.setName(event.getName());
        device.setZoneId(event.getZoneId());
        device.setZoneName(event.getZoneName());
        textName.setText(event.getName());
        textZoneName.setText(event.getZoneName());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // INVISIBLE rather than GONE, so the hidden mirror row still keeps its space in the
        // layout.
        layoutMirror.setVisibility(mirror ? View.VISIBLE : View.INVISIBLE);
        textName.setText(device.getName());
        // A null or empty zone name is shown as the "all" string.
        if (TextUtils.isEmpty(device.getZoneName()))
            textZoneName.setText(R.string.all);
        else
            textZoneName.setText(device.getZoneName());

        getService().getMobileDevice(deviceAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YSDeviceMobile>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroyView can cancel a result that would otherwise arrive
                        // after the views are unbound.
                        mobileDeviceDisposable = d;
                    }

                    @Override
                    public void onNext(YSDeviceMobile o) {
                        // The NoEvent setter changes the switch without calling onViewChecked, so
                        // showing the loaded state does not send a toggle request back to the
                        // device.
                        btnMotionTracking.setCheckedImmediatelyNoEvent(Objects.equals(o.getEnable(), GHBoolEnum.Yes));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If the state cannot be loaded, the whole motion-tracking row is removed
                        // rather than showing a guess.
                        layoutMotionTracking.setVisibility(View.GONE);
                        btnMotionTracking.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        btnVideoEncryption.setCheckedImmediatelyNoEvent(encryptFlag == 1);
    }

    @Override
    public void onDestroyView() {
        // Null if initViews never subscribed.
        if (mobileDeviceDisposable != null)
            mobileDeviceDisposable.dispose();
        super.onDestroyView();
    }

    @Override
    public int getToolbarResId() {
        return R.layout.fragment_camera_edit;
    }

    @OnClick({R.id.text_zone_name, R.id.text_name, R.id.text_reset_network, R.id.btn_delete, R.id.text_mirror})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_zone_name: {     //区域
                // The zone and name editors get the current device object under the DEVICE key.
                // The name editor reports back through an EditEvent.
                Bundle bundle = new Bundle();
                bundle.putSerializable(ExtraKey.DEVICE.getKey(), device);
                CameraEditZoneFragment fragment = new CameraEditZoneFragment();
                fragment.setArguments(bundle);
                addPopFragment(fragment, null, true);
            }
            break;
            case R.id.text_name: {
                Bundle bundle = new Bundle();
                bundle.putSerializable(ExtraKey.DEVICE.getKey(), device);
                CameraEditNameFragment fragment = new CameraEditNameFragment();
                fragment.setArguments(bundle);
                addPopFragment(fragment, null, true);
            }
            break;
            case R.id.text_reset_network: {
                Bundle bundle = new Bundle();
                // The reset flow receives only the address, under the SN key.
                bundle.putString(ExtraKey.SN.getKey(), deviceAddress);
                ResetCameraStep1Fragment fragment = new ResetCameraStep1Fragment();
                fragment.setArguments(bundle);
                addPopFragment(fragment, null, false);
            }
            break;
            case R.id.text_mirror: {
                // 镜像翻转
                getService().sendMirrorCommand(deviceAddress, 1, YSMirrorCommand.Center)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Unit>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                showLoading();
                            }

                            @Override
                            public void onNext(Unit unit) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                hideLoading();
                                showToastMessage(e.getMessage());
                            }

                            // onNext is ignored, so success is signalled only by completion, and
                            // both terminal paths hide the loading indicator.
                            @Override
                            public void onComplete() {
                                hideLoading();
                                showToast(R.string.flip_successfully);
                            }
                        });
            }
            break;
            case R.id.btn_delete: {   //删除设备
                // The confirm callback ignores its type and data arguments and runs deleteDevice.
                if (deleteDialog == null) {
                    deleteDialog = new ConfirmDialog(getActivity(), (DialogType type, Object data) -> {
                        deleteDevice();
                    }, DialogType.DELETE_DEVICE);
                }
                deleteDialog.show();
                // The content is set on every show, after the dialog is displayed.
                deleteDialog.setContent(R.string.are_u_sure_to_delete);
            }
            break;
        }
    }

    /**
     * Deletes the device through its own delDevice request. On completion it sets RESULT_OK with
     * FINISH set to true, so the caller can tell the device is gone, and then finishes the
     * activity. On error it shows the message and stays open.
     */
    public final void deleteDevice() {
        device.delDevice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Unit>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoading();
                    }

                    @Override
                    public void onNext(Unit unit) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        showToastMessage(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        showToast(R.string.delete_successfully);
                        Intent intent = new Intent();
                        intent.putExtra(ExtraKey.FINISH.getKey(), true);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                });
    }

    /**
     * ButterKnife routes checked changes from both switches here. The NoEvent setters used
     * elsewhere do not re-enter this method.
     */
    @OnCheckedChanged({R.id.btn_motion_tracking, R.id.btn_video_encryption})
    public void onViewChecked(CompoundButton compoundButton, boolean checked) {
        switch (compoundButton.getId()) {
            case R.id.btn_motion_tracking: { //移动追踪
                // The new switch state maps to Yes or No for the channel read from the arguments.
                getService().toggleFlag(deviceAddress, channel, checked ? GHBoolEnum.Yes : GHBoolEnum.No)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Unit>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                showLoading();
                            }

                            @Override
                            public void onNext(Unit unit) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                hideLoading();
                                showToastMessage(e.getMessage());
                                // Puts the switch back to its previous position without firing
                                // this handler again, which would send a second request.
                                btnMotionTracking.setCheckedImmediatelyNoEvent(!checked);
                            }

                            @Override
                            public void onComplete() {
                                hideLoading();
                            }
                        });
            }
            break;
            case R.id.btn_video_encryption: { // 视频加密
                // Turning the switch on calls removeDevice for the address straight away. Turning
                // it off first requires a verification code from the dialog.
                if (checked) {  // 加密
                    getService().removeDevice(deviceAddress)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Unit>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    showLoading();
                                }

                                @Override
                                public void onNext(Unit unit) {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    hideLoading();
                                    showToastMessage(e.getMessage());
                                    // On failure the switch returns to off, matching the unchanged
                                    // state.
                                    btnVideoEncryption.setCheckedImmediatelyNoEvent(false);
                                }

                                @Override
                                public void onComplete() {
                                    hideLoading();
                                    Intent intent = new Intent();
                                    // Reports 1 because the switch is on here. The activity is not
                                    // finished, so the user can keep editing.
                                    intent.putExtra(ExtraKey.ENCRYPT.getKey(), btnVideoEncryption.isChecked() ? 1 : 0);
                                    getActivity().setResult(Activity.RESULT_OK, intent);
                                }
                            });
                } else { // 去掉加密
                    if (verifyCodeDialog == null) {
                        // The callback stores the entered code and starts enableEncryption with
                        // it.
                        verifyCodeDialog = new VerifyCodeDialog(getActivity(), (DialogType type, Object data) -> {
                            verifyCode = (String) data;
                            enableEncryption();
                        }, DialogType.VERIFY_CODE);
                        // If the dialog closes while no code is pending, the switch goes back on,
                        // because turning it off was never confirmed.
                        verifyCodeDialog.setOnDismissListener((DialogInterface dialog) -> {
                            if (TextUtils.isEmpty(verifyCode))
                                btnVideoEncryption.setCheckedImmediatelyNoEvent(true);
                        });
                    }
                    verifyCodeDialog.show();
                }
            }
            break;
        }
    }

    /**
     * Sends verifyCode with the address. Only completion leaves the switch off and reports ENCRYPT
     * 0 to the activity; an error puts the switch back on.
     */
    public final void enableEncryption() {
        getService().validateCode(deviceAddress, verifyCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Unit>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoading();
                        // Cleared at subscription, so the dismiss listener treats any later close
                        // without a new code as unconfirmed, and each dialog round starts with no
                        // code.
                        verifyCode = "";
                    }

                    @Override
                    public void onNext(Unit unit) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        showToastMessage(e.getMessage());
                        btnVideoEncryption.setCheckedImmediatelyNoEvent(true);
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        btnVideoEncryption.setCheckedImmediatelyNoEvent(false);
                        Intent intent = new Intent();
                        // The switch was just set off, so the value written here is 0.
                        intent.putExtra(ExtraKey.ENCRYPT.getKey(), btnVideoEncryption.isChecked() ? 1 : 0);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                    }
                });
    }

}
