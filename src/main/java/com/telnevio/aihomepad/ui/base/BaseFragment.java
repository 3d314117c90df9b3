/*
 * Base fragment that builds its view from a shared frame layout plus an optional toolbar layout,
 * then binds views, reads the service and runs a repeating poll timer while the view exists.
 * onCreateView calls initData, inflates and binds the views, and calls initViews. It then starts
 * polling and replaces both poll intervals with values from the app config when one exists.
 * Subclasses override onIdentifierPoll and onStatusPoll, which run only while paused is false.
 * onDestroyView unbinds the views and disposes the timer and every subscription added through
 * addSubscription.
 */
package com.telnevio.aihomepad.ui.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.BaseApplication;
import com.telnevio.aihomelib.constant.Constants;
import com.telnevio.aihomelib.model.GHAppConfig;
import com.telnevio.aihomelib.service.GHService;
import com.telnevio.aihomepad.util.ProgressUtil;
import com.telnevio.aihomepad.util.ToastUtil;
import com.trello.rxlifecycle3.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import unnamed.BaseView;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment<T> extends RxFragment implements BaseView {

    public View rootView;
    public GHService service;

    /**
     * Starting as true means no poll callbacks run until setPaused(false) is called.
     */
    public boolean paused = true;
    public String tag = this.getClass().getSimpleName();
    public Unbinder unbinder;

    /**
     * These defaults apply until onCreateView reads the app config; a value of 0 switches that
     * poll off.
     */
    public int statusPollInterval = 10;
    public int identifierPollInterval = 5;

    /**
     * onDestroyView disposes these but never clears the list, so disposed entries stay in it.
     */
    public List<Disposable> subscriptions = new ArrayList<>();

    public Disposable pollSubscription = null;

    public void addSubscription(Disposable subscription) {
        subscriptions.add(subscription);
    }

    public final void addLayoutToContainer(int resId) {
        View v = getLayoutInflater().inflate(resId, null);

        // This requires rootView to be inflated and to contain a view with the id container.
        ViewGroup layout = rootView.findViewById(R.id.container);
        layout.addView(v);
    }

    public void setContainerBackground(int resId) {
        ViewGroup layout = rootView.findViewById(R.id.container);
        layout.setBackground(getResources().getDrawable(resId));
    }

    public void showToastRes(int stringId) {
        ToastUtil.showRes(getActivity(), stringId);
    }

    @Override
    public void initData(Bundle savedInstanceState) {}

    @Override
    public void initViews(Bundle savedInstanceState) {}

    public void onStatusPoll() {}

    public void onIdentifierPoll() {}

    public final void startPolling() {
        // Ticks are counted from 0, and each one arrives getDefaultTimeout milliseconds after the
        // last. Since 0 is divisible by any value, the first unpaused tick calls both enabled
        // polls.
        pollSubscription = Observable.interval(Constants.INSTANCE.getDefaultTimeout(), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Long>) aLong -> {
                    if (!paused) {

                        if (identifierPollInterval != 0) {
                            // The callback fires every interval/2 ticks. With the defaults,
                            // identifierPollInterval 5 gives every 2nd tick and statusPollInterval
                            // 10 gives every 5th. A value of 0 disables it; a value of 1 fires
                            // on every tick.
                            if (aLong % Math.max(1, identifierPollInterval / 2) == 0) {
                                onIdentifierPoll();
                            }
                        }

                        // This follows the same rule: with statusPollInterval 10 the status poll
                        // runs on ticks 0, 5, 10 and so on.
                        if (statusPollInterval != 0) {
                            if (aLong % Math.max(1, statusPollInterval / 2) == 0) {
                                onStatusPoll();
                            }
                        }
                    }
                });
    }

    @Override
    public int getToolbarResId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_main;
    }

    public void hideProgress() {
        ProgressUtil.dismiss();
    }

    public void showProgress() {
        ProgressUtil.show(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData runs before inflation, so rootView and bound views are not available yet.
        initData(savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);

        if (getToolbarResId() != 0) {
            addLayoutToContainer(getToolbarResId());
        }

        // The service can be null here, and getActivity must not be null when this line runs.
        service = ((BaseApplication) getActivity().getApplication()).getGhService();

        // The Unbinder is kept so that onDestroyView can release exactly these bindings.
        unbinder = ButterKnife.bind(this, rootView);

        // Exceptions from initViews are logged and swallowed, so the view is still returned and
        // polling still starts.
        try {
            initViews(savedInstanceState);
        } catch (Exception e) {
            Log.i("aipad", String.valueOf(e.getLocalizedMessage()));
            e.printStackTrace();
        }

        startPolling();

        // The intervals can be set after startPolling because the timer reads both fields on every
        // tick, and its first tick comes only after a full timeout.
        if (service != null && service.getAccountManager() != null) {

            GHAppConfig config = service.getAccountManager().getAppConfig();

            if (config != null) {
                statusPollInterval = config.getBasic().getDeviceStatusFetchInterval();
                identifierPollInterval = config.getBasic().getDeviceIdentifierFetchInterval();
            }
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // unbind releases the views before the timer and subscriptions are disposed.
        unbinder.unbind();

        if (pollSubscription != null && !pollSubscription.isDisposed()) {
            pollSubscription.dispose();
        }

        for (Disposable subscription : subscriptions) {
            if (!subscription.isDisposed()) {
                subscription.dispose();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // The fragment unregisters before super.onStop, the reverse of the order used in onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void addToContainer(View view) {
        ViewGroup container = rootView.findViewById(R.id.container);
        // This removes every child of the view's old parent, not only the view itself, before
        // adding it to the container filled to match the parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeAllViews();
        }

        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * This empty handler gives EventBus a subscriber method, so the register call in onStart does
     * not fail.
     */
    @Subscribe
    public void onEvent(Fragment fragment) {
    }

    public void showToast(String message) {
        ToastUtil.showText(getActivity(), message);
    }
}
