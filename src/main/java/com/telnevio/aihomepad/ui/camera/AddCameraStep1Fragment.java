/*
 * Collects a new camera's name, zone, serial number and verification code, checks them, then
 * probes the device through EZOpenSDK and opens the second setup step. On opening, initViews loads
 * the zone list and may show a one-time permission tip. The serial and code can also arrive from a
 * sticky ScanEvent after scanning. Pressing next runs validateInput, then requestAccessToken,
 * whose result gives the token to EZOpenSDK and starts probeDeviceInfo on a worker thread; that
 * thread finally posts goToStep2 to the UI thread. name, sn and verifyCode are captured during
 * validation and read later by the probe and by goToStep2, so validation must come first.
 */
package com.telnevio.aihomepad.ui.camera;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telnevio.aihome.util.StringUtil;
import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.model.GHDeviceZone;
import com.telnevio.aihomelib.model.GHSaasListResult;
import com.telnevio.aihomepad.event.ScanEvent;
import com.telnevio.aihomepad.ui.base.BasePopFragment;
import com.telnevio.aihomepad.ui.dialog.ConfirmDialog;
import com.telnevio.aihomepad.ui.dialog.GridChooseDialog;
import com.telnevio.aihomepad.ui.main.MainActivity;
import com.telnevio.aihomepad.util.DeviceUtil;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZProbeDeviceInfo;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActionListener;
import unnamed.ApartmentIds;
import unnamed.DialogType;
import unnamed.ExtraKey;
import kotlin.Pair;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import zxing.activity.CaptureActivity;

public class AddCameraStep1Fragment extends BasePopFragment implements ActionListener {
    @BindView(R.id.edit_name)
    public EditText editName;
    @BindView(R.id.text_zone)
    public TextView textZone;
    @BindView(R.id.edit_sn)
    public EditText editSn;
    @BindView(R.id.edit_code)
    public EditText editCode;

    /**
     * Filled by loadZones from the first element of the service result; stays null until that
     * request succeeds.
     */
    public List<GHDeviceZone> zones;
    public GridChooseDialog zoneDialog;
    /**
     * Set by loadZones to a zone named with the all string, then follows the user's pick from the
     * zone dialog; passed to step two under ExtraKey.ZONE.
     */
    public GHDeviceZone selectedZone;
    public ConfirmDialog confirmDialog;

    /**
     * These three are rewritten by validateInput on each press of next and later copied into step
     * two's arguments.
     */
    public String name;
    public String sn;
    public String verifyCode;

