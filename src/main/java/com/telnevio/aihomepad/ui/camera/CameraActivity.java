/*
 * Shows the live video of one camera through EZOpenSDK and lets the user talk back, pan and tilt,
 * change definition, mute, pause and switch a privacy mode. initData reads the device from the
 * intent and builds a main-looper Handler that receives player messages. initViews then binds
 * touch listeners and calls loadCameraInfo, which fetches device and camera info on a worker
 * thread. Back on the UI thread it creates a preview player and a talk player that share that
 * handler, applies a verify code when the device is encrypted, starts playback and calls
 * loadDeviceState. loadDeviceState reads privacy capability and scene state through ghService to
 * set the hide switch and which controls are enabled. deviceInfo, cameraInfo, videoLevel and
 * verifyCode are written on worker threads and read on the UI thread.
 */
package com.telnevio.aihomepad.ui.camera;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.model.GHBoolEnum;
import com.telnevio.aihomelib.model.GHDevice;
import com.telnevio.aihomelib.model.YSDeviceExtraCapacity;
import com.telnevio.aihomelib.model.YSDeviceScene;
import com.telnevio.aihomelib.thirdService.aliLog.Logger;
import com.telnevio.aihomepad.event.EditEvent;
import com.telnevio.aihomepad.ui.base.BaseTopActivity;
import com.telnevio.aihomepad.ui.dialog.VerifyCodeDialog;
import com.telnevio.aihomepad.ui.widget.ShadowLayout;
import com.telnevio.aihomepad.util.ScreenUtil;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZVideoQualityInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DialogType;
import unnamed.ExtraKey;
import io.reactivex.Observer;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.disposables.Disposable;

/**
 * initViews reads device, which only initData sets, so initData has to run first and must have
 * found a device in the intent.
 */
public class CameraActivity extends BaseTopActivity {
    /**
     * ButterKnife fills these fields from the layout by the given ids.
     */
    @BindView(R.id.layout_root)
    public ConstraintLayout layoutRoot;
    @BindView(R.id.surface_view)
    public SurfaceView surfaceView;
    @BindView(R.id.image_big_play)
    public ImageView imageBigPlay;
    /**
     * Checked means the preview is stopped: switchVideoFullScreen stops play on check and restarts
     * it on uncheck.
     */
    @BindView(R.id.image_play_full_screen)
    public CheckBox imagePlayFullScreen;
    @BindView(R.id.image_sound_full_screen)
    public CheckBox imageSoundFullScreen;
    /**
     * Checked means privacy is on; the failure branch of the handler and onStart/onStop read this
     * state.
     */
    @BindView(R.id.image_hide)
    public CheckBox imageHide;
    @BindView(R.id.text_hide)
    public TextView textHide;
    @BindView(R.id.text_talk)
    public TextView textTalk;
    /**
     * Its text shows the current quality name, and its checked state follows the definition popup,
     * which unchecks it on dismiss.
     */
    @BindView(R.id.text_definition_full_screen)
    public CheckBox textDefinitionFullScreen;
    /**
     * The four arrow-click images are shown only while the matching direction button is held.
     */
    @BindView(R.id.image_arrow_up_click)
    public ImageView imageArrowUpClick;
    @BindView(R.id.image_ptz_up)
    public ImageView imageUp;
    @BindView(R.id.image_ptz_right)
    public ImageView imageRight;
    @BindView(R.id.image_arrow_right_click)
    public ImageView imageArrowRightClick;
    @BindView(R.id.image_ptz_left)
    public ImageView imageLeft;
    @BindView(R.id.image_arrow_left_click)
    public ImageView imageArrowLeftClick;
    @BindView(R.id.image_ptz_down)
    public ImageView imageDown;
    @BindView(R.id.image_arrow_down_click)
    public ImageView imageArrowDownClick;
    @BindView(R.id.image_back_full_screen)
    public ImageView imageBackFullScreen;
    @BindView(R.id.layout_control_inner)
    public ConstraintLayout layoutControlInner;
    @BindView(R.id.layout_control)
    public ShadowLayout layoutControl;
    @BindView(R.id.layout_loading)
    public ConstraintLayout layoutLoading;
    @BindView(R.id.progress_green)
    public ProgressBar progressGreen;
    @BindView(R.id.text_failed)
    public TextView textFailed;
    @BindView(R.id.text_name)
    public TextView textName;

