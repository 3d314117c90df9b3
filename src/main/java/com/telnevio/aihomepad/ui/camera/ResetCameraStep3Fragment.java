/*
 * Runs camera Wi-Fi configuration through EZOpenSDK in one of two modes, "wifi_smart" or
 * "ap_smart". initData reads the serial, network credentials and mode from the arguments, and
 * initViews uses them to start looping search animations, a visible countdown and the chosen SDK
 * configuration. SDK callbacks hop to the main thread, where the first success or failure sets
 * connectionFinished and pushes either CameraSuccessFragment or CameraFailedFragment. In AP mode
 * the hotspot password needs a suffix, taken from WifiSsidHelper or asked for in a dialog.
 * onDestroy stops the SDK configuration for the active mode, the countdown and any open dialog.
 */
package com.telnevio.aihomepad.ui.camera;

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
import com.telnevio.aihomelib.utils.WifiUtils;
import com.telnevio.aihomepad.ui.base.BasePopFragment;
import com.telnevio.aihomepad.ui.dialog.VerifyCodeDialog;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.wificonfig.APWifiConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.DialogType;
import unnamed.ExtraKey;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ResetCameraStep3Fragment extends BasePopFragment {
    /**
     * Used to find the device's hotspot by SSID, passed to the SDK and forwarded to the failed
     * page.
     */
    public String serialNumber;
    public String ssid;
    public String password;
    /**
     * Only "wifi_smart" and "ap_smart" start a configuration; any other value starts only the
     * animations and the countdown.
     */
    public String configMode;

    @BindView(R.id.text_time)
    public TextView textTime;

    @BindView(R.id.image_wave1)
    public ImageView imageWave1;

    @BindView(R.id.image_wave2)
    public ImageView imageWave2;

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

    @BindView(R.id.image_tip)
    public ImageView imageTip;

    @BindView(R.id.text_tips)
    public TextView textTips;

    public WifiUtils wifiUtils;

    public Animation waveAnim1;
    public Animation waveAnim2;

    public Animation dotAnim1;
    public Animation dotAnim2;
    public Animation dotAnim3;
    public Animation dotAnim4;
    public Animation dotAnim5;

    /**
     * Bound to the main looper, so both the animation restarts and the AP error handling run on
     * the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Seconds left, shown as "Ns". It drops by one each tick and is reset to 30 when the device
     * reports that it has joined Wi-Fi in smart mode.
     */
    public int countdownSeconds = 90;
    public Disposable countdownSubscription;
    /**
     * Set by the first success or AP error that is handled. Later success or error callbacks check
     * it and return, so no second result page is pushed.
     */
    public boolean connectionFinished;

    /**
     * Verification code appended to the hotspot's SSID prefix to form the hotspot password, and
     * also passed to the SDK.
     */
    public String apPasswordSuffix;
    public VerifyCodeDialog verifyCodeDialog;

    @Override
    public int getToolbarResId() {
        return R.layout.fragment_add_camera_step4;
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops whichever SDK configuration initViews started for this mode.
        if ("wifi_smart".equals(configMode)) {
            EZOpenSDK.getInstance().stopConfigWiFi();
        } else if ("ap_smart".equals(configMode)) {
            EZOpenSDK.getInstance().stopAPConfigWifiWithSsid();
        }

        // Disposing stops the ticks, so navigateToFailedPage cannot fire after the fragment is
        // destroyed.
        if (countdownSubscription != null && !countdownSubscription.isDisposed()) {
            countdownSubscription.dispose();
        }

        if (verifyCodeDialog != null && verifyCodeDialog.isShowing()) {
            // The dismiss listener is removed first, so this dismissal does not call
            // notifyTopFragment.
            verifyCodeDialog.setOnDismissListener(null);
            verifyCodeDialog.dismiss();
        }
    }

    /**
     * Loads seven animations but listens only to the first wave. When that wave ends, all seven
     * restart 832 ms later, so the first wave's length plus that pause sets the loop's pace.
     */
    public final void initAnimations() {
        waveAnim1 = AnimationUtils.loadAnimation(getContext(), R.anim.search_wave1);
        waveAnim2 = AnimationUtils.loadAnimation(getContext(), R.anim.search_wave2);

        dotAnim1 = AnimationUtils.loadAnimation(getContext(), R.anim.search_dot1);
        dotAnim2 = AnimationUtils.loadAnimation(getContext(), R.anim.search_dot2);
        dotAnim3 = AnimationUtils.loadAnimation(getContext(), R.anim.search_dot3);
        dotAnim4 = AnimationUtils.loadAnimation(getContext(), R.anim.search_dot4);
        dotAnim5 = AnimationUtils.loadAnimation(getContext(), R.anim.search_dot5);

        waveAnim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The delayed post can land after the fragment has detached; startSearchAnimations
                // checks isAdded for that case.
                mainHandler.postDelayed(() -> startSearchAnimations(), 832);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        startSearchAnimations();
    }

    public final void startCountdown() {
        // interval emits on a background scheduler, so observeOn moves each tick to the main
        // thread before it touches textTime.
        countdownSubscription = Observable.interval(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Long>) tick -> {
                    countdownSeconds--;
                    textTime.setText(String.format("%ss", countdownSeconds));

                    // For example, from 90 the first tick shows "89s" and the ninetieth reaches 0
                    // and opens the failed page. If a reset to 30 happens at 70, the page opens 30
                    // ticks later. The equality test fires only at exactly zero.
                    if (countdownSeconds == 0) {
                        navigateToFailedPage();
                    }
                });
    }

    public final void navigateToFailedPage() {
        Bundle bundle = new Bundle();

        // The serial and the mode go to the failed page so it knows which device and method were
        // tried.
        bundle.putString(ExtraKey.SN.getKey(), serialNumber);
        bundle.putString(ExtraKey.CONFIGURE_WIFI.getKey(), configMode);

        CameraFailedFragment failedFragment = new CameraFailedFragment();

        failedFragment.setArguments(bundle);
        ((CameraEditActivity) getActivity()).getFragment().addPopFragment(failedFragment, ResetCameraStep3Fragment.class.getSimpleName(), false);
    }

    public final void startApConfig() {
        List<ScanResult> uniqueScanResults = wifiUtils.getUniqueScanResults();
        // With no scan results, or none naming this serial, a toast is shown and notifyTopFragment
        // is called instead of starting configuration.
        if (uniqueScanResults.isEmpty()) {
            showToast("无法搜索到设备热点，请确认设备已启动并重试");
            notifyTopFragment();

            return;
        }

        String hotspotName = "";
        // The first SSID that contains the serial is taken; later matches are ignored.
        for (ScanResult scanResult : uniqueScanResults) {
            if (scanResult.SSID.contains(serialNumber)) {
                hotspotName = scanResult.SSID;
                break;
            }
        }
        if (TextUtils.isEmpty(hotspotName)) {
            showToast("无法搜索到设备热点，请确认设备已启动并重试");
            notifyTopFragment();

            return;
        }

        // The password is the SSID text before the serial plus the suffix. For SSID "AP_123456"
        // with serial "123456" and suffix "QWERTY", this gives "AP_QWERTY".
        String hotspotPwd = hotspotName.substring(0, hotspotName.indexOf(serialNumber)) + apPasswordSuffix;
        Log.i("EzvizAPI", "hotspotName:" + hotspotName);

        EZOpenSDK.getInstance()
                .startAPConfigWifiWithSsid(ssid, password, serialNumber, apPasswordSuffix, hotspotName, hotspotPwd, true, new APWifiConfig.APConfigCallback() {
                    @Override
                    public void onSuccess() {
                        Log.i("EzvizAPI", "onSuccess");
                    }

                    @Override
                    public void onInfo(int code, String msg) {
                        Log.i("EzvizAPI", "onInfo code:" + code + " message:" + msg);
                        super.onInfo(code, msg);

                        if (getActivity() == null) {
                            return;
                        }

                        // The callback may arrive off the main thread. The activity is checked
                        // before posting, and isAdded is checked after, because the fragment can
                        // leave in between.
                        getActivity().runOnUiThread(() -> {
                            if (!isAdded()) {
                                return;
                            }

                            // Only CONNECTED_TO_PLATFORM completes the flow; other info codes are
                            // only logged.
                            if (code == EZConfigWifiInfoEnum.CONNECTED_TO_PLATFORM.code) {
                                if (connectionFinished) {
                                    return;
                                }

                                connectionFinished = true;

                                ((CameraEditActivity) getActivity()).getFragment().addPopFragment(new CameraSuccessFragment(),
                                        ResetCameraStep3Fragment.class.getSimpleName(),
                                        false);
                            }
                        });
                    }

                    @Override
                    public void OnError(int error) {
                        Log.i("EzvizAPI", "OnError:" + error);

                        // Error handling is posted to the main handler so that the guards,
                        // getString and navigation run on the UI thread.
                        mainHandler.post(() -> {
                        if (!isAdded()) {
                            return;
                        }

                        if (connectionFinished) {
                            return;
                        }

                        connectionFinished = true;
                        // Setting the flag and stopping the SDK's AP configuration come before the
                        // message and navigation, so a late callback finds the flow finished.
                        EZOpenSDK.getInstance().stopAPConfigWifiWithSsid();

                        String errorTips;
                        // Map the SDK's AP configuration error codes to messages.
                        switch (error) {
                            // Codes 1 to 4 and 15 get their own messages; any other code falls
                            // back to the unknown-error string.
                            case 1:
                                errorTips = getString(R.string.error_msg_param_illegal);

                                break;
                            case 2:
                                errorTips = getString(R.string.error_custom_wisp_account_1010);

                                break;
                            case 3:
                                errorTips = getString(R.string.connect_ap_error);

                                break;
                            case 4:
                                errorTips = getString(R.string.search_wifi_hotpot_error);

                                break;
                            case 15:
                                errorTips = getString(R.string.error_msg_timeout);

                                break;
                            default:
                                errorTips = getString(R.string.error_msg_unknown);
                                break;
                        }

                        // The mapped message is formatted into the third_platform_error text, then
                        // the failed page opens.
                        showToast(String.format(getString(R.string.third_platform_error), errorTips));
                        navigateToFailedPage();
                        });
                    }
                });
    }

    public final void startSearchAnimations() {
        // This runs from a delayed post, and after detach the bound image views may be cleared, so
        // it does nothing then.
        if (!isAdded()) {
            return;
        }

        imageWave1.startAnimation(waveAnim1);
        imageWave2.startAnimation(waveAnim2);

        imageDot1.startAnimation(dotAnim1);
        imageDot2.startAnimation(dotAnim2);
        imageDot3.startAnimation(dotAnim3);
        imageDot4.startAnimation(dotAnim4);
        imageDot5.startAnimation(dotAnim5);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // Set title.
        setTitle(R.string.configure_wifi);

        // The starting 90 is shown at once, before the first tick a second later.
        textTime.setText(String.format("%ss", countdownSeconds));

        // The animations and countdown start before the SDK configuration, so they run whichever
        // mode follows.
        initAnimations();
        startCountdown();

        if (configMode.equals("wifi_smart")) {
            Log.i("EzvizAPI", "startConfigWifi");
            EZOpenSDK.getInstance()
                    .startConfigWifi(
                            getActivity(), serialNumber, ssid, password, new EZOpenSDKListener.EZStartConfigWifiCallback() {
                                @Override
                                public void onStartConfigWifiCallback(String deviceSerial, EZConstants.EZWifiConfigStatus status) {
                                    Log.i("EzvizAPI", status + "");

                                    if (getActivity() == null) {
                                        return;
                                    }

                                    getActivity().runOnUiThread(() -> {
                                        if (!isAdded()) {
                                            return;
                                        }

                                        // DEVICE_WIFI_CONNECTED switches the title and tip to the
                                        // registration stage and gives it 30 seconds.
                                        // DEVICE_PLATFORM_REGISTED pushes the success page once.
                                        // TIME_OUT opens the failed page. Other statuses are
                                        // ignored.
                                        switch (status) {
                                            case DEVICE_WIFI_CONNECTED:
                                                setTitle(R.string.register_to_platform);

                                                imageTip.setImageResource(R.mipmap.ic_server);
                                                textTips.setText(R.string.register_to_platform_tip);

                                                countdownSeconds = 30;
                                                break;
                                            case DEVICE_PLATFORM_REGISTED:
                                                if (connectionFinished) {
                                                    return;
                                                }

                                                connectionFinished = true;

                                                ((CameraEditActivity) getActivity()).getFragment().addPopFragment(new CameraSuccessFragment(),
                                                        ResetCameraStep3Fragment.class.getSimpleName(),
                                                        false);
                                                break;
                                            case TIME_OUT:
                                                navigateToFailedPage();
                                                break;
                                        }
                                    });
                                }
                            });
        } else if (configMode.equals("ap_smart")) {
            Log.i("EzvizAPI", "startAPConfigWifiWithSsid");
            // With no stored code, the user is asked for one. Entering a code sets the suffix and
            // starts the AP configuration; closing the dialog while the suffix is still empty
            // calls notifyTopFragment.
            apPasswordSuffix = WifiSsidHelper.getVerifyCode(serialNumber);
            if (TextUtils.isEmpty(apPasswordSuffix)) {
                // The dialog is built only once and reused if initViews runs again, keeping the
                // same callbacks.
                if (verifyCodeDialog == null) {
                    this.verifyCodeDialog = new VerifyCodeDialog(getActivity(), (type, result) -> {
                        apPasswordSuffix = (String) result;
                        startApConfig();
                    }, DialogType.VERIFY_CODE);

                    this.verifyCodeDialog.setOnDismissListener(dialog -> {
                        if (TextUtils.isEmpty(apPasswordSuffix)) {
                            notifyTopFragment();
                        }
                    });
                }

                verifyCodeDialog.show();
            } else {
                startApConfig();
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments, notifyTopFragment is called and every field is left null.
        if (args == null) {
            notifyTopFragment();
            return;
        }

        serialNumber = args.getString(ExtraKey.SN.getKey());
        ssid = args.getString(ExtraKey.SSID.getKey());
        password = args.getString(ExtraKey.PASSWORD.getKey());
        configMode = args.getString(ExtraKey.CONFIGURE_WIFI.getKey());

        // getOrCreate supplies the shared WifiUtils whose scan results startApConfig reads.
        wifiUtils = WifiUtils.Companion.getOrCreate(getActivity());
    }
}
