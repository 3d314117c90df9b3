/*
 * Runs the last step of adding a camera. It drives the EZOpenSDK Wi‑Fi configuration in either
 * "wifi_smart" or "ap_smart" mode, plays looping search animations and shows a seconds countdown.
 * Once the device reports that it has registered with the platform, it creates the device through
 * the app's service. initData reads the arguments that initViews then uses to start the
 * animations, the countdown and the chosen SDK flow. SDK callbacks are moved onto the main thread
 * before they touch views, and the shared fields bindStarted and countdownSeconds are how later
 * phases coordinate with earlier ones. Each run ends in showFailedPage, showSuccessDialog or the
 * verify-code dialog, and onDestroyView stops the SDK flow and the timer.
 */
package com.telnevio.aihomepad.ui.camera;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ezviz.sdk.configwifi.EZConfigWifiInfoEnum;
import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.constant.GHErrorCode;
import com.telnevio.aihomelib.model.GHCreateDeviceQ;
import com.telnevio.aihomelib.model.GHDevice;
import com.telnevio.aihomelib.model.GHDeviceType;
import com.telnevio.aihomelib.model.GHDeviceZone;
import com.telnevio.aihomelib.model.GHProtocol;
import com.telnevio.aihomelib.utils.WifiUtils;
import com.telnevio.aihomepad.ui.base.BasePopFragment;
import com.telnevio.aihomepad.ui.dialog.ConfirmDialog;
import com.telnevio.aihomepad.ui.dialog.VerifyCodeDialog;
import com.telnevio.aihomepad.ui.main.MainActivity;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.wificonfig.APWifiConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.DialogType;
import unnamed.ExtraKey;
import unnamed.GHException;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AddCameraStep4Fragment extends BasePopFragment {

    /**
     * sn is matched against scanned hotspot names in AP mode; together with verifyCode it is
     * passed to the SDK, the create-device call and the failure page.
     */
    public String sn;
    public String deviceName;
    public String verifyCode;
    public String ssid;
    public String password;
    /**
     * Only "wifi_smart" and "ap_smart" start a configuration flow; any other value leaves just the
     * animations and countdown running.
     */
    public String configureMode;
    public WifiUtils wifiUtils;
    /**
     * Filled in by onNext of the create-device call and read when the user opens the camera from
     * the success dialog.
     */
    public GHDevice device;
    public ConfirmDialog confirmDialog;
    public VerifyCodeDialog verifyCodeDialog;
    @BindView(R.id.image_wave1)
    public ImageView imageWave1;
    @BindView(R.id.image_wave2)
    public ImageView imageWave2;
    public Animation waveAnim1;
    public Animation waveAnim2;
    @BindView(R.id.image_dot1)
    public ImageView imageDot1;
    @BindView(R.id.image_dot2)
    public ImageView imageDot2;
    @BindView(R.id.image_dot3)
    public ImageView imageDot3;
    @BindView(R.id.image_dot4)
    public ImageView imageDot4;
    @BindView(R.id.image_dot5)
    public ImageView imageDot5;
    public Animation dotAnim1;
    public Animation dotAnim2;
    public Animation dotAnim3;
    public Animation animDot4;
    public Animation animDot5;
    /**
     * Bound to the main looper so that animation restarts and AP error handling run on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    @BindView(R.id.text_time)
    public TextView textTime;
    /**
     * Decremented once per second by startCountdown, and the failure page opens when it reaches 0.
     * It is reset to 60 when the device joins Wi‑Fi and again in createDevice; the running
     * interval just keeps counting from the new value.
     */
    public int countdownSeconds = 90;
    /**
     * Disposed on failure, on success, while the verify-code dialog is open and in onDestroyView;
     * createDevice starts a new one only if this one is disposed.
     */
    public Disposable countdownTimer;
    @BindView(R.id.image_tip)
    public ImageView imageTip;
    @BindView(R.id.text_tips)
    public TextView textTips;
    public GHDeviceZone zone;
    /**
     * Set by the first platform-registered event in either mode, or by an AP error. Later events
     * then return early, so createDevice or the failure handling runs at most once per flow.
     */
    public boolean bindStarted = false;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments every string field stays null.
        if (args == null) {
            return;
        }

        sn = args.getString(ExtraKey.SN.getKey());
        deviceName = args.getString(ExtraKey.NAME.getKey());
        verifyCode = args.getString(ExtraKey.VERIFY_CODE.getKey());
        ssid = args.getString(ExtraKey.SSID.getKey());
        password = args.getString(ExtraKey.PASSWORD.getKey());
        configureMode = args.getString(ExtraKey.CONFIGURE_WIFI.getKey());
        zone = (GHDeviceZone) args.getSerializable(ExtraKey.ZONE.getKey());

        // Needed only by the AP branch, to list nearby hotspots.
        wifiUtils = WifiUtils.Companion.getOrCreate(getActivity());
    }

    @Override
    public int getToolbarResId() {
        return R.layout.fragment_add_camera_step4;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setTitle(R.string.configure_wifi);

        // Shows the initial "90s" before the first tick arrives one second later.
        textTime.setText(String.format("%ss", countdownSeconds));

        initAnimations();
        startCountdown();

        if (configureMode.equals("wifi_smart")) {
            Log.i("EzvizAPI", "startConfigWifi");
            EZOpenSDK.getInstance().startConfigWifi(getActivity(), sn, ssid, password, new EZOpenSDKListener.EZStartConfigWifiCallback() {
                @Override
                public void onStartConfigWifiCallback(String deviceSerial, final EZConstants.EZWifiConfigStatus status) {
                    // The SDK can call back after the fragment is detached, so the activity is
                    // checked here and isAdded is checked again on the UI thread before views are
                    // updated.
                    if (getActivity() == null) {
                        return;
                    }

                    getActivity().runOnUiThread(() -> {
                        if (!isAdded()) {
                            return;
                        }

                        switch (status) {
                            case DEVICE_WIFI_CONNECTING:
                                Log.i("EzvizAPI", "device wifi connecting");
                                break;
                            // Second phase: the device is on the home Wi‑Fi, so the tip changes
                            // and the remaining time drops to 60 without restarting the timer.
                            case DEVICE_WIFI_CONNECTED: {
                                Log.i("EzvizAPI", "device wifi connected");

                                setTitle(R.string.register_to_platform);
                                imageTip.setImageResource(R.mipmap.ic_server);
                                textTips.setText(R.string.register_to_platform_tip);
                                countdownSeconds = 60;
                                break;
                            }
                            case TIME_OUT:
                                Log.i("EzvizAPI", "time out");

                                showFailedPage();
                                break;
                            case DEVICE_PLATFORM_REGISTED: {
                                Log.i("EzvizAPI", "device platform register");

                                // Repeated registration callbacks are ignored so the device is
                                // created only once.
                                if (bindStarted) {
                                    return;
                                }
                                bindStarted = true;

                                setTitle(R.string.bind_account);
                                imageTip.setImageResource(R.mipmap.ic_account);
                                textTips.setText(R.string.bind_account_tip);

                                // 停止添加设备
                                EZOpenSDK.getInstance().stopConfigWiFi();
                                // 创建设备
                                createDevice();
                                break;
                            }
                        }
                    });
                }
            });
        } else if (configureMode.equals("ap_smart")) {
            Log.i("EzvizAPI", "startAPConfigWifiWithSsid");
            // AP 配网

            List<ScanResult> listResult = wifiUtils.getUniqueScanResults();

            if (listResult.isEmpty()) {
                showToast("无法搜索到设备热点，请确认设备已启动并重试");
                notifyTopFragment();
                return;
            }

            String hotspotName = "";
            // The first SSID that contains the serial is taken; later matches are ignored.
            for (ScanResult scanResult : listResult) {
                if (scanResult.SSID.contains(sn)) {
                    hotspotName = scanResult.SSID;
                    break;
                }
            }

            if (TextUtils.isEmpty(hotspotName)) {
                showToast("无法搜索到设备热点，请确认设备已启动并重试");
                notifyTopFragment();
                return;
            }

            // The hotspot password is the part of the hotspot name before the serial, followed by
            // the verify code. For example, a hotspot "CAM_AB12" with sn "AB12" and verifyCode
            // "XYZ" gives index 4 and the password "CAM_XYZ".
            int index = hotspotName.indexOf(sn);
            String hotspotPwd = hotspotName.substring(0, index) + verifyCode;

            Log.i("EzvizAPI", "hotspotName:" + hotspotName);

            EZOpenSDK.getInstance().startAPConfigWifiWithSsid(ssid, password, sn, verifyCode, hotspotName, hotspotPwd, true, new APWifiConfig.APConfigCallback() {
                @Override
                public void onSuccess() {
                    // Only logs; progress is driven by onInfo and OnError.
                    Log.i("EzvizAPI", "onSuccess");
                }

                @Override
                public void onInfo(int code, String msg) {
                    Log.i("EzvizAPI", "onInfo code:" + code + " message:" + msg);
                    super.onInfo(code, msg);
                    if (getActivity() == null) {
                        return;
                    }

                    getActivity().runOnUiThread(() -> {
                        if (!isAdded()) {
                            return;
                        }

                        // Only the CONNECTED_TO_PLATFORM code acts; every other info code is just
                        // logged.
                        if (code == EZConfigWifiInfoEnum.CONNECTED_TO_PLATFORM.code) {
                            // 注册平台成功

                            if (bindStarted) {
                                return;
                            }
                            bindStarted = true;

                            setTitle(R.string.bind_account);
                            imageTip.setImageResource(R.mipmap.ic_account);
                            textTips.setText(R.string.bind_account_tip);

                            // 停止添加设备
                            EZOpenSDK.getInstance().stopAPConfigWifiWithSsid();

                            // 创建设备
                            createDevice();
                        }

                    });
                }

                @Override
                public void OnError(int error) {
                    Log.i("EzvizAPI", "OnError:" + error);

                    // Posted through the main-looper handler because the error handler updates UI.
                    handler.post(() -> {
                    if (!isAdded()) {
                        return;
                    }

                    // Errors that arrive after binding has started, or after an earlier error, are
                    // dropped. Setting the flag also stops any later CONNECTED_TO_PLATFORM event
                    // from creating the device.
                    if (bindStarted) {
                        return;
                    }
                    bindStarted = true;

                    //  停止添加设备
                    EZOpenSDK.getInstance().stopAPConfigWifiWithSsid();
                    String desc;
                    // Maps the SDK error code to a message resource; any code not listed gets the
                    // unknown-error text.
                    switch (error) {
                        case 1:
                            desc = getString(R.string.error_msg_param_illegal);
                            break;
                        case 2:
                            desc = getString(R.string.error_custom_wisp_account_1010);
                            break;
                        case 3:
                            desc = getString(R.string.connect_ap_error);
                            break;
                        case 4:
                            desc = getString(R.string.search_wifi_hotpot_error);
                            break;
                        case 15:
                            desc = getString(R.string.error_msg_timeout);
                            break;
                        default:
                            desc = getString(R.string.error_msg_unknown);
                            break;
                    }

                    // The chosen description is placed into the third_platform_error format before
                    // the failure page opens.
                    showToast(String.format(getString(R.string.third_platform_error), desc));
                    showFailedPage();
                    });
                }
            });
        }
    }

    /**
     * Loads seven animations, but only waveAnim1 gets a listener, so it alone sets the pace of the
     * loop.
     */
    public final void initAnimations() {
        waveAnim1 = AnimationUtils.loadAnimation(getActivity(), R.anim.search_wave1);
        waveAnim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.search_wave2);

        dotAnim1 = AnimationUtils.loadAnimation(getActivity(), R.anim.search_dot1);
        dotAnim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.search_dot2);
        dotAnim3 = AnimationUtils.loadAnimation(getActivity(), R.anim.search_dot3);
        animDot4 = AnimationUtils.loadAnimation(getActivity(), R.anim.search_dot4);
        animDot5 = AnimationUtils.loadAnimation(getActivity(), R.anim.search_dot5);

        waveAnim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each time the first wave finishes, all seven animations restart 832 ms later,
                // giving an endless loop.
                handler.postDelayed(() -> startAnimations(), 832);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        startAnimations();
    }

    public final void startAnimations() {
        // Ends the loop once the fragment is removed; a restart already posted then does nothing.
        if (!(isAdded())) {
            return;
        }

        imageWave1.startAnimation(waveAnim1);
        imageWave2.startAnimation(waveAnim2);

        imageDot1.startAnimation(dotAnim1);
        imageDot2.startAnimation(dotAnim2);
        imageDot3.startAnimation(dotAnim3);
        imageDot4.startAnimation(animDot4);
        imageDot5.startAnimation(animDot5);
    }

    public final void startCountdown() {
        // The interval ticks off the main thread, so results are moved to the main thread before
        // the TextView is updated. For example, starting at 90 the first tick shows "89s", and the
        // 90th tick reaches 0 and opens the failure page.
        countdownTimer = Observable
                .interval(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    countdownSeconds--;

                    textTime.setText(String.format("%ss", countdownSeconds));

                    // Only the exact value 0 triggers failure; showFailedPage disposes the timer,
                    // so no further ticks follow.
                    if (countdownSeconds == 0) {
                        showFailedPage();
                    }
                });
    }

    public final void showFailedPage() {
        if (countdownTimer != null && !countdownTimer.isDisposed()) {
            countdownTimer.dispose();
        }
        // The failure page gets sn, name, verify code, zone and mode, but not the Wi‑Fi ssid or
        // password.
        Bundle bundle = new Bundle();
        bundle.putString(ExtraKey.SN.getKey(), sn);
        bundle.putString(ExtraKey.NAME.getKey(), deviceName);
        bundle.putString(ExtraKey.VERIFY_CODE.getKey(), verifyCode);
        bundle.putSerializable(ExtraKey.ZONE.getKey(), zone);
        bundle.putString(ExtraKey.CONFIGURE_WIFI.getKey(), configureMode);

        CameraFailedFragment cameraFailedFragment = new CameraFailedFragment();
        cameraFailedFragment.setArguments(bundle);

        ((MainActivity) getActivity()).getCurrentFragment().addPopFragment(cameraFailedFragment, AddCameraStep4Fragment.class.getSimpleName(), false);
    }

    public final void createDevice() {
        // Runs when the device registers and again after a new verify code is entered. A timer
        // that is still running just continues from 60, and one disposed by the verify-code path
        // is started again.
        countdownSeconds = 60;
        if (countdownTimer.isDisposed()) {
            startCountdown();
        }
        // Uses the base class's service. The request runs on the io scheduler and its results come
        // back on the main thread.
        service.createDevice(null, deviceName, sn, GHDeviceType.Camera, zone.getId(), null, verifyCode, GHProtocol.Ys, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GHCreateDeviceQ>() {
                    @Override
                    public void onNext(GHCreateDeviceQ response) {
                        // Stores the device for the success dialog, which onComplete opens.
                        AddCameraStep4Fragment.this.device = response.getDevice();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Cleared so the dialog's dismiss listener can tell whether the user
                        // entered a new code.
                        verifyCode = "";

                        if (throwable instanceof GHException) {
                            GHErrorCode code = ((GHException) throwable).getErrorCode();

                            // This error code opens the verify-code dialog; any other failure
                            // shows its message and the failure page.
                            if (code == GHErrorCode.WISP_SMARTHOME_YING_SHI_20010) {

                                // Created once and reused when the code is rejected again.
                                if (verifyCodeDialog == null) {
                                    // The entered code replaces verifyCode and the create-device
                                    // request is retried.
                                    verifyCodeDialog = new VerifyCodeDialog(getActivity(), (type, args) -> {
                                        verifyCode = (String) args;
                                        createDevice();
                                    }, DialogType.VERIFY_CODE);

                                    verifyCodeDialog.setOnDismissListener(dialog -> {
                                        // Dismissing without a new code leaves verifyCode empty,
                                        // so notifyTopFragment is called instead of retrying.
                                        if (TextUtils.isEmpty(verifyCode)) {
                                            notifyTopFragment();
                                        }
                                    });
                                }

                                // The countdown stops while the user types; createDevice starts it
                                // again.
                                countdownTimer.dispose();

                                verifyCodeDialog.show();
                                verifyCodeDialog.setErrorVisible(true);
                            } else {
                                showToast(throwable.getMessage());

                                showFailedPage();
                            }
                        } else {
                            showToast(throwable.getMessage());

                            showFailedPage();
                        }
                    }

                    @Override
                    public void onComplete() {
                        showSuccessDialog();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscription(disposable);
                    }
                });
    }

    public final void showSuccessDialog() {
        // Stops the countdown so a late tick cannot open the failure page over the dialog.
        if (countdownTimer != null && !countdownTimer.isDisposed()) {
            countdownTimer.dispose();
        }

        // Built once; its callback reads this fragment's fields when it runs, not when it is
        // created.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(getActivity(), (type, args) -> {

                MainActivity activity = (MainActivity) getActivity();

                // A non-null result only closes the fragments; a null result also opens
                // CameraActivity for the new device.
                if (args != null) {
                    activity.hideAllFragments();
                } else {
                    activity.hideAllFragments();
                    Intent intent = new Intent(activity, CameraActivity.class);

                    Bundle bundle = new Bundle();
                    device.setName(deviceName);
                    // The zone name is left empty when the zone has no id.
                    device.setZoneName(zone.getId() == null ? "" : zone.getName());
                    device.setAddress(sn);
                    bundle.putSerializable(ExtraKey.DEVICE.getKey(), device);

                    // The device travels inside a Bundle that is stored under the VALUE key, not
                    // directly in the intent extras.
                    intent.putExtra(ExtraKey.VALUE.getKey(), bundle);
                    activity.startActivity(intent);
                }
            }, DialogType.ADD_CAMERA);
        }

        confirmDialog.show();

        // The content is set after show, using the zone name and device name.
        confirmDialog.setContent(String.format(getString(R.string.add_camera_successfully), zone.getName(), deviceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops whichever SDK flow was started so its callbacks end with the view. The constant is
        // compared first, so a null configureMode is safe here.
        if ("wifi_smart".equals(configureMode)) {
            // 停止配网
            EZOpenSDK.getInstance().stopConfigWiFi();

        } else if ("ap_smart".equals(configureMode)) {
            // 停止配网
            EZOpenSDK.getInstance().stopAPConfigWifiWithSsid();
        }

        if (countdownTimer != null && !countdownTimer.isDisposed()) {
            countdownTimer.dispose();
        }
    }

}