    /**
     * Taken from the intent extras; its address is the serial used for every SDK and ghService
     * call. Its name and zone change in onNameEvent.
     */
    public GHDevice device;

    /**
     * previewPlayer renders video and sound, and talkPlayer is used only for voice talk.
     * loadCameraInfo creates both for the same serial and camera number and both post to
     * messageHandler. They stay null until then and are released in onDestroy.
     */
    public EZPlayer previewPlayer, talkPlayer;
    /**
     * These four are set on the worker thread in loadCameraInfo from the first camera of the
     * device. videoLevel changes again only after setVideoLevel succeeds in the definition popup.
     */
    public EZDeviceInfo deviceInfo;
    public EZCameraInfo cameraInfo;
    public List<EZVideoQualityInfo> qualityInfos;
    public int videoLevel;

    /**
     * Created once by promptVerifyCode and then reused, so its callback and dismiss listener are
     * registered only once.
     */
    public VerifyCodeDialog verifyCodeDialog;

    /**
     * Both are built lazily by the first showDefinitionPopup call and reused afterwards.
     */
    public DefinitionAdapter definitionAdapter;
    public PopupWindow definitionPopup;

    /**
     * Bound to the main looper so its message handling and delayed tasks can update views, which
     * Android allows only on the main thread.
     */
    public Handler messageHandler;

    // 防止在加载数据期间出发隐私切换事件
    public boolean suppressHideEvent;

    /**
     * Stays null until the first loadDeviceState reply arrives. enableControls and onError check
     * for null before reading it.
     */
    public YSDeviceExtraCapacity deviceCapacity;

    public String deviceSerial;
    /**
     * The verify code in use for an encrypted device; empty means none is known. It is cached per
     * serial in ghService once playback succeeds.
     */
    public String verifyCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Every extra travels inside one nested bundle under the VALUE key. Without it there is no
        // device, so the screen closes at once.
        Bundle bundle = getIntent().getBundleExtra(ExtraKey.VALUE.getKey());
        if (bundle == null) {
            finish();
            return;
        }

        device = (GHDevice) bundle.getSerializable(ExtraKey.DEVICE.getKey());
        if (device == null) {
            finish();
            return;
        }
        deviceSerial = device.getAddress();

