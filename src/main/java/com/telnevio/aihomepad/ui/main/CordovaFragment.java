package com.telnevio.aihomepad.ui.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.telnevio.aihome.util.JsonUtils;
import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.BaseApplication;
import com.telnevio.aihomelib.service.GHNsdpService;
import com.telnevio.aihomelib.thirdService.aliLog.Logger;
import com.telnevio.aihomepad.MainApplication;
import com.telnevio.aihomepad.cordova.event.JumpPageEvent;
import com.telnevio.aihomepad.cordova.util.CordovaUtils;
import com.telnevio.aihomepad.event.CordovaEvent;
import com.telnevio.aihomepad.event.UpdateAppInfoEvent;
import com.telnevio.aihomepad.ui.base.BasePopFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.LOG;
import org.apache.cordova.PluginEntry;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppCordovaInterface;
import unnamed.ExtraKey;

/**
 * Hosts a Cordova web view inside a pop fragment. The web view and its parent live in fields; the
 * engine is destroyed with the view, so a recreated view builds a new engine.
 */
public class CordovaFragment extends BasePopFragment {

    public CordovaWebView webView;
    public ViewGroup webParent;
    public String url;
    public boolean needsReload = true;

    @BindView(R.id.layout_base)
    public RelativeLayout layoutBase;

    public CordovaFragment() {
        new ConfigXmlParser();
    }

    @Override
    public int getToolbarResId() {
        return R.layout.activity_base;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        LOG.setLogLevel(3);
        layoutBase.setBackgroundColor(Color.TRANSPARENT);

        hideTopbar();

        // Built when no web view exists; otherwise the existing parent is re-added to the
        // container.
        if (webView == null) {
            webParent = (ViewGroup) getLayoutInflater().inflate(R.layout.cordova_web_parent, null);
            webView = createWebView(new AppCordovaInterface(getActivity()));
            webParent.addView(webView.getView(), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        addToContainer(webParent);

        // getArguments() must be non-null here, because handleJumpPage reads from it without a
        // check.
        handleJumpPage(getArguments());

        // Each gateway local host update resends the app info to the page. With no service, no
        // updates are sent.
        GHNsdpService ghNsdpService = ((BaseApplication) getActivity().getApplicationContext()).getGhNsdpService();
        if (ghNsdpService != null) {
            ghNsdpService.getGatewayLocalHostObservable().compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aVoid -> {
                        Logger.logDebug("CordovaActivity", "H5 LocalHost Update !!!");
                        sendAppInfo();
                    });
        }
    }

    /**
     * 如果 arg 中有 JumpPageEvent，则加载其中的 url
     * @param arguments
     */
    public final void handleJumpPage(Bundle arguments) {

        // Requires a non-null bundle. The entry is removed after use so a later initViews with the
        // same arguments does not load the page again. The loaded URL is not stored in url.
        JumpPageEvent event = arguments.getParcelable(ExtraKey.WEB_PAGE.getKey());
        if (event != null) {
            arguments.remove(ExtraKey.WEB_PAGE.getKey());
            webView.loadUrl(event.getUrl());
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Only the first event while needsReload is true pushes app info. Later events are ignored
     * until the flag is set true again.
     */
    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void onCordovaEvent(CordovaEvent event) {
        if (needsReload) {
            sendAppInfo();
            needsReload = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            webView.handleDestroy();
            webView = null;
        }
    }

    /**
     * The lifecycle callbacks are forwarded so the web view and its plugins see the same pause,
     * resume, start and stop. webView is null until initViews runs.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.handlePause(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.handleResume(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (webView != null) {
            webView.handleStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webView != null) {
            webView.handleStop();
        }
    }

    /**
     * 获取当前网页地址
     */
    public String getCurrentUrl() {
        if (webView == null) {
            return null;
        }
        return webView.getUrl();
    }

    public String getUrl() {
        return url;
    }

    /**
     * url is updated so loadUrlFrom on another fragment can copy it, and app info is sent before
     * the load starts.
     */
    public void loadEmptyPage() {
        String emptyUrl = CordovaUtils.buildAssetUrl("empty");
        setUrl(emptyUrl);
        sendAppInfo();
        webView.loadUrlIntoView(emptyUrl, false);
    }

    /**
     * 重新更新并发送应用信息到前端
     */
    public void sendAppInfo() {
        // Needs an attached activity whose application is a MainApplication; getActivity() is used
        // without a check and the cast fails otherwise.
        UpdateAppInfoEvent event = new UpdateAppInfoEvent((MainApplication) getActivity().getApplication());
        String json = JsonUtils.toJson(event);
        CordovaUtils.callJsAction(webView, "updateRequestArgs", json);
    }

    // 创建webview
    public final CordovaWebView createWebView(AppCordovaInterface cordovaInterface) {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity().getApplicationContext());

        CordovaPreferences preferences = parser.getPreferences();
        ArrayList<PluginEntry> pluginEntries = parser.getPluginEntries();

        CordovaWebView webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(getActivity(), preferences));
        webView.init(cordovaInterface, pluginEntries, preferences);

        // Must follow init, because Cordova creates the plugin manager during init.
        cordovaInterface.onCordovaInit(webView.getPluginManager());

        return webView;
    }

    /**
     * 从传入的 fragment 取出 url 并加载到 webview 中
     * @param cordovaFragment
     */
    public void loadUrlFrom(CordovaFragment cordovaFragment) {
        String url = cordovaFragment.getUrl();
        setUrl(url);
        sendAppInfo();
        webView.loadUrlIntoView(url, false);
    }
}
