package com.telnevio.aihomepad.ui.main;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.BuildConfig;
import com.telnevio.aihomelib.model.GHBoolEnum;
import com.telnevio.aihomelib.model.GHUserInfo;
import com.telnevio.aihomelib.model.GHVersionInfo;
import com.telnevio.aihomelib.thirdService.aliLog.Logger;
import com.telnevio.aihomepad.cordova.event.HandlingByWebEvent;
import com.telnevio.aihomepad.event.CordovaEvent;
import com.telnevio.aihomepad.event.ScanEvent;
import com.telnevio.aihomepad.event.UpdateUserInfoEvent;
import com.telnevio.aihomepad.ui.base.BaseActivity;
import com.telnevio.aihomepad.ui.base.BasePopFragment;
import com.telnevio.aihomepad.ui.base.BasicFragment;
import com.telnevio.aihomepad.ui.dialog.ConfirmDialog;
import com.telnevio.aihomepad.ui.dialog.UpdateDialog;
import com.telnevio.aihomepad.util.ActivityUtil;
import com.telnevio.aihomepad.util.ImageUtility;
import com.telnevio.aihomepad.util.ScreenUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActionListener;
import unnamed.ApartmentIds;
import unnamed.ApartmentPermissionEvent;
import unnamed.BooleanEvent;
import unnamed.ClientOs;
import unnamed.DialogType;
import unnamed.EventBus2;
import unnamed.ExtraKey;
import kotlin.Pair;
import unnamed.SceneChangedEvent;
import unnamed.UnbindApartmentObserver;
import unnamed.UnreadMessageEvent;
import unnamed.WebMessageListener;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Hosts three tab fragments in one container plus a single reused pop fragment, and runs its own
 * horizontal-swipe detection over them.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        ActionListener, WebMessageListener, GestureDetector.OnGestureListener {

    @BindView(R.id.button_house)
    public RadioButton buttonHouse;
    @BindView(R.id.button_user)
    public RadioButton buttonUser;
    @BindView(R.id.bottom_bar)
    public RadioGroup bottomBar;
    @BindView(R.id.image_unread)
    public ImageView imageUnread;
    @BindView(R.id.image_avatar)
    public ImageView imageAvatar;
    @BindView(R.id.layout_message)
    public ConstraintLayout layoutMessage;

    public BasicFragment houseFragment;
    public BasicFragment homeFragment;
    public BasicFragment userFragment;
    public BasePopFragment popFragment;

    public boolean loaded = false;

    public GHVersionInfo versionInfo;
    public UpdateDialog updateDialog;
    public ConfirmDialog confirmDialog;

    // 布局手势定义
    public GestureDetector gestureDetector = null;
    /**
     * 0 means the gesture is undecided, 1 means locked horizontal (events consumed here), 2 means
     * vertical or handed to the web page.
     */
    public int gestureMode = 0;
    public boolean gestureActive = false;
    public int horizontalOffset = 0;
    public int verticalOffset = 0;

    @Override
    public void initData(Bundle savedInstance) {
    }

    @Override
    public int getToolbarResId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews(Bundle savedInstance) {
        setStatusBarLight();
        // Content width is the screen minus the side bar, e.g. a 1280 px screen with a 100 px bar
        // gives 1180.
        ScreenUtil.screenWidth = ScreenUtil.getScreenWidth(this) - getResources().getDimensionPixelSize(R.dimen.bottom_bar_layout_width);
        // Without the service nothing below can run, so return before any subscription or view
        // setup.
        if (ghService == null) {
            goToLauncher();
            finish();
            return;
        }
        checkUnreadMessage();
        loadUserInfo();

        ghService.getRefreshSubject()
                .compose(bindToLifecycle())
                .observeOn(Schedulers.io())
                .subscribe((Consumer<Unit>) delegateEvent -> {
                    Logger.logInfo("MainActivity", "ReLoading Memory...");
                    EventBus.getDefault().post(new BooleanEvent(false));
                });

        Logger.logDebug("===", "c");
        ghService.getMessageSubject()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<String>) message -> {
                    // The subject can emit more than once; only the first emission loads the
                    // account and reports loaded, so later ones are dropped.
                    if(loaded || isFinishing())
                        return;
                    loaded = true;
                    // A null or empty message still counts as loaded but shows no toast.
                    if (message != null && message.length() > 0)
                        showToast(message);
                    ghService.getAccountManager().logout();
                    if(!BuildConfig.DEBUG)
                        ActivityUtil.toLogin(MainActivity.this);
                });

        // Left padding matches the bar width and top padding the status bar, so fragments sit
        // beside the bar and below the status bar.
        if(findViewById(R.id.fragment_container) != null)
            findViewById(R.id.fragment_container).setPadding(
                    getResources().getDimensionPixelOffset(R.dimen.bottom_bar_layout_width),
                    ScreenUtil.getStatusBarHeight(this), 0, 0);
        // The listener must be registered before setChecked, and initFragments must run before it,
        // so the initial check drives onCheckedChanged with all three fragments present.
        bottomBar.setOnCheckedChangeListener(this);
        initFragments();
        buttonHouse.setChecked(true);

        if(BuildConfig.DEBUG) {
            imageAvatar.setVisibility(View.GONE);
            layoutMessage.setVisibility(View.GONE);
        } else {
            buttonUser.setVisibility(View.GONE);
        }

        //创建手势检测器
        gestureDetector = new GestureDetector(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loaded) {
            if (BuildConfig.DEBUG) {
                goToLauncher();
            }
        }

        // 检测更新
        if (ghService != null)
            checkVersion();
    }

    /**
     * Does nothing without the service. Errors are ignored, leaving the current avatar in place,
     * and an empty avatar falls back to the default image.
     */
    public final void loadUserInfo() {
        if (ghService == null)
            return;
        ghService.fetchUserInfo()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GHUserInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GHUserInfo ghUserInfo) {
                        if(TextUtils.isEmpty(ghUserInfo.getAvatar()))
                            imageAvatar.setImageResource(R.mipmap.ic_avatar_default);
                        else
                            ImageUtility.loadImage(imageAvatar, ghUserInfo.getAvatar(), 1);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @OnClick({R.id.image_avatar, R.id.layout_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_avatar:
                // Clearing the check makes getCurrentFragment fall to its default, so later pop
                // fragments go to userFragment.
                bottomBar.clearCheck();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (houseFragment != null && homeFragment != null && userFragment != null) {
                    hideAllFragments();
                    transaction.hide(houseFragment);
                    transaction.hide(homeFragment);
                    transaction.show(userFragment);
                }
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.commit();
                break;
            case R.id.layout_message:
                if(BuildConfig.DEBUG) {
                    showToastRes(R.string.local_unsupport);
                    return;
                }
                // 关闭红色消息
                imageUnread.setVisibility(View.INVISIBLE);
                CordovaFragment fragment = ActivityUtil.createFragment("message");
                // If the visible pop fragment already shows the message page, nothing is reloaded.
                // popFragment is assumed to be a CordovaFragment.
                if(popFragment != null && !popFragment.isHidden() &&
                        ((CordovaFragment)popFragment).getCurrentUrl() != null &&
                        ((CordovaFragment)popFragment).getCurrentUrl().equals(fragment.getUrl()))
                    return;
                getCurrentFragment().clearChildFragments(false);
                getCurrentFragment().addPopFragment(fragment, null, false);
                break;
        }
    }

    // 底部 导航栏 回调
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A transaction is committed even when no case matches, such as the -1 id sent by
        // clearCheck; the null checks cover callbacks before initFragments.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (checkedId) {
            case R.id.button_home:
                if (houseFragment != null && homeFragment != null && userFragment != null) {
                    hideAllFragments();
                    transaction.hide(houseFragment);
                    transaction.show(homeFragment);
                    transaction.hide(userFragment);
                }
                break;
            case R.id.button_user:
                if (houseFragment != null && homeFragment != null && userFragment != null) {
                    hideAllFragments();
                    transaction.hide(houseFragment);
                    transaction.hide(homeFragment);
                    transaction.show(userFragment);
                }
                break;
            case R.id.button_house:
                if (houseFragment != null && homeFragment != null && userFragment != null) {
                    hideAllFragments();
                    transaction.show(houseFragment);
                    transaction.hide(homeFragment);
                    transaction.hide(userFragment);
                }
                break;
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }

    // 隐藏所有子 Fragments
    public void hideAllFragments() {
        houseFragment.clearChildFragments(true);
        homeFragment.clearChildFragments(true);
        userFragment.clearChildFragments(true);
    }

    /**
     * Any id other than home or house, including no selection, maps to userFragment.
     */
    public BasicFragment getCurrentFragment() {
        switch (bottomBar.getCheckedRadioButtonId()) {
            case R.id.button_home:
                return homeFragment;
            case R.id.button_house:
                return houseFragment;
            default:
                return userFragment;
        }
    }

    public BasePopFragment getWebFragment() {
        return popFragment;
    }

    // 隐藏 PopFragment
    public void hidePopFragment() {
        // The page is reset to empty before hiding; the fragment itself is kept so showPopFragment
        // can reuse it.
        if(popFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            ((CordovaFragment)popFragment).loadEmptyPage();
            transaction.hide(popFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    // 显示 PopFragment
    public void showPopFragment(BasePopFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Only the first fragment passed is ever added. Later arguments serve only as a URL
        // source, loaded when the URL differs or the current one is null.
        if(popFragment == null) {
            popFragment = fragment;
            transaction.setCustomAnimations(
                    R.anim.slide_in_from_right,
                    0
            );
            transaction.add(R.id.fragment_container, fragment);
        } else {
            if(((CordovaFragment)popFragment).getCurrentUrl() == null ||
                    !((CordovaFragment)popFragment).getCurrentUrl().equals(((CordovaFragment)fragment).getUrl()))
                ((CordovaFragment)popFragment).loadUrlFrom((CordovaFragment)fragment);
            if(popFragment.isHidden()) {
                transaction.show(popFragment);
                ObjectAnimator.ofFloat(popFragment.getView(), "translationX", -1.0f).setDuration(100).start();
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * super is not called, so fragment state is not saved; initViews always builds fresh fragments
     * through initFragments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * All three tabs share fragment_container; which one is visible is decided afterwards by
     * onCheckedChanged.
     */
    public final void initFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        homeFragment = new HomeFragment();
        houseFragment = new HouseFragment();
        userFragment = new UserFragment();
        transaction.add(R.id.fragment_container, houseFragment);
        transaction.add(R.id.fragment_container, homeFragment);
        transaction.add(R.id.fragment_container, userFragment);
        transaction.commit();
    }

    // 查看消息
    public final void checkUnreadMessage() {
        ghService.getLastMsgId()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String msgId) {
                        // The badge shows only for a non-empty id that differs from the stored
                        // read id, so a null id on both sides shows nothing.
                        if(!Objects.equals(ApartmentIds.getReadMessageId(), msgId) && !TextUtils.isEmpty(msgId)) {
                            imageUnread.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 查看版本更新
    public final void checkVersion() {
        ghService.getLatestVersion(ClientOs.PadAndroid)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GHVersionInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GHVersionInfo ghVersionInfo) {
                        versionInfo = ghVersionInfo;
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Reached only after completion; a failed request never sets versionInfo
                        // and shows nothing.
                        if(versionInfo == null)
                            return;
                        // A null code counts as 0 and never prompts. For example, server 12
                        // against stored 11 prompts once and stores 12, so that version is not
                        // offered again.
                        int versionCode = versionInfo.getVersionCode() != null ? versionInfo.getVersionCode() : 0;
                        int oldCode = ApartmentIds.getPromptedVersionCode();
                        if(versionCode > 1 && versionCode > oldCode) {
                            if(updateDialog == null)
                                updateDialog = new UpdateDialog(MainActivity.this, MainActivity.this);
                            // Checked before show() so no dialog attaches to a closing activity;
                            // the code is stored only after the dialog is shown.
                            if(isFinishing())
                                return;
                            updateDialog.show();
                            ApartmentIds.setPromptedVersionCode(versionCode);
                            if(Objects.equals(versionInfo.isForce(), GHBoolEnum.Yes))
                                updateDialog.setCancelable(false);
                            updateDialog.setVersionName(versionInfo.getVersionName());
                            updateDialog.setNotes(versionInfo.getNotes());
                        }
                    }
                });
    }

    @Override
    public void onMessage(String action, Object args) {
        // action must be non-null or this throws.
        if(action.equals("onPageFinished")) {
            EventBus.getDefault().postSticky(new CordovaEvent());
        }
    }

    // 扫描回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK
                && requestCode == DialogType.ADD_CAMERA.code()) {
            if (data != null) {
                // Both values are required; either missing rejects the scan as an invalid QR code.
                String sn = data.getStringExtra(ExtraKey.SN.getKey()),
                        verifyCode = data.getStringExtra(ExtraKey.VERIFY_CODE.getKey());
                if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(verifyCode)) {
                    showToastRes(R.string.invalid_qrcode);
                    return;
                }
                // 添加摄像头
                EventBus.getDefault().post(new ScanEvent(sn, verifyCode));
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UnreadMessageEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        imageUnread.setVisibility(View.VISIBLE);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChangeSceneEvent(SceneChangedEvent event) {
        // The replacement event carries handled = true, so this handler ignores it and the sticky
        // event is not re-posted in a loop.
        if(!event.isHandled()) {
            EventBus.getDefault().removeStickyEvent(event);
            EventBus.getDefault().postSticky(new SceneChangedEvent(event.getSceneId(), true));
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChangeApartmentEvent(BooleanEvent event) {
        // The refresh subject posts false; this turns it into a single true event for other
        // subscribers, and ignores true to avoid looping.
        if(!event.getValue()) {
            EventBus.getDefault().removeStickyEvent(event);
            EventBus.getDefault().postSticky(new BooleanEvent(true));
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfoEvent(UpdateUserInfoEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        loadUserInfo();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onApartmentPermissionMIssEvent(ApartmentPermissionEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Built once and reused; the unbind request runs only when the dialog action fires.
        if(confirmDialog == null)
            confirmDialog = new ConfirmDialog(this, (type, data) ->
                    ghService.getCurrentApartment().unbindApartment()
                            .compose(bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new UnbindApartmentObserver(this)),
                    DialogType.UNBIND_APARTMENT);
        confirmDialog.show();
        confirmDialog.setContent(R.string.u_need_to_unbind_apartment);
    }

    // 拦截 Back 事件，放在 MoveToBack 底层，避免销毁当前的 MainActivity
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    @Override
    public void onAction(DialogType type, Object data) {
        switch (type) {
            case UPDATE_VERSION:
                // versionInfo is set whenever the update dialog can be shown, since checkVersion
                // returns early while it is null.
                ActivityUtil.openUrl(MainActivity.this, versionInfo.getUrl());
                break;
        }
    }

    // region GestureDetector.OnGestureListener
    @Override
    public boolean onDown(MotionEvent e) {
        // Reached only while gestureActive, because the detector is fed only then.
        EventBus2.getDefault().post(new Pair(0, 0f));
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    // 滑动事件
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Either event can be null, so the offset cannot be measured.
        if(e1 == null || e2 == null)
            return false;
        float offsetX = e2.getX() - e1.getX(), offsetY = e2.getY() - e1.getY();
        // Once mode 1 or 2 is chosen, the other branch can never match for the rest of the
        // gesture. For example, a first 60 px horizontal move gives |60 + 0| > 50, which locks
        // mode 1 and posts 60.
        if((gestureMode == 0 || gestureMode == 1) && Math.abs(offsetX + horizontalOffset) > 50) {
            horizontalOffset = 50;
            EventBus2.getDefault().post(new Pair(1, offsetX));
            gestureMode = 1;
        } else if((gestureMode == 0 || gestureMode == 2) && Math.abs(offsetY + verticalOffset) > 50) {
            verticalOffset = 50;
            gestureMode = 2;
            gestureActive = false;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A new touch resets all gesture state. Touches starting within 73 dp of the left edge
        // never start a swipe.
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            gestureMode = 0;
            horizontalOffset = 0;
            verticalOffset = 0;
            gestureActive = ev.getX() > ScreenUtil.dp2px(getApplicationContext(), 73);
            if(gestureActive) {
                if(getCurrentFragment().getPopFragments().size() == 0) {
                    if (popFragment == null || popFragment.isHidden())
                        gestureActive = false;
                }
            }
        }
        // Checked on every event, so a pop layer closing mid-gesture stops the swipe at once.
        if(getCurrentFragment().getPopFragments().size() == 0) {
            if (popFragment == null || popFragment.isHidden())
                gestureActive = false;
        }
        if(gestureActive) {
            gestureDetector.onTouchEvent(ev);
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                EventBus2.getDefault().post(new Pair(2, 0f));
            }
        }

        // In mode 1 every event is consumed here, so children receive nothing once a horizontal
        // swipe is locked.
        if(gestureMode == 0)
            return super.dispatchTouchEvent(ev);
        else if(gestureMode == 1)
            return true;
        else
            return super.dispatchTouchEvent(ev);
    }

    // 事件交由 Web 页面处理，停止主 activity 的手势处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandlingByWebEvent(HandlingByWebEvent event) {
        // Mode 2 lets all further events through to children, and gestureActive stays false until
        // the next ACTION_DOWN.
        gestureMode = 2;
        gestureActive = false;
    }
    // endregion
}