        // The screen stays on while the live view is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Logger.logDebug("EzvizAPI", "" + msg.what);
                switch (msg.what) {
                    // On message 102 the controls are enabled and the play, loading and failure
                    // overlays hidden. A non-empty verify code is also saved under the serial, so
                    // the next open of this camera can reuse it without prompting.
                    case 102: {
                        enableControls();
                        imageBigPlay.setVisibility(View.INVISIBLE);
                        layoutLoading.setVisibility(View.INVISIBLE);
                        textFailed.setVisibility(View.INVISIBLE);

                        if (!TextUtils.isEmpty(verifyCode)) {
                            ghService.putCachedParam(deviceSerial, verifyCode);
                        }
                        break;
                    }
                    case 103: {
                        // For message 103, msg.obj is cast to ErrorInfo and the branch is chosen
                        // by its errorCode.
                        ErrorInfo errorInfo = (ErrorInfo) msg.obj;
                        Logger.logDebug("EzvizAPI", errorInfo.toString());
                        if (errorInfo.errorCode == 400035) {
                            //视频加密设备请输入验证码
                            verifyCode = ghService.getCachedParam(deviceSerial);
                            // A code cached from an earlier success is applied to both players and
                            // preview play is retried. Only when no code is cached is the user
                            // asked.
                            if (TextUtils.isEmpty(verifyCode)) {
                                promptVerifyCode(false);
                            } else {
                                if (previewPlayer != null) {
                                    previewPlayer.setPlayVerifyCode(verifyCode);
                                    previewPlayer.startRealPlay();
                                }
                                if (talkPlayer != null) {
                                    talkPlayer.setPlayVerifyCode(verifyCode);
                                }
                            }
                        } else if (errorInfo.errorCode == 400036) {
                            verifyCode = "";
                            promptVerifyCode(true);
                            return;
                        } else {
                            // 开启隐私的时候，不响应失败事件
                            if (imageHide.isChecked()) {
                                return;
                            }

                            // Any other error shows the failure text and disables all controls;
                            // nothing here retries.
                            layoutLoading.setVisibility(View.INVISIBLE);
                            textFailed.setVisibility(View.VISIBLE);

                            disableControls();
                        }
                        break;
                    }
                    // On 113 the preview sound is closed and the talk player's voice-talk status
                    // is set to true.
                    case 113: {
                        previewPlayer.closeSound();
                        talkPlayer.setVoiceTalkStatus(true);
                        break;
                    }
                    case 114:
                    case 115:
                        // On 114 or 115 preview sound is reopened only when the sound checkbox
                        // says sound is wanted.
                        if (imageSoundFullScreen.isChecked()) {
                            previewPlayer.openSound();
                        }
                        break;
                    case 134: {
                        // msg.obj is expected as a colon-separated pair of integers. A missing
                        // part or a non-numeric value is caught and printed.
                        try {
                            String timeStr = (String) msg.obj;
                            String[] time = timeStr.split(":");
                            Integer.parseInt(time[0]);
                            Integer.parseInt(time[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    /**
     * invalid controls whether the dialog shows its error line. The callback stores the entered
     * code and applies it to both players. It then restarts preview play, shows the loading
     * overlay and reloads device state. loadCameraInfo creates both players before it can reach
     * this prompt, so the null checks pass on that path.
     */
    public final void promptVerifyCode(boolean invalid) {
        if (verifyCodeDialog == null) {
            verifyCodeDialog = new VerifyCodeDialog(this, (dialog, text) -> {
                verifyCode = (String) text;
                if (previewPlayer != null) {
                    previewPlayer.setPlayVerifyCode((String) text);
                    previewPlayer.startRealPlay();
                }
                if (talkPlayer != null) {
                    talkPlayer.setPlayVerifyCode(verifyCode);
                }

                layoutLoading.setVisibility(View.VISIBLE);
                loadDeviceState();
            }, DialogType.VERIFY_CODE);

            // If the dialog closes while verifyCode is still empty, the screen finishes, so
            // cancelling the prompt ends the live view.
            verifyCodeDialog.setOnDismissListener(dialog -> {
                if (TextUtils.isEmpty(this.verifyCode)) {
                    finish();
                }
            });
        }

        verifyCodeDialog.show();
        verifyCodeDialog.setErrorVisible(invalid);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // The title is the device name, with the zone appended after a dash when one is set; for
        // example name Door and zone Hall give Door-Hall.
        if (TextUtils.isEmpty(device.getZoneName())) {
            textName.setText(device.getName());
        } else {
            textName.setText(device.getName() + "-" + device.getZoneName());
        }

        // The surface callback is registered before the players exist. It ignores events until
        // previewPlayer is set, and loadCameraInfo attaches the holder itself.
        bindTouchListeners();
        loadCameraInfo();

        // FLAG_FULLSCREEN is added to the window attributes, which hides the status bar for this
        // activity.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
    }

    @Override
    public int getToolbarResId() {
        return super.getToolbarResId();
    }

    /**
     * Each row shows one quality's name in text_definition of the given item layout.
     */
    public class DefinitionAdapter extends BaseQuickAdapter<EZVideoQualityInfo, BaseViewHolder> {
        public DefinitionAdapter(List<EZVideoQualityInfo> data, int layoutResId) {
            super(layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder helper, EZVideoQualityInfo item) {
            helper.setText(R.id.text_definition, item.getVideoQualityName());
        }
    }

    public final void bindTouchListeners() {
        // One listener serves the four PTZ buttons and the talk button, dispatching by action and
        // then by view id. DOWN starts an action and UP, CANCEL or OUTSIDE stops it. Holding talk
        // disables PTZ and holding a direction disables talk, so both never run at once.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        switch (v.getId()) {
                            case R.id.text_talk: {
                                imageUp.setEnabled(false);
                                imageDown.setEnabled(false);
                                imageLeft.setEnabled(false);
                                imageRight.setEnabled(false);

                                textTalk.setPressed(true);
                                if (talkPlayer != null) {
                                    talkPlayer.startVoiceTalk();
                                }
                                break;
                            }
                            case R.id.image_ptz_up: {
                                imageUp.setPressed(true);
                                textTalk.setEnabled(false);
                                imageArrowUpClick.setVisibility(View.VISIBLE);

                                controlPtz(EZConstants.EZPTZCommand.EZPTZCommandUp, EZConstants.EZPTZAction.EZPTZActionSTART);
                                break;
                            }
                            case R.id.image_ptz_down: {
                                imageDown.setPressed(true);
                                textTalk.setEnabled(false);
                                imageArrowDownClick.setVisibility(View.VISIBLE);

                                controlPtz(EZConstants.EZPTZCommand.EZPTZCommandDown, EZConstants.EZPTZAction.EZPTZActionSTART);
                                break;
                            }
                            case R.id.image_ptz_left: {
                                imageLeft.setPressed(true);
                                textTalk.setEnabled(false);
                                imageArrowLeftClick.setVisibility(View.VISIBLE);

                                controlPtz(EZConstants.EZPTZCommand.EZPTZCommandLeft, EZConstants.EZPTZAction.EZPTZActionSTART);
                                break;
                            }
                            case R.id.image_ptz_right: {
                                imageRight.setPressed(true);
                                textTalk.setEnabled(false);
                                imageArrowRightClick.setVisibility(View.VISIBLE);

                                controlPtz(EZConstants.EZPTZCommand.EZPTZCommandRight, EZConstants.EZPTZAction.EZPTZActionSTART);
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_UP: {
                        switch (v.getId()) {
                            case R.id.text_talk: {
                                imageUp.setEnabled(true);
                                imageDown.setEnabled(true);
                                imageLeft.setEnabled(true);
                                imageRight.setEnabled(true);

                                textTalk.setPressed(false);
                                if (talkPlayer != null) {
                                    // Voice-talk status is set to false before the talk is
                                    // stopped.
                                    talkPlayer.setVoiceTalkStatus(false);
                                    talkPlayer.stopVoiceTalk();
                                }
                                break;
                            }
                            case R.id.image_ptz_up: {
                                imageUp.setPressed(false);
                                textTalk.setEnabled(true);
                                imageArrowUpClick.setVisibility(View.INVISIBLE);

                                controlPtz(EZConstants.EZPTZCommand.EZPTZCommandUp, EZConstants.EZPTZAction.EZPTZActionSTOP);
                                break;
                            }
                            case R.id.image_ptz_down: {
                                imageDown.setPressed(false);
                                textTalk.setEnabled(true);
                                imageArrowDownClick.setVisibility(View.INVISIBLE);

                                controlPtz(EZConstants.EZPTZCommand.EZPTZCommandDown, EZConstants.EZPTZAction.EZPTZActionSTOP);
                                break;
                            }
                            case R.id.image_ptz_left: {
                                imageLeft.setPressed(false);
                                textTalk.setEnabled(true);
                                imageArrowLeftClick.setVisibility(View.INVISIBLE);
                                controlPtz(EZConstants.EZPTZCommand.EZPTZCommandLeft, EZConstants.EZPTZAction.EZPTZActionSTOP);
                                break;
                            }
                            case R.id.image_ptz_right: {
                                imageRight.setPressed(false);
                                textTalk.setEnabled(true);
                                imageArrowRightClick.setVisibility(View.INVISIBLE);
                                controlPtz(EZConstants.EZPTZCommand.EZPTZCommandRight, EZConstants.EZPTZAction.EZPTZActionSTOP);
                                break;
                            }
                        }
                        break;
                    }
                }
                // Returning true consumes the gesture, which makes Android deliver the later UP or
                // CANCEL to this listener. It also keeps the views' own click handling from
                // running.
                return true;
            }
        };

        imageUp.setOnTouchListener(onTouchListener);
        imageDown.setOnTouchListener(onTouchListener);
        imageLeft.setOnTouchListener(onTouchListener);
        imageRight.setOnTouchListener(onTouchListener);
        textTalk.setOnTouchListener(onTouchListener);

        // Keeps previewPlayer pointed at the current surface, and detaches it on destroy so it
        // does not keep drawing to a surface that no longer exists.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (previewPlayer != null) {
                    previewPlayer.setSurfaceHold(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (previewPlayer != null) {
                    previewPlayer.setSurfaceHold(holder);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (previewPlayer != null) {
                    previewPlayer.setSurfaceHold(null);
                }
            }
        });
    }

    public final void loadCameraInfo() {
        // Controls start disabled. They come back through message 102 or loadDeviceState once
        // playback or state is known.
        disableControls();
        // The SDK lookup runs off the UI thread, and only view and player work is posted back with
        // runOnUiThread.
        new Thread(() -> {
            try {
                deviceInfo = EZOpenSDK.getInstance().getDeviceInfo(deviceSerial);
                // Only the first camera in the list is used.
                cameraInfo = deviceInfo.getCameraInfoList().get(0);
                qualityInfos = cameraInfo.getVideoQualityInfos();
                videoLevel = cameraInfo.getVideoLevel().getVideoLevel();
                runOnUiThread(() -> {
                    // Shows the name of the quality whose level matches the current one. If none
                    // matches, the label keeps its layout text.
                    for (EZVideoQualityInfo item : qualityInfos) {
                        if (item.getVideoLevel() == videoLevel) {
                            textDefinitionFullScreen.setText(item.getVideoQualityName());
                            break;
                        }
                    }
                    previewPlayer = EZOpenSDK.getInstance().createPlayer(deviceSerial, cameraInfo.getCameraNo());
                    previewPlayer.setHandler(messageHandler);

                    talkPlayer = EZOpenSDK.getInstance().createPlayer(deviceSerial, cameraInfo.getCameraNo());
                    talkPlayer.setHandler(messageHandler);

                    previewPlayer.setSurfaceHold(surfaceView.getHolder());

                    // When getIsEncrypt is 1 and no code is cached, play does not start here. It
                    // starts from the dialog callback after a code is entered.
                    if (deviceInfo.getIsEncrypt() == 1) {
                        verifyCode = ghService.getCachedParam(deviceSerial);
                        if (TextUtils.isEmpty(verifyCode)) {
                            promptVerifyCode(false);
                            return;
                        }

                        if (previewPlayer != null) {
                            previewPlayer.setPlayVerifyCode(verifyCode);
                        }
                        if (talkPlayer != null) {
                            talkPlayer.setPlayVerifyCode(verifyCode);
                        }
                    }

                    previewPlayer.startRealPlay();
                    layoutLoading.setVisibility(View.VISIBLE);

                    loadDeviceState();
                });
            } catch (BaseException e) {
                Log.i("EzvizAPI", String.valueOf(e.getMessage()));
                runOnUiThread(() -> textFailed.setVisibility(View.VISIBLE));
                e.printStackTrace();
            }
        }).start();
    }

    public final void loadDeviceState() {
        // The extra capacity is fetched first. Its privacy flag enables the hide switch, and the
        // scene state is then fetched. The observeOn before flatMap makes that step run on the
        // main thread, so it can touch imageHide.
        ghService.getExtraCapacity(deviceSerial)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .flatMap(capacity -> {
                    deviceCapacity = capacity;
                    imageHide.setEnabled(Objects.equals(capacity.getPtzCloseScene(), GHBoolEnum.Yes));

                    return ghService.getSceneDevice(deviceSerial);
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<YSDeviceScene>() {
                    @Override
                    public void onNext(YSDeviceScene scene) {
                        boolean enabled = Objects.equals(scene.getEnable(), GHBoolEnum.Yes);
                        // suppressHideEvent is raised around setChecked, so switchHide ignores
                        // this programmatic change and sends nothing back to the server.
                        suppressHideEvent = true;
                        imageHide.setChecked(enabled);
                        suppressHideEvent = false;
                        textHide.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);

                        // With privacy on, everything is disabled except the hide switch, so
                        // turning privacy off is the only action left.
                        if (enabled) {
                            disableControls();

                            imageHide.setEnabled(true);
                        } else {
                            enableControls();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are shown only for devices that support the privacy scene; for
                        // others a failed scene lookup stays silent.
                        if (deviceCapacity != null
                                && Objects.equals(deviceCapacity.getPtzCloseScene(), GHBoolEnum.Yes)) {
                            showToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Each call runs on its own new thread, and cameraInfo must already be loaded. START is sent
     * when a direction is pressed and STOP when it is released.
     */
    public final void controlPtz(EZConstants.EZPTZCommand command, EZConstants.EZPTZAction action) {
        new Thread(() -> {
            try {
                EZOpenSDK.getInstance().controlPTZ(deviceSerial, cameraInfo.getCameraNo(), command, action, 1);
            } catch (BaseException e) {
                // Error codes 160002 to 160005 map to the up, down, left and right limit toasts;
                // other errors are only printed.
                switch (e.getErrorCode()) {
                    case 160002: {
                        showToastRes(R.string.reach_up_limit);
                        break;
                    }
                    case 160003: {
                        showToastRes(R.string.reach_down_limit);
                        break;
                    }
                    case 160004: {
                        showToastRes(R.string.reach_left_limit);
                        break;
                    }
                    case 160005: {
                        showToastRes(R.string.reach_right_limit);
                        break;
                    }
                    default:
                        break;
                }
                e.printStackTrace();
            }
        }).start();
    }

    @OnClick({R.id.image_back_full_screen, R.id.image_big_play, R.id.text_edit_full_screen, R.id.text_hide})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.image_back_full_screen: {
                onBackPressed();
                break;
            }
            case R.id.image_big_play: {
                // Unchecking the play box runs switchVideoFullScreen(false), which restarts
                // preview play.
                imagePlayFullScreen.setChecked(false);
                break;
            }
            case R.id.text_edit_full_screen: {
                // Editing needs both infos, which are missing if loadCameraInfo has not finished
                // or failed.
                if (cameraInfo == null || deviceInfo == null) {
                    showToastRes(R.string.can_not_edit);
                    return;
                }

                Intent intent = new Intent(this, CameraEditActivity.class);

                // The edit screen receives the device, camera number, encrypt flag and mirror
                // support in the same nested-bundle form this activity reads. Its result comes
                // back in onActivityResult.
                Bundle params = new Bundle();
                params.putSerializable(ExtraKey.DEVICE.getKey(), device);
                params.putInt(ExtraKey.VALUE.getKey(), cameraInfo.getCameraNo());
                params.putInt(ExtraKey.ENCRYPT.getKey(), deviceInfo.getIsEncrypt());
                params.putBoolean(ExtraKey.MIRROR.getKey(), deviceInfo.isSupportMirrorCenter());

                intent.putExtra(ExtraKey.VALUE.getKey(), params);

                startActivityForResult(intent, DialogType.EDIT_CAMERA.code());
                break;
            }
            case R.id.text_hide: {
                // Unchecking the hide switch triggers switchHide(false), which turns privacy off.
                imageHide.setChecked(false);
                break;
            }
        }
    }


    @OnCheckedChanged(R.id.image_hide)
    public void switchHide(final boolean hide) {
        // 加载数据或隐私开启中间会触发状态变化的事件，忽略之
        if (suppressHideEvent) {
            return;
        }

        // cameraInfo must be loaded; this switch is only enabled after loadDeviceState or
        // enableControls, which both come after it is set.
        ghService.toggleFlagAlt(deviceSerial, cameraInfo.getCameraNo(), hide ? GHBoolEnum.Yes : GHBoolEnum.No)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Unit>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressWithMessage(hide ? R.string.hiding_camera : R.string.opening_camera);
                    }

                    @Override
                    public void onNext(Unit unit) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // After completion it waits 8000 ms on messageHandler before hiding
                        // progress and updating the controls. With privacy on, only the hide
                        // switch is left enabled.
                        messageHandler.postDelayed(()-> {
                            hideProgress();
                            textHide.setVisibility(hide ? View.VISIBLE : View.INVISIBLE);
                            if (hide) {
                                disableControls();

                                imageHide.setEnabled(true);
                            } else {
                                enableControls();
                            }
                        }, 8000);

                    }
                });
    }

    @OnCheckedChanged(R.id.image_sound_full_screen)
    public void switchSoundFullScreen(boolean checked) {
        // previewPlayer must exist; the sound box is only enabled after loading.
        if (checked) {
            previewPlayer.openSound();
        } else {
            previewPlayer.closeSound();
        }
    }

    @OnCheckedChanged(R.id.text_definition_full_screen)
    public void switchDefinitionFullScreen(boolean checked) {
        if (checked) {
            showDefinitionPopup();
        }
    }

    @OnCheckedChanged(R.id.image_play_full_screen)
    public void switchVideoFullScreen(boolean checked) {
        // While stopped, every control except the play box is disabled, so the user can only
        // resume. Resuming does not re-enable the others here; message 102 does that once play
        // restarts.
        if (checked) {
            previewPlayer.stopRealPlay();
            imageBigPlay.setVisibility(View.VISIBLE);

            disableControls();

            imagePlayFullScreen.setEnabled(true);
        } else {
            previewPlayer.startRealPlay();
            imageBigPlay.setVisibility(View.INVISIBLE);
        }
    }

    public final void showDefinitionPopup() {
        // Only levels other than the current one are listed. For example, with levels 0, 1 and 2
        // and the current level 1, rows for 0 and 2 appear.
        if (definitionPopup == null) {
            View contentView = getLayoutInflater().inflate(R.layout.popup_list, null);
            RecyclerView recycleView = contentView.findViewById(R.id.recycle_view);

            definitionAdapter = new DefinitionAdapter(qualityInfos.stream().filter(item -> item.getVideoLevel() != videoLevel)
                    .collect(Collectors.toList()), R.layout.item_circle_defintion);

            definitionAdapter.setOnItemClickListener((adapter, view, position) -> {
                EZVideoQualityInfo qualityInfo = (EZVideoQualityInfo) adapter.getItem(position);

                // The level change runs off the UI thread. Only on success are videoLevel and the
                // label updated, and play is restarted unless the preview is stopped. The popup is
                // dismissed at once without waiting.
                new Thread(() -> {
                    try {
                        EZOpenSDK.getInstance().setVideoLevel(deviceSerial, cameraInfo.getCameraNo(), qualityInfo.getVideoLevel());
                        videoLevel = qualityInfo.getVideoLevel();
                        runOnUiThread(() -> {
                            if (!imagePlayFullScreen.isChecked()) {
                                previewPlayer.stopRealPlay();
                                previewPlayer.startRealPlay();
                            }

                            textDefinitionFullScreen.setText(qualityInfo.getVideoQualityName());
                        });
                    } catch (BaseException e) {
                        e.printStackTrace();
                    }
                }).start();

                definitionPopup.dismiss();
            });

            recycleView.setLayoutManager(new LinearLayoutManager(this));
            recycleView.setAdapter(definitionAdapter);

            definitionPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);
            // Dismissing unchecks the definition box, so checking it again reopens the popup.
            definitionPopup.setOnDismissListener(() -> {
                textDefinitionFullScreen.setChecked(false);
            });
        }

        runOnUiThread(() -> {
            // The list is rebuilt on every show because videoLevel may have changed since the last
            // one.
            definitionAdapter.setNewData(qualityInfos.stream().filter(item -> item.getVideoLevel() != videoLevel).collect(Collectors.toList()));

            // The popup is raised above the button by dp2px(88) for each row, so two rows lift it
            // by twice that value.
            definitionPopup.showAtLocation(textDefinitionFullScreen, Gravity.START | Gravity.TOP,
                    textDefinitionFullScreen.getLeft(), textDefinitionFullScreen.getTop() - definitionAdapter.getData().size() * ScreenUtil.dp2px(this, 88));
        });
    }

    public final void enableControls() {
        // deviceInfo must be non-null. Talk is enabled unless the capability is
        // EZTalkbackNoSupport, and the four directions follow isSupportPTZ.
        Log.i("EzvizAPI", deviceInfo.isSupportTalk() + "");
        textTalk.setEnabled(deviceInfo.isSupportTalk() != EZConstants.EZTalkbackCapability.EZTalkbackNoSupport);
        // 支持云台
        imageUp.setEnabled(deviceInfo.isSupportPTZ());
        imageDown.setEnabled(deviceInfo.isSupportPTZ());
        imageLeft.setEnabled(deviceInfo.isSupportPTZ());
        imageRight.setEnabled(deviceInfo.isSupportPTZ());

        imageSoundFullScreen.setEnabled(true);
        imagePlayFullScreen.setEnabled(true);
        textDefinitionFullScreen.setEnabled(true);

        imageBigPlay.setVisibility(View.INVISIBLE);

        // 根据设备属性设置是否可隐私控制
        if (deviceCapacity != null) {
            imageHide.setEnabled(Objects.equals(deviceCapacity.getPtzCloseScene(), GHBoolEnum.Yes));
        }
    }

    public final void disableControls() {
        // All nine controls are disabled, including the hide and play switches. Callers that need
        // one of those usable re-enable it afterwards.
        imageSoundFullScreen.setEnabled(false);
        imageHide.setEnabled(false);
        imagePlayFullScreen.setEnabled(false);
        textTalk.setEnabled(false);

        textDefinitionFullScreen.setEnabled(false);
        imageUp.setEnabled(false);
        imageDown.setEnabled(false);
        imageLeft.setEnabled(false);
        imageRight.setEnabled(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == DialogType.EDIT_CAMERA.code()) {
            if (resultCode == RESULT_OK && data != null) {
                // Copies back the encrypt flag the edit screen returns, defaulting to 0 when
                // absent, and closes this screen when the FINISH extra is true.
                deviceInfo.setIsEncrypt(data.getIntExtra(ExtraKey.ENCRYPT.getKey(), 0));
                if (data.getBooleanExtra(ExtraKey.FINISH.getKey(), false)) {
                    finish();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both players are released, provided loadCameraInfo created them.
        if (previewPlayer != null) {
            previewPlayer.release();
        }
        if (talkPlayer != null) {
            talkPlayer.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNameEvent(EditEvent event) {
        // The sticky event is handled on the main thread and then removed from the bus before
        // the device and title are updated.
        EventBus.getDefault().removeStickyEvent(event);

        device.setName(event.getName());
        device.setZoneId(event.getZoneId());
        device.setZoneName(event.getZoneName());

        showBlackTitle(event.getName());
        // Here the zone id, not the zone name, decides whether the zone name is appended to the
        // title.
        if (TextUtils.isEmpty(device.getZoneId())) {
            textName.setText(device.getName());
        } else {
            textName.setText(device.getName() + "-" + device.getZoneName());
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Unchecking the play box restarts preview play through switchVideoFullScreen. This is
        // skipped while privacy is on or before a player exists. setChecked calls the listener
        // only when the state actually changes.
        if (previewPlayer != null && !imageHide.isChecked()) {
            imagePlayFullScreen.setChecked(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Checking the play box stops preview play when the activity leaves the screen, under the
        // same privacy and player conditions as onStart.
        if (previewPlayer != null && !imageHide.isChecked()) {
            imagePlayFullScreen.setChecked(true);
        }
    }
}