    /**
     * Being sticky, the event is delivered even if it was posted before this fragment registered;
     * removing it at once keeps the same scan from refilling the fields on a later registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onScanEvent(ScanEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        editSn.setText(event.getSn());
        editCode.setText(event.getCode());
    }

    @OnClick({R.id.btn_next, R.id.text_zone, R.id.image_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                if (!validateInput()) return;
                requestAccessToken();
                break;
            case R.id.text_zone:
                // The dialog is built on the first tap and reused afterwards; each time it opens,
                // setSelected marks the current selectedZone.
                if (this.zoneDialog == null) {
                    this.zoneDialog = new GridChooseDialog(getActivity(), this.zones, this, DialogType.CHOOSE_ZONE);
                }
                this.zoneDialog.show();
                this.zoneDialog.setSelected(selectedZone);
                break;
            case R.id.image_scan:
                // The scanner is started from the host activity with request code
                // DialogType.ADD_CAMERA.code(), so its result goes to that activity; the serial
                // and code fields here are filled by onScanEvent.
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra(ExtraKey.SN.getKey(), true);
                getActivity().startActivityForResult(intent, DialogType.ADD_CAMERA.code());
                break;
        }
    }

    /**
     * Returns true only when every check passes, stopping at the first failure with a dialog or
     * toast. Location mode must be high accuracy; if that setting cannot be read, the exception is
     * printed and the remaining checks still run. Then the name must be non-empty, the serial
     * exactly 9 characters, and the code exactly as long as the verification_code_length resource.
     * For example, an 8-character serial shows please_scan_sn and returns false.
     */
    public final boolean validateInput() {
        try {
            if (Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE)
                    != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                // The dialog's action opens the system location settings; validation has already
                // returned false, so the user must press next again after changing the mode.
                confirmDialog = new ConfirmDialog(getActivity(), (type, data) -> {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }, DialogType.SWITCH_LOCATION);
                confirmDialog.show();
                confirmDialog.setContent(R.string.switch_location_tips);
                return false;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        name = editName.getText().toString();
        sn = editSn.getText().toString();
        verifyCode = editCode.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToastRes(R.string.please_input_name);
            return false;
        }
        if (TextUtils.isEmpty(sn) || sn.length() != 9) {
            showToastRes(R.string.please_scan_sn);
            return false;
        }
        if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != getResources().getInteger(R.integer.verification_code_length)) {
            showToastRes(R.string.please_input_code);
            return false;
        }
        return true;
    }

    /**
     * Shows the tip at most once: it runs only when the stored flag is false and
     * DeviceUtil.isMiui() is true, and the flag is set right after the dialog is shown, whether or
     * not the user accepts.
     */
    public final void checkWifiPermission() {
        if (!ApartmentIds.isWifiTipShown()
                && DeviceUtil.isMiui()) {
            // Accepting dismisses the dialog, then starts an activity using the intent action,
            // category and package-name extra given below.
            confirmDialog = new ConfirmDialog(getActivity(), (type, data) -> {
                confirmDialog.dismiss();
                Intent intent = new Intent();
                intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.putExtra("extra_pkgname", "com.telnevio.aihomehd.pro");
                startActivity(intent);
            }, DialogType.ADD_CAMERA);
            confirmDialog.show();
            confirmDialog.setContent(R.string.notify_miui_wifi);
            ApartmentIds.setWifiTipShown(true);
        }
    }

    /**
     * Shows progress on subscribe and leaves it showing on success, because probeDeviceInfo hides
     * it after the probe; only an error hides it here, with the error message as a toast. The
     * fetch runs on the io scheduler and results arrive on the main thread.
     */
    public final void requestAccessToken() {
        service.fetchAccessToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        showProgress();
                    }

                    @Override
                    public void onNext(String accessToken) {
                        // The token is set on the shared SDK instance before probeDeviceInfo,
                        // which probes through that same instance.
                        EZOpenSDK.getInstance().setAccessToken(accessToken);
                        probeDeviceInfo();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Does nothing while service is null. On success the array becomes a new zones list, and the
     * selection resets to a zone built with only the all string as its name, which textZone then
     * shows. The second element of the result pair is not used.
     */
    public final void loadZones() {
        if (service == null) return;
        service.getDeviceZones()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Pair<GHDeviceZone[], GHSaasListResult>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        showProgress();
                    }

                    @Override
                    public void onNext(Pair<GHDeviceZone[], GHSaasListResult> listResultPair) {
                        hideProgress();
                        zones = new ArrayList<>(Arrays.asList(listResultPair.getFirst()));
                        selectedZone = new GHDeviceZone(null, getString(R.string.all), null);
                        textZone.setText(selectedZone.getName());
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The step's own layout is supplied through getToolbarResId, while getLayoutId keeps the base
     * class's layout.
     */
    @Override
    public int getToolbarResId() {
        return R.layout.fragment_add_camera_step1;
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Removing the watcher before editing and adding it back at the end keeps the setText
        // calls inside afterTextChanged from triggering this method again.
        editName.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                int selectionStart = editName.getSelectionStart();
                int selectionEnd = editName.getSelectionEnd();
                editName.removeTextChangedListener(this);
                if (!TextUtils.isEmpty(editName.getText())) {
                    editName.setText(editName.getText().toString().trim());
                    //最大限制：20个字符
                    while (StringUtil.Companion.getDisplayLength(s.toString()) > 20 && selectionStart > 0) {
                        s.delete(selectionStart - 1, selectionEnd);
                        selectionStart--;
                        selectionEnd--;
                        showToast(getString(R.string.input_out_of_limit));
                    }
                }
                editName.setText(s);
                // selectionStart cannot be negative here because the loop stops once it reaches 0.
                editName.setSelection(selectionStart);
                editName.addTextChangedListener(this);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Zone loading is asynchronous, so zones stays null until the request returns; the
        // permission tip is checked right after the request is started.
        setTitle(R.string.add_camera);
        loadZones();
        checkWifiPermission();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    /**
     * Only zone choices arrive here; the confirm dialogs are given their own lambdas instead of
     * this listener.
     */
    @Override
    public void onAction(DialogType type, Object data) {
        if (type == DialogType.CHOOSE_ZONE) {
            selectedZone = (GHDeviceZone) data;
            textZone.setText(selectedZone.getName());
        }
    }

    /**
     * Runs the probe on a new thread, off the main thread, and takes one of four paths on the
     * result. With no exception, or with error 120002 or 120023, goToStep2 is posted to the UI
     * thread, possibly with null info. Code 110031 and codes 120020, 120022, 120024 and 120029
     * show fixed toasts and stay on this step. Any other code shows the SDK message, or the
     * numeric code when the message is empty.
     */
    public final void probeDeviceInfo() {
        Thread requestThread = new Thread(() -> {
            final EZProbeDeviceInfoResult result = EZOpenSDK.getInstance().probeDeviceInfo(sn, "");
            final EZProbeDeviceInfo info = result.getEZProbeDeviceInfo();
            // info may be null; it is logged only when present, and goToStep2 accepts null.
            if (info != null) {
                Log.i("EzvizAPI", "getSupportAP: " + info.getSupportAP());
                Log.i("EzvizAPI", "getSupportWifi: " + info.getSupportWifi());
                Log.i("EzvizAPI", "getSupportSoundWave: " + info.getSupportSoundWave());
            }
            hideProgress();
            if (result.getBaseException() != null) {
                switch (result.getBaseException().getErrorCode()) {
                    case 110031:
                        // 设备型号未支持
                        showToastRes(R.string.not_support_device_type);
                        break;
                    case 120020:
                    case 120022:
                    case 120024:
                    case 120029:
                        // 设备已添加
                        showToastRes(R.string.device_is_added);
                        break;
                    case 120002:
                    case 120023: {
                        // 继续配网
                        final EZProbeDeviceInfo ezProbeDeviceInfo = info;
                        getActivity().runOnUiThread(() -> {
                            goToStep2(ezProbeDeviceInfo);
                        });
                        break;
                    }
                    default: {
                        if (TextUtils.isEmpty(result.getBaseException().getMessage())) {
                            showToast(String.format(getString(R.string.third_platform_error_code),
                                    result.getBaseException().getErrorCode()));
                        } else {
                            showToast(String.format(getString(R.string.third_platform_error),
                                    result.getBaseException().getMessage()));
                        }
                        break;
                    }
                }
            } else {
                Log.i("EzvizAPI", "result.getBaseException() == null");
                // 继续配网
                final EZProbeDeviceInfo ezProbeDeviceInfo = info;
                getActivity().runOnUiThread(() -> {
                    goToStep2(ezProbeDeviceInfo);
                });
            }
        });

        requestThread.start();
    }

    /**
     * Builds step two's arguments under the same ExtraKey names that
     * AddCameraStep2Fragment.initData reads. Wi-Fi support of 3 is checked before AP support of 2,
     * so a device reporting both gets wifi_smart. When info is null, no mode is stored. When
     * neither value matches, a toast is shown and likewise no mode is stored. In both cases step
     * two still opens.
     */
    public final void goToStep2(EZProbeDeviceInfo info) {
        Bundle bundle = new Bundle();
        if (info != null) {
            if (info.getSupportWifi() == 3) {
                bundle.putString(ExtraKey.CONFIGURE_WIFI.getKey(), "wifi_smart");
            } else if (info.getSupportAP() == 2) {
                bundle.putString(ExtraKey.CONFIGURE_WIFI.getKey(), "ap_smart");
            } else {
                // 设备型号未支持
                showToastRes(R.string.not_support_device_type);
            }
        }
        bundle.putString(ExtraKey.SN.getKey(), sn);
        bundle.putString(ExtraKey.NAME.getKey(), name);
        bundle.putString(ExtraKey.VERIFY_CODE.getKey(), verifyCode);
        bundle.putSerializable(ExtraKey.ZONE.getKey(), selectedZone);
        AddCameraStep2Fragment step2Fragment = new AddCameraStep2Fragment();
        step2Fragment.setArguments(bundle);
        ((MainActivity) getActivity()).getCurrentFragment()
                .addPopFragment(step2Fragment, null, false);
    }
}
