/*
 * Runs the startup screen. A countdown polls every 500 ms until the needed service is available,
 * restarting itself after each 5 seconds without it. Debug builds then search the local network
 * and connect to the last-used router or the first one found, or offer retry and settings when
 * none reply. Other builds require the privacy agreement, then try automatic login and open the
 * main screen on success or password login on failure.
 */
package com.telnevio.aihomepad.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.BaseApplication;
import com.telnevio.aihomelib.BuildConfig;
import com.telnevio.aihomelib.constant.Constants;
import com.telnevio.aihomelib.model.RecvMsg;
import com.telnevio.aihomelib.service.GHNsdpService;
import com.telnevio.aihomepad.ui.base.BaseActivity;
import com.telnevio.aihomepad.ui.dialog.ConfirmDialog;
import com.telnevio.aihomepad.util.ActivityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.Unit;

import unnamed.ApartmentIds;
import unnamed.DialogType;
import unnamed.LauncherConfirmListener;
import unnamed.LauncherDismissListener;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class LauncherActivity extends BaseActivity {
    @Override
    public int getToolbarResId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_launcher;
    }
    @BindView(R.id.text_loading)
    TextView textLoading;
    @BindView(R.id.layout_icon)
    LinearLayout layoutIcon;
    @BindView(R.id.text_copyright)
    TextView textCopyright;

    private GHNsdpService nsdpService;
    /**
     * Replies gathered by the latest discovery notification, read when message 1 fires; null until
     * a notification arrives.
     */
    private List<RecvMsg> routers;
    private CountDownTimer countdownTimer;

    // 搜索不到设备提示
    private ConfirmDialog confirmDialog;

    // 搜索结果订阅
    private Disposable pendingSubscription;

    /**
     * Handles message 1, the end of a search, by choosing between the no-device dialog and
     * connecting. Example: replies with serials "a" and "b" and a stored last serial "b" connect
     * to "b"; with no stored serial or no match, "a" is used.
     */
    private Handler handler = new Handler(msg -> {
        //获取上次连接的SN
        String lastLinkSn = ApartmentIds.getLastSn();
        if (routers == null || routers.isEmpty()) {
            // The dialog is created once and reused when a retry search again finds nothing.
            if (confirmDialog == null) {
                confirmDialog = new ConfirmDialog(this, new LauncherConfirmListener(this), DialogType.LAUNCHER);
            }
            // A finishing activity must not show a dialog, so the result is dropped.
            if (isFinishing()) {
                return false;
            }
            confirmDialog.show();
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setContent(R.string.error_local_unfind_device);
            confirmDialog.setConfirmText(R.string.retry);
            confirmDialog.setCancelText(getString(R.string.setting));
            confirmDialog.setOnDismissListener(new LauncherDismissListener(this));
        }  else {
            //查找到路由 优先连接上次连接的设备，找不到时连接第一个
            boolean hasLastSn = false;
            for (int i = 0; i < routers.size(); i++) {
                RecvMsg recvMsg = routers.get(i);
                // Replies without a model or serial never match here, but can still be picked by
                // the first-entry fallback.
                if (lastLinkSn != null && recvMsg.getModel()!=null && recvMsg.getModel().getSn()!=null && recvMsg.getModel().getSn().equals(lastLinkSn)){
                    hasLastSn = true;
                    connectToRouter(recvMsg);
                    break;
                }
            }
            if (!hasLastSn){
                connectToRouter(routers.get(0));
            }
        }
        return false;
    });

    /**
     * Hands the chosen reply to the service when it exists, and opens the main screen either way.
     */
    private void connectToRouter(RecvMsg recvMsg) {
        // 告知服务当前的路由设备
        ghService = app.getGhService();
        if (ghService != null) {
            ghService.handleRecvMsg(recvMsg);
        }
        ActivityUtil.startMainActivity(LauncherActivity.this);
    }

    /**
     * Message 1 is first scheduled 5 s out; every discovery notification replaces routers with all
     * replies, unfiltered, and pushes message 1 to 3 s later. Example: replies at 1 s and 2.5 s
     * make the decision run at 5.5 s; no reply means it runs at 5 s with routers still empty.
     */
    public void startDeviceSearch() {
        // 通过搜索查找同一网关下的路由器
        nsdpService.sendSearch();
        // 本地搜索超时
        handler.sendEmptyMessageDelayed(1, 5000L);
        // 注册查询订阅
        pendingSubscription = nsdpService.getGatewayLocalHostObservable().subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) {
                routers = nsdpService.findRecvMsgs(null);
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 3000L);
            }
        });
    }

    // 调试模式下搜索本地设备，否则先确认隐私协议再检查登录状态
    private void checkPrivacyAndLaunch() {
        // Cancelling first keeps later ticks from running this again once the service has been
        // found.
        countdownTimer.cancel();
        if (isFinishing()) {
            return;
        }
        // 本地搜索
        if (BuildConfig.DEBUG) {
            startDeviceSearch();
        } else {
            // Without acceptance the privacy screen is started with request code 0, and the flow
            // continues in onActivityResult.
            if (!ghService.isAgreementAccepted()) {
                startActivityForResult(new Intent(this, PrivacyPolicyToastActivity.class), 0);
            } else {
                observeLoginState();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only Agree (RESULT_OK) accepts the agreement. Leaving the privacy screen otherwise
        // declines it, as its Exit does, and the launcher closes.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        // requestCode is not checked; request 0 is the only one this class starts.
        ghService.markAgreementAccepted();
        observeLoginState();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // An intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes the activity at once; the app
        // mode is still set below.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
        Constants.AppUtils.INSTANCE.setAppValue(Constants.INSTANCE.getDefaultMode());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        if (BuildConfig.DEBUG) {
            textCopyright.setVisibility(View.INVISIBLE);
            layoutIcon.setVisibility(View.INVISIBLE);
            textLoading.setVisibility(View.VISIBLE);
        }
        // Each 500 ms tick retries the check; the first tick comes right after start, so an
        // already available service is used at once.
        countdownTimer = new CountDownTimer(5000, 500) {
            @Override
            public void onTick(long l) {
                if (BuildConfig.DEBUG) {
                    nsdpService = ((BaseApplication) getApplicationContext()).getGhNsdpService();
                    // 搜索服务可用时提前检查
                    if (nsdpService != null) {
                        checkPrivacyAndLaunch();
                    }
                } else {
                    // initService is called before each check of ghService.
                    initService();
                    if (ghService != null) {
                        checkPrivacyAndLaunch();
                    }
                }
            }

            @Override
            public void onFinish() {
                if (BuildConfig.DEBUG) {
                    nsdpService = ((BaseApplication) getApplicationContext()).getGhNsdpService();
                    // 搜索服务可用时提前检查
                    if (nsdpService != null) {
                        checkPrivacyAndLaunch();
                    } else {
                        // Restarting keeps polling with no overall limit until the service
                        // appears.
                        countdownTimer.start();
                    }
                } else {
                    initService();
                    if (ghService != null) {
                        checkPrivacyAndLaunch();
                    } else {
                        countdownTimer.start();
                    }
                }
            }
        };
        countdownTimer.start();
    }

    private void observeLoginState() {
        // The login work runs on an io thread and results arrive on the main thread;
        // bindToLifecycle ends it with the activity. Only completion or error lead anywhere.
        ghService.autoLogin().compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Unit>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Unit core) {

            }

            @Override
            public void onComplete() {
                ActivityUtil.startMainActivity(LauncherActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                // Any error sends the user to password login.
                openLoginScreen();
            }
        });
    }

    private void openLoginScreen() {
        // After 500 ms the password login screen opens and the launcher finishes, so back does not
        // return to it.
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(LauncherActivity.this, LoginByPasswordActivity.class);
            startActivity(intent);
            finish();
        }, 500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops further notifications from replacing routers or rescheduling message 1.
        if (pendingSubscription != null && !pendingSubscription.isDisposed()) {
            pendingSubscription.dispose();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // Removing message 1 keeps the handler from showing the dialog or connecting after
        // destroy.
        handler.removeMessages(1);
    }
}
