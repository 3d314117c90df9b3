/*
 * Shows the home screen of the current apartment: a greeting, a weather panel, up to six scenes
 * and up to eight devices in two grids. initViews must run setupAdapters before refreshApartment,
 * because the load methods clear and refill the scenes and devices lists that setupAdapters
 * creates. refreshApartment either shows the empty view or starts loadWeather, loadScenes and
 * loadDevices. loadDevices chains the device list, their statuses and their property values,
 * storing results in DeviceAdapter's address-keyed maps that convert reads when drawing each card.
 * The two tick overrides re-query statuses, properties and wired scene triggers for the lists
 * already loaded, while onHiddenChanged, onPause and onResume pause and resume that polling.
 */
package com.telnevio.aihomepad.ui.main;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kyleduo.switchbutton.SwitchButton;
import com.telnevio.aihome.util.StringUtil;
import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.BuildConfig;
import com.telnevio.aihomelib.constant.GHErrorCode;
import com.telnevio.aihomelib.model.GHBoolEnum;
import com.telnevio.aihomelib.model.GHDevice;
import com.telnevio.aihomelib.model.GHDeviceProperty;
import com.telnevio.aihomelib.model.GHDeviceStatus;
import com.telnevio.aihomelib.model.GHDeviceStatusPkg;
import com.telnevio.aihomelib.model.GHDeviceType;
import com.telnevio.aihomelib.model.GHGetDeviceRealPropertiesValQ;
import com.telnevio.aihomelib.model.GHGetDeviceStatusQ;
import com.telnevio.aihomelib.model.GHScene;
import com.telnevio.aihomelib.model.GHSceneProtocol;
import com.telnevio.aihomelib.model.GHUserApartment;
import com.telnevio.aihomelib.model.GHUserInfo;
import com.telnevio.aihomelib.model.GHWeather;
import com.telnevio.aihomepad.event.UpdateUserInfoEvent;
import com.telnevio.aihomepad.ui.acap.AddDeviceCheckFragment;
import com.telnevio.aihomepad.ui.base.BasicFragment;
import com.telnevio.aihomepad.ui.main.house.DeviceEditFragment;
import com.telnevio.aihomepad.ui.main.house.SceneEditFragment;
import com.telnevio.aihomepad.util.ActivityUtil;
import com.telnevio.aihomepad.util.ScreenUtil;
import com.telnevio.aihomepad.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BooleanEvent;
import unnamed.CameraOpenObserver;
import unnamed.ControlType;
import unnamed.DeviceAnimatorListener;
import unnamed.DeviceControlObserver;
import unnamed.DeviceIconMapper;
import io.reactivex.functions.Function;
import unnamed.GHException;
import unnamed.ListChangedEvent;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import kotlin.Pair;
import unnamed.SceneControlObserver;
import org.greenrobot.eventbus.Subscribe;

/**
 * Extends BasicFragment, from which getService, bindToLifecycle, the loading and toast helpers,
 * addPopFragment, setPollingPaused and the two tick hooks overridden below come, directly or
 * through its ancestors.
 */
public class HouseFragment extends BasicFragment {

    @BindView(R.id.layout_root)
    public MotionLayout layoutRoot;
    @BindView(R.id.text_hi_user)
    public TextView textHiUser;
    @BindView(R.id.image_refresh)
    public ImageView imageRefresh;
    @BindView(R.id.text_scene_edit)
    public TextView textSceneEdit;
    @BindView(R.id.recycle_scene)
    public RecyclerView recycleScene;
    @BindView(R.id.text_device_edit)
    public TextView textDeviceEdit;
    @BindView(R.id.recycle_device)
    public RecyclerView recycleDevice;
    @BindView(R.id.text_city)
    public TextView textCity;
    @BindView(R.id.text_weather)
    public TextView textWeather;
    @BindView(R.id.text_outdoor_temperature_value)
    public TextView textOutdoorTemperatureValue;
    @BindView(R.id.text_pm25_quality)
    public TextView textPM25Quality;
    @BindView(R.id.text_pm25_value)
    public TextView textPM25Value;
    @BindView(R.id.scrollView)
    public NestedScrollView scrollView;
    @BindView(R.id.emptyView)
    public ConstraintLayout emptyView;
    @BindView(R.id.group_weather)
    public Group groupWeather;

    /**
     * Both adapters are built once by setupAdapters; its null checks keep a later call from
     * replacing them or their listeners.
     */
    public DeviceAdapter deviceAdapter;
    public SceneAdapter sceneAdapter;
    /**
     * Hold at most eight devices and six scenes, refilled by loadDevices and loadScenes; they stay
     * null until setupAdapters runs, which is why the tick methods test devices for null.
     */
    public List<GHDevice> devices;
    public List<GHScene> scenes;
    /**
     * Starts false, so until onHiddenChanged reports otherwise, onPause and onResume pause and
     * resume polling.
     */
    public boolean hidden;
    /**
     * Metadata addresses of the shown KNX or Lon scenes without duplicates, rebuilt from each
     * loadScenes result and passed to loadTriggerStates on every identifier tick.
     */
    public List<String> triggerAddresses = new ArrayList<>();
    /**
     * Holds the RecyclerView scroll state last reported for recycleDevice, one of the
     * SCROLL_STATE_ constants, not a pixel offset; the tick callbacks redraw only when it equals
     * SCROLL_STATE_IDLE.
     */
    public int scrollOffset;

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
    }

    @Override
    public void initViews(Bundle bundle) {
        super.initViews(bundle);
        // The greeting request is independent of the apartment, so it runs even when
        // refreshApartment later shows the empty view.
        loadUserInfo();
        // Must precede refreshApartment: loadScenes and loadDevices call clear on scenes and
        // devices and use both adapters, all of which are null before this call.
        setupAdapters();
        refreshApartment();
        setPollingPaused(false);

        // The refresh button appears only in SIMPLE_MODE; INVISIBLE rather than GONE keeps its
        // space in the layout.
        imageRefresh.setVisibility(BuildConfig.SIMPLE_MODE ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Builds the scene and device grids, their click and switch handlers and the optional
     * staggered load animation, each adapter only once.
     */
    public final void setupAdapters() {
        if (sceneAdapter == null) {
            scenes = new ArrayList<>();
            sceneAdapter = new SceneAdapter(null);
            // Tapping a scene triggers it through controlScene on the io scheduler;
            // SceneControlObserver handles the result on the main thread.
            sceneAdapter.setOnItemClickListener((adapter, view, position) -> {
                GHScene scene = (GHScene) adapter.getItem(position);
                scene.controlScene()
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SceneControlObserver(this));
            });
            // Six columns, matching the six scenes loadScenes keeps.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6, LinearLayoutManager.VERTICAL, false);
            recycleScene.setLayoutManager(layoutManager);
            if (!BuildConfig.SIMPLE_MODE) {
                // Outside SIMPLE_MODE each new card starts invisible, then scales from 0 to 1 on
                // both axes and fades in; the Y animator's listener receives the view, and
                // startAnim staggers cards by 66 ms each.
                sceneAdapter.openLoadAnimation(view -> {
                    view.setVisibility(View.INVISIBLE);
                    ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", 0, 1);
                    animY.addListener(new DeviceAnimatorListener(this, view));
                    ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", 0, 1);
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
                    return new Animator[]{animY, animX, alpha};
                });
            }
            sceneAdapter.bindToRecyclerView(recycleScene);
            // Nested scrolling is off, so scrolling is handled by the enclosing NestedScrollView
            // instead of the grid.
            recycleScene.setNestedScrollingEnabled(false);
        }
        if (deviceAdapter == null) {
            devices = new ArrayList<>();
            deviceAdapter = new DeviceAdapter(null);
            // A switch change becomes a PowerSwitch command with value "1" for on and "0" for off;
            // DeviceControlObserver gets the button and requested state to deal with the outcome.
            deviceAdapter.setListener(((device, buttonView, isChecked) -> {
                String onOffValue = isChecked ? "1" : "0";
                device.controlDevice(ControlType.PowerSwitch.toString(), onOffValue)
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DeviceControlObserver(this, buttonView, isChecked, device));
            }));
            deviceAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Devices with no type cannot be opened and only show a toast.
                GHDevice GHDevice = (GHDevice) adapter.getItem(position);
                if (GHDevice.getType() == null) {
                    showToast(R.string.device_not_support);
                    return;
                }

                // The stored switch state may be null when no PowerSwitch value has arrived yet;
                // that case counts as off.
                Boolean switchStateBool = deviceAdapter.getSwitchState(GHDevice.getAddress());
                boolean switchState = (switchStateBool != null) && switchStateBool;
                if (GHDevice.getType() == GHDeviceType.Camera) {
                    // Cameras first need an access token; CameraOpenObserver receives it together
                    // with the device and switch state.
                    getService().fetchAccessToken().compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CameraOpenObserver(this, GHDevice, switchState));
                    return;
                }

                // Any status other than Online, including none stored yet, is passed as offline; a
                // null result means the device type has no detail screen.
                CordovaFragment cordovaFragment = ActivityUtil.createDeviceFragment(getActivity(), GHDevice, deviceAdapter.getStatus(GHDevice.getAddress()) == GHDeviceStatus.Online, switchState);
                if (cordovaFragment == null) {
                    ToastUtil.showRes(getActivity(), R.string.error_msg_type_unsupport);
                } else {
                    ((MainActivity) getActivity()).getCurrentFragment().addPopFragment(cordovaFragment, null, false);
                }
            });
            // Three columns for the device grid, matching the card width computed in
            // DeviceAdapter.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, LinearLayoutManager.VERTICAL, false);
            recycleDevice.setLayoutManager(layoutManager);
            if (!BuildConfig.SIMPLE_MODE) {
                deviceAdapter.openLoadAnimation(view -> {
                    view.setVisibility(View.INVISIBLE);
                    ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", 0, 1);
                    animY.addListener(new DeviceAnimatorListener(this, view));
                    ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", 0, 1);
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
                    return new Animator[]{animY, animX, alpha};
                });
            }
            deviceAdapter.bindToRecyclerView(recycleDevice);

            // Records each scroll state change so tick callbacks can hold back full redraws while
            // the list is dragged or settling.
            recycleDevice.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    scrollOffset = newState;
                }
            });
        }
    }

    /**
     * Handles the refresh button, both edit links and the bind-router button of the empty view.
     */
    @OnClick({R.id.image_refresh, R.id.text_scene_edit, R.id.text_device_edit, R.id.btn_bind_router})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_refresh:
                // hideLoading is called from loadScenes' terminal callbacks; with no current
                // apartment nothing loads, so it is called here.
                showLoading();
                refreshApartment();
                if (getService() == null || getService().getCurrentApartment() == null) {
                    hideLoading();
                }
                return;
            case R.id.text_scene_edit:
                // splitScenes(6) yields a Pair of two scene arrays; the editor opens only when at
                // least one of them is non-empty.
                Pair currentScenes = getService().splitScenes(6);
                if (((GHScene[]) currentScenes.getFirst()).length == 0 && ((GHScene[]) currentScenes.getSecond()).length == 0) {
                    showToast(R.string.no_scene_edit);
                    return;
                }
                ((MainActivity) getActivity()).getCurrentFragment().addPopFragment(new SceneEditFragment(), null, false);
                return;
            case R.id.text_device_edit:
                // Same rule for devices, using getDevicesPage(8).
                Pair currentDevices = getService().getDevicesPage(8);
                if (((GHDevice[]) currentDevices.getFirst()).length == 0 && ((GHDevice[]) currentDevices.getSecond()).length == 0) {
                    showToast(R.string.no_device_edit);
                    return;
                }
                ((MainActivity) getActivity()).getCurrentFragment().addPopFragment(new DeviceEditFragment(), null, false);
                return;
            case R.id.btn_bind_router:
                // Unlike the two editors, this popup is added through this fragment itself with a
                // class-name tag.
                addPopFragment(new AddDeviceCheckFragment(), AddDeviceCheckFragment.class.getSimpleName(), false);
                return;
            default:
                return;
        }
    }

    /**
     * Switches between the empty view and the full home screen depending on whether the service
     * has a current apartment; with no service nothing changes.
     */
    public final void refreshApartment() {
        if (getService() == null) {
            return;
        }
        GHUserApartment apartment = getService().getCurrentApartment();
        if (apartment == null) {
            // Loading layout description 0 leaves layoutRoot without a motion scene, so the static
            // empty view is shown and the weather group is hidden.
            layoutRoot.loadLayoutDescription(0);
            scrollView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            showWeatherPlaceholder(true);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            groupWeather.setVisibility(BuildConfig.SIMPLE_MODE ? View.INVISIBLE : View.VISIBLE);
            // Called after setVisibility so the views referenced by the group take the new
            // visibility before the motion scene is loaded.
            groupWeather.updatePreLayout(layoutRoot);
            // SIMPLE_MODE never uses the motion scene; otherwise motion_house is applied again on
            // every refresh.
            layoutRoot.loadLayoutDescription(BuildConfig.SIMPLE_MODE ? 0 : R.xml.motion_house);

            // The three requests run independently; loadScenes' terminal callbacks are the ones
            // that call hideLoading after a refresh-button tap.
            loadWeather();
            loadScenes();
            loadDevices();
        }
    }

    /**
     * Reloads the greeting on the main thread whenever the user's profile changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfoEvent(UpdateUserInfoEvent event) {
        loadUserInfo();
    }

    /**
     * Only a true value rebuilds the whole screen; false is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeApartmentEvent(BooleanEvent event) {
        if (event.getValue()) {
            refreshApartment();
        }
    }

    /**
     * Type 0 reloads just the device grid and type 1 just the scene grid; any other type does
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeHouseAttentionEvent(ListChangedEvent event) {
        switch (event.getType()) {
            case 0:
                loadDevices();
                break;
            case 1:
                loadScenes();
                break;
        }
    }

    /**
     * With true, hides the whole weather group; with false, leaves the group as it is and fills
     * its fields with "--" and an empty air-quality label, as loadWeather's onError does.
     */
    public final void showWeatherPlaceholder(boolean show) {
        if (show) {
            groupWeather.setVisibility(View.INVISIBLE);
            groupWeather.updatePreLayout(layoutRoot);
        } else {
            textCity.setText(R.string.city);
            textWeather.setText("--");
            textOutdoorTemperatureValue.setText("--");
            textPM25Quality.setText("");
            textPM25Value.setText("--");
        }
    }

    /**
     * Sets the greeting from the user's nickname; errors are ignored, so the greeting keeps its
     * previous text.
     */
    public final void loadUserInfo() {
        if (getService() == null) {
            return;
        }
        getService().fetchUserInfo()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GHUserInfo>() {
                    @Override
                    public void onNext(GHUserInfo userInfo) {
                        textHiUser.setText(String.format(getString(R.string.hi_user), userInfo.getNickName()));
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    public final void loadWeather() {
        // Reads getService without a null check, so callers check it first; refreshApartment and
        // onHiddenChanged do.
        if (getService().getCurrentApartment() == null) {
            return;
        }
        getService().getWeather(getService().getCurrentApartment().getCity())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GHWeather>() {
                    @Override
                    public void onNext(GHWeather response) {
                        // The response can arrive after the fragment is detached, when its views
                        // and resources are no longer usable, so it is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        textWeather.setText(response.getCond());
                        textCity.setText(response.getLocation());
                        textOutdoorTemperatureValue.setText(response.getTemperature());
                        textPM25Quality.setText(response.getQuality());
                        textPM25Value.setText(String.valueOf(response.getPm25()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isAdded()) {
                            return;
                        }
                        // A failed request shows placeholders instead of leaving the previous
                        // city's weather on screen.
                        showWeatherPlaceholder(false);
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
     * Replaces the scene grid with the first six attention scenes and rebuilds triggerAddresses;
     * the adapter receives the list only in onError or onComplete.
     */
    public final void loadScenes() {
        // Emptied before the request, so a stream that ends without onNext still hands an empty
        // list to the adapter and the empty-scene view appears.
        scenes.clear();
        sceneAdapter.notifyDataSetChanged();
        getService().observeScenes(GHBoolEnum.Yes)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GHScene[]>() {
                    @Override
                    public void onNext(GHScene[] response) {
                        // Only six scenes fit the grid: with 9 scenes, elements 0 to 5 are copied
                        // and 6 to 8 are dropped.
                        if (response.length <= 6) {
                            scenes.clear();
                            scenes.addAll(Arrays.asList(response));
                        } else {
                            GHScene[] firstScenes = new GHScene[6];
                            System.arraycopy(response, 0, firstScenes, 0, 6);
                            scenes.clear();
                            scenes.addAll(Arrays.asList(firstScenes));
                        }
                        // Rebuilt from the kept scenes only, so a trigger for a dropped seventh
                        // scene is never polled.
                        triggerAddresses.clear();
                        // KNX 和 Lon 场景需要查询有线场景触发状态
                        for (GHScene scene : scenes) {
                            if ((scene.getProtocol_() == GHSceneProtocol.KNX || scene.getProtocol_() == GHSceneProtocol.Lon)
                                    && scene.getMetadata() != null && scene.getMetadata().getAddress() != null
                                    && !triggerAddresses.contains(scene.getMetadata().getAddress())) {
                                triggerAddresses.add(scene.getMetadata().getAddress());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // hideLoading comes before the isAdded check so the loading indicator
                        // always ends, even after detachment.
                        hideLoading();
                        if (!isAdded()) {
                            return;
                        }
                        // Shows whatever onNext stored before the error, which may be nothing; the
                        // edit link is hidden when the list is empty.
                        sceneAdapter.setNewData(scenes);
                        textSceneEdit.setVisibility(scenes.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                        View emptySceneView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_scene, null);
                        // The empty view's add button performs the edit link's click, so
                        // onViewClicked's splitScenes check decides between the no-scene toast and
                        // the editor.
                        emptySceneView.findViewById(R.id.btn_add_scene).setOnClickListener(v -> textSceneEdit.performClick());
                        sceneAdapter.setEmptyView(emptySceneView);
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        if (!isAdded()) {
                            return;
                        }
                        // Same handling as onError: the adapter gets the kept scenes and a fresh
                        // empty view.
                        sceneAdapter.setNewData(scenes);
                        textSceneEdit.setVisibility(scenes.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                        View emptySceneView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_scene, null);
                        emptySceneView.findViewById(R.id.btn_add_scene).setOnClickListener(v -> textSceneEdit.performClick());
                        sceneAdapter.setEmptyView(emptySceneView);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Loads the first eight attention devices, then their statuses, then the property values each
     * type needs, and finally rebinds the grid and picks the motion scene.
     */
    public final void loadDevices() {
        devices.clear();
        deviceAdapter.notifyDataSetChanged();
        getService().getDeviceList(null, GHBoolEnum.Yes)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .flatMap((Function) ((Function<GHDevice[], ObservableSource>) deviceArray -> {
                    // With 11 devices, only the first 8 are kept; statuses and properties are
                    // fetched for those only.
                    if (deviceArray.length <= 8) {
                        devices.clear();
                        devices.addAll(Arrays.asList(deviceArray));
                    } else {
                        GHDevice[] firstDevices = new GHDevice[8];
                        System.arraycopy(deviceArray, 0, firstDevices, 0, 8);
                        devices.clear();
                        devices.addAll(Arrays.asList(firstDevices));
                    }
                    // Addresses follow the order of the kept devices; the status reply is matched
                    // by address, not position.
                    ArrayList<String> addresses = new ArrayList<>();
                    for (GHDevice device : devices) {
                        addresses.add(device.getAddress());
                    }
                    return getService().getDeviceStatus(addresses);
                }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .flatMap((Function) ((Function<GHGetDeviceStatusQ, ObservableSource>) statusResponse -> {
                    ArrayList<GHDeviceProperty> propertyQueries = new ArrayList<>();
                    if (statusResponse.getDeviceStatus() != null) {
                        for (GHDeviceStatusPkg status : statusResponse.getDeviceStatus()) {
                            deviceAdapter.putStatus(status.getAddress(), status.getStatus());
                        }
                    }
                    for (GHDevice device : devices) {
                        // Devices without a type get no property query, just as their cards show
                        // no value.
                        if (device.getType() == null) {
                            continue;
                        }
                        switch (device.getType()) {
                            case Light:
                                propertyQueries.add(new GHDeviceProperty(device.getAddress(), ControlType.PowerSwitch.toString(), null));
                                break;
                            case TempLight:
                                propertyQueries.add(new GHDeviceProperty(device.getAddress(), ControlType.PowerSwitch.toString(), null));
                                propertyQueries.add(new GHDeviceProperty(device.getAddress(), ControlType.Brightness.toString(), null));
                                break;
                            case Air:
                            case FloorHeat:
                                propertyQueries.add(new GHDeviceProperty(device.getAddress(), ControlType.TemperatureSet.toString(), null));
                                break;
                            case TempHumiSensor:    // 电池电量
                            case EmergencyButton:
                            case DoorSensor:
                            case PanelSensor:
                            case SmokeSensor:
                            case WaterSensor:
                            case IRBodySensor:
                            case FuelGasSensor:
                            case NormalDISensor:
                                propertyQueries.add(new GHDeviceProperty(device.getAddress(), ControlType.BatteryLevel.toString(), null));
                                break;
                            default:
                                break;
                        }
                    }
                    // Other types, cameras included, add no query; the request is still sent even
                    // if the list is empty.
                    return getService().getRealPropertyValues(propertyQueries);
                }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<GHGetDeviceRealPropertiesValQ>() {
                    @Override
                    public void onNext(GHGetDeviceRealPropertiesValQ response) {
                        if (!isAdded()) {
                            return;
                        }
                        if (response.getDeviceProperty() == null) {
                            return;
                        }
                        for (GHDeviceProperty property : response.getDeviceProperty()) {
                            // Entries with an empty identifier or value are skipped, so a
                            // previously stored value stays in place.
                            if (!TextUtils.isEmpty(property.getIdentifier()) && !TextUtils.isEmpty(property.getValue())) {
                                if (Objects.equals(property.getIdentifier(), ControlType.PowerSwitch.toString())) {
                                    // Only the exact string "1" counts as on; any other value
                                    // stores false.
                                    deviceAdapter.putSwitchState(property.getAddress(), "1".equals(property.getValue()));
                                }
                                if (Objects.equals(property.getIdentifier(), ControlType.TemperatureSet.toString())) {
                                    deviceAdapter.putValueText(property.getAddress(), property.getValue() + getString(R.string.celsius));
                                }
                                if (Objects.equals(property.getIdentifier(), ControlType.Brightness.toString())) {
                                    deviceAdapter.putValueText(property.getAddress(), toBrightnessPercent(property.getValue()) + getString(R.string.percent));
                                }
                                if (Objects.equals(property.getIdentifier(), ControlType.BatteryLevel.toString())) {
                                    try {
                                        // The numeric text is rounded to a whole percent: "87.6"
                                        // gives 87.6 * 10 / 10 = 87.6, rounded to 88, then the
                                        // percent sign; a non-numeric value is logged and leaves
                                        // the old text.
                                        deviceAdapter.putValueText(property.getAddress(), Math.round(Float.valueOf(property.getValue()) * 10 / 10f) + getString(R.string.percent));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure at any of the three stages the grid is still rebound with
                        // whatever devices hold, so the cards appear without statuses or values.
                        if (!isAdded()) {
                            return;
                        }
                        deviceAdapter.setNewData(devices);
                        textDeviceEdit.setVisibility(devices.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                        View emptyDeviceView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_device, null);
                        emptyDeviceView.findViewById(R.id.btn_add_device).setOnClickListener(v -> textDeviceEdit.performClick());
                        deviceAdapter.setEmptyView(emptyDeviceView);
                        // With no devices, layoutRoot.transitionToStart() runs now and layoutRoot.loadLayoutDescription(0) runs 500 ms
                        // later through a Handler on the current thread's looper. The delayed call
                        // is skipped once the fragment is detached.
                        if (devices.isEmpty()) {
                            layoutRoot.transitionToStart();
                            new Handler().postDelayed(() -> {
                                if (isAdded()) {
                                    layoutRoot.loadLayoutDescription(0);
                                }
                            }, 500);
                        } else {
                            layoutRoot.loadLayoutDescription(BuildConfig.SIMPLE_MODE ? 0 : R.xml.motion_house);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Same rebinding as onError, but the delayed call and the layout change
                        // check layoutRoot for null rather than isAdded.
                        if (!isAdded()) {
                            return;
                        }
                        deviceAdapter.setNewData(devices);
                        textDeviceEdit.setVisibility(devices.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                        View emptyDeviceView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_device, null);
                        emptyDeviceView.findViewById(R.id.btn_add_device).setOnClickListener(v -> textDeviceEdit.performClick());
                        deviceAdapter.setEmptyView(emptyDeviceView);
                        if (devices.isEmpty()) {
                            // With no devices the motion scene is first run back to its start, and
                            // after 500 ms it is removed with description 0.
                            layoutRoot.transitionToStart();
                            new Handler().postDelayed(() -> {
                                if (layoutRoot != null) {
                                    layoutRoot.loadLayoutDescription(0);
                                }
                            }, 500);
                        } else if (layoutRoot != null) {
                            // With devices present the motion scene is loaded again, or none in
                            // SIMPLE_MODE.
                            layoutRoot.loadLayoutDescription(BuildConfig.SIMPLE_MODE ? 0 : R.xml.motion_house);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    @Override
    public int getLayoutId() {
        // Returns the base class's layout id unchanged; the house layout is supplied through
        // getToolbarResId.
        return super.getLayoutId();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Remembered so that onPause and onResume skip setPollingPaused while the fragment is
        // hidden.
        this.hidden = hidden;
        setPollingPaused(hidden);
        if (!hidden) {
            if (getService() != null) {
                loadWeather();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling is already paused while hidden, so it is paused here only for a visible
        // fragment.
        if (!hidden) {
            setPollingPaused(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming while hidden would restart polling for a screen nobody sees, so the hidden flag
        // blocks it.
        if (!hidden) {
            setPollingPaused(false);
        }
    }

    @Override
    public int getToolbarResId() {
        // Supplies the house layout to the base class as the toolbar resource.
        return R.layout.fragment_house;
    }

    @Override
    public void onDeviceStatusTick() {
        if (devices == null || devices.isEmpty()) {
            return;
        }
        ArrayList<String> addresses = new ArrayList<>();
        for (GHDevice device : devices) {
            addresses.add(device.getAddress());
        }
        getService().getDeviceStatus(addresses)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GHGetDeviceStatusQ>() {
                    @Override
                    public void onNext(GHGetDeviceStatusQ response) {
                        if (!isAdded()) {
                            return;
                        }
                        if (response.getDeviceStatus() == null) {
                            return;
                        }
                        for (GHDeviceStatusPkg status : response.getDeviceStatus()) {
                            deviceAdapter.putStatus(status.getAddress(), status.getStatus());
                        }

                        // While the list scrolls, statuses are stored but not redrawn; the next
                        // tick after scrolling stops, or the next bind, shows them.
                        if (scrollOffset == RecyclerView.SCROLL_STATE_IDLE) {
                            deviceAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only this error code drops every stored status; each card then takes the
                        // non-online branch of convert because getStatus returns null. Other
                        // errors leave the grid unchanged.
                        if (e instanceof GHException && ((GHException) e).getErrorCode() == GHErrorCode.WISP_SMARTHOME_1011) {
                            deviceAdapter.clearStatuses();
                            deviceAdapter.notifyDataSetChanged();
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

    @Override
    public void onDeviceIdentifierTick() {
        // Runs before the devices check, so scene triggers keep refreshing even when no devices
        // are shown.
        loadTriggerStates(triggerAddresses);
        if (devices == null || devices.isEmpty()) {
            return;
        }
        ArrayList<GHDeviceProperty> propertyQueries = new ArrayList<>();
        for (GHDevice device : devices) {
            if (device.getType() == null) {
                continue;
            }
            switch (device.getType()) {
                case Light:
                    propertyQueries.add(new GHDeviceProperty(device.getAddress(), ControlType.PowerSwitch.toString(), null));
                    break;
                case TempLight:
                    propertyQueries.add(new GHDeviceProperty(device.getAddress(), ControlType.PowerSwitch.toString(), null));
                    propertyQueries.add(new GHDeviceProperty(device.getAddress(), ControlType.Brightness.toString(), null));
                    break;
                case Air:
                case FloorHeat:
                    propertyQueries.add(new GHDeviceProperty(device.getAddress(), ControlType.TemperatureSet.toString(), null));
                    break;
                case TempHumiSensor:    // 电池电量
                case EmergencyButton:
                case DoorSensor:
                case PanelSensor:
                case SmokeSensor:
                case WaterSensor:
                case IRBodySensor:
                case FuelGasSensor:
                case NormalDISensor:
                    propertyQueries.add(new GHDeviceProperty(device.getAddress(), ControlType.BatteryLevel.toString(), null));
                    break;
                default:
                    break;
            }
        }
        getService().getRealPropertyValues(propertyQueries)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GHGetDeviceRealPropertiesValQ>() {

                    @Override
                    public void onNext(GHGetDeviceRealPropertiesValQ response) {
                        if (!isAdded()) {
                            return;
                        }
                        if (response.getDeviceProperty() == null) {
                            return;
                        }
                        // Each property carries one identifier, so the else-if chain applies at
                        // most one of the four conversions.
                        for (GHDeviceProperty property : response.getDeviceProperty()) {
                            if (!TextUtils.isEmpty(property.getIdentifier()) && !TextUtils.isEmpty(property.getValue())) {
                                if (Objects.equals(property.getIdentifier(), ControlType.PowerSwitch.toString())) {
                                    deviceAdapter.putSwitchState(property.getAddress(), "1".equals(property.getValue()));
                                } else if (Objects.equals(property.getIdentifier(), ControlType.TemperatureSet.toString())) {
                                    deviceAdapter.putValueText(property.getAddress(), property.getValue() + getString(R.string.celsius));
                                } else if (Objects.equals(property.getIdentifier(), ControlType.Brightness.toString())) {
                                    deviceAdapter.putValueText(property.getAddress(), toBrightnessPercent(property.getValue()) + getString(R.string.percent));
                                } else if (Objects.equals(property.getIdentifier(), ControlType.BatteryLevel.toString())) {
                                    try {
                                        deviceAdapter.putValueText(property.getAddress(), Math.round(Float.valueOf(property.getValue()) * 10 / 10f) + getString(R.string.percent));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        // Unlike the loadDevices stage, this tick redraws the grid itself, and
                        // only while the list is not scrolling.
                        if (scrollOffset == RecyclerView.SCROLL_STATE_IDLE) {
                            deviceAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof GHException && ((GHException) e).getErrorCode() == GHErrorCode.WISP_SMARTHOME_1011) {
                            deviceAdapter.clearStatuses();
                            deviceAdapter.notifyDataSetChanged();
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
     * Asks for the WiredSceneTrigger value at each given address and stores the answers in the
     * scene adapter, then redraws the scene grid.
     */
    public final void loadTriggerStates(List<String> addresses) {
        // An empty list sends no request, which is the case whenever no KNX or Lon scene is shown.
        if (addresses.size() == 0) {
            return;
        }
        ArrayList<GHDeviceProperty> propertyQueries = new ArrayList<>();
        for (String address : addresses) {
            propertyQueries.add(new GHDeviceProperty(address, ControlType.WiredSceneTrigger.toString(), null));
        }
        // The queries are built before this check, but nothing is sent when the service is
        // missing.
        if (getService() == null) {
            return;
        }
        getService().getRealPropertyValues(propertyQueries)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GHGetDeviceRealPropertiesValQ>() {
                    @Override
                    public void onNext(GHGetDeviceRealPropertiesValQ response) {
                        if (!isAdded()) {
                            return;
                        }
                        if (response.getDeviceProperty() != null) {
                            for (GHDeviceProperty property : response.getDeviceProperty()) {
                                if (property == null || property.getAddress() == null || property.getValue() == null) {
                                    continue;
                                }
                                // Entries with a null address or value are skipped, so the
                                // previous selection for that address stays.
                                sceneAdapter.putSelection(property.getAddress(), property.getValue());
                            }
                        }
                        // The scene grid is redrawn even when the reply has no property list.
                        sceneAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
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
     * Converts a raw brightness value in 0 to 255 to a displayed percentage: "128" gives 128 / 255
     * * 100 = 50.2, rounded to 50, shown as 49; "51" gives exactly 20 and stays 20; "255" gives
     * 100 and stays 100.
     */
    public final String toBrightnessPercent(String value) {
        try {
            float valueFloat = Float.valueOf(value);
            int percent = Math.round(valueFloat / 255 * 100);
            // 0 和 20 原样显示，不超过 61 的值减一
            if (percent == 20 || percent == 0) {
                return percent + "";
            }
            return (percent > 61 ? percent : (percent - 1)) + "";
        } catch (Exception e) {
            e.printStackTrace();
            // A value that is not a number is logged and returned unchanged, so the label shows
            // the raw text.
            return value;
        }
    }

    /**
     * Draws scene cards of fixed size, marking a card selected when its wired trigger value is
     * "1".
     */
    public class SceneAdapter extends BaseQuickAdapter<GHScene, BaseViewHolder> {

        /**
         * Trigger values keyed by scene metadata address, filled by loadTriggerStates and never
         * cleared here.
         */
        public HashMap<String, String> sceneSelections = new HashMap<>();

        public void putSelection(String address, String value) {
            sceneSelections.put(address, value);
        }

        public int itemWidth, itemHeight;

        public SceneAdapter(List<GHScene> scenes) {
            super(R.layout.item_house_scene, scenes);
            // The screen width minus two paddings is split into six columns: if the screen is 1280
            // px and the padding 20 px, width is 1240 / 6 = 206 and height 206 * 76 / 123 = 127 in
            // integer arithmetic.
            itemWidth = (ScreenUtil.screenWidth - 2 * HouseFragment.this.getContext().getResources().getDimensionPixelSize(R.dimen.general_padding_twenty)) / 6;
            itemHeight = itemWidth * 76 / 123;
            setDuration(396);
        }

        @Override
        public void startAnim(Animator anim, int index) {
            // Each card's animation starts 66 ms after the previous one's: the card at index 3
            // waits 198 ms.
            anim.setStartDelay(index * 66);
            super.startAnim(anim, index);
        }

        @Override
        public void convert(BaseViewHolder helper, GHScene item) {
            // Width and height are forced on every bind so each card fills exactly one column.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            helper.itemView.setLayoutParams(layoutParams);

            String name = StringUtil.Companion.truncateToWidth(item.getName());
            helper.setImageResource(
                    R.id.image_scene, DeviceIconMapper.getSceneIcon(item.getIcon()))
                    .setText(R.id.text_scene, name);
            // The zone label is removed from the layout when the zone name is empty and shown
            // otherwise.
            if (TextUtils.isEmpty(item.getZoneName())) {
                helper.setGone(R.id.text_zone, false);
            } else {
                helper.setGone(R.id.text_zone, true);
                helper.setText(R.id.text_zone, item.getZoneName());
            }

            // Selected only for a stored value of exactly "1"; scenes without metadata or without
            // a stored value are drawn unselected.
            if (item.getMetadata() != null && item.getMetadata().getAddress() != null && sceneSelections.containsKey(item.getMetadata().getAddress()) && "1".equals(sceneSelections.get(item.getMetadata().getAddress()))) {
                helper.itemView.findViewById(R.id.scene_bg).setSelected(true);
            } else {
                helper.itemView.findViewById(R.id.scene_bg).setSelected(false);
            }
        }
    }

    /**
     * Draws device cards from the item plus three address-keyed maps of status, switch state and
     * value text, which the load and tick methods fill independently.
     */
    public class DeviceAdapter extends BaseQuickAdapter<GHDevice, BaseViewHolder> {

        public int itemWidth, itemHeight;
        /**
         * None of the three maps is cleared when the device list changes; only clearStatuses
         * empties the status map.
         */
        public Map<String, GHDeviceStatus> statuses = new HashMap<>();
        public Map<String, Boolean> switchStates = new HashMap<>();
        public Map<String, String> valueTexts = new HashMap<>();
        public DeviceSwitchListener listener;
        /**
         * Chooses between the animated and the immediate switch update in convert.
         */
        public boolean animationEnabled;

        public void setAnimationEnabled(boolean animationEnabled) {
            this.animationEnabled = animationEnabled;
        }

        public GHDeviceStatus getStatus(String address) {
            return statuses.get(address);
        }

        public String getValueText(String address) {
            return valueTexts.get(address);
        }

        public DeviceAdapter(List<GHDevice> devices) {
            super(R.layout.item_house_device, devices);
            // Same width rule with three columns: a 1280 px screen and 20 px padding give 1240 / 3
            // = 413 wide and 413 * 146 / 246 = 245 high.
            itemWidth = (ScreenUtil.screenWidth - 2 * HouseFragment.this.getContext().getResources().getDimensionPixelSize(R.dimen.general_padding_twenty)) / 3;
            itemHeight = itemWidth * 146 / 246;
            setDuration(396);
        }

        @Override
        public void startAnim(Animator anim, int index) {
            anim.setStartDelay(index * 66);
            super.startAnim(anim, index);
        }

        public void putStatus(String address, GHDeviceStatus status) {
            statuses.put(address, status);
        }

        public void putSwitchState(String address, boolean switchState) {
            switchStates.put(address, switchState);
        }

        public void putValueText(String address, String value) {
            valueTexts.put(address, value);
        }

        public Boolean getSwitchState(String address) {
            return switchStates.get(address);
        }

        public void clearStatuses() {
            statuses.clear();
        }

        public void setListener(DeviceSwitchListener listener) {
            this.listener = listener;
        }

        @Override
        public void convert(BaseViewHolder helper, GHDevice item) {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            helper.itemView.setLayoutParams(layoutParams);

            final SwitchButton switchButton = helper.getView(R.id.switch_button);
            // Rows are recycled, so the listener reads the device from the tag set on this bind
            // rather than capturing an older item.
            switchButton.setTag(item);
            switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (listener == null) {
                    return;
                }
                listener.onDeviceSwitched((GHDevice) switchButton.getTag(), buttonView, isChecked);
            });

            // Only an explicit Online status counts; a missing entry falls to the offline branch.
            if (getStatus(item.getAddress()) == GHDeviceStatus.Online) {
                if (item.getType() == null) {
                    helper.setImageResource(R.id.image_device, DeviceIconMapper.getOnIcon(item.getType()))
                            .setVisible(R.id.text_value, true)
                            .setVisible(R.id.text_offline, false)
                            .setVisible(R.id.switch_button, false);
                } else {
                    switch (item.getType()) {
                        case Light:
                        case TempLight:
                            // Only a stored false shows the off icon and hides the value; with no
                            // stored state the on icon is shown while the switch stays unchecked.
                            if (getSwitchState(item.getAddress()) == Boolean.FALSE) {
                                helper.setImageResource(R.id.image_device, DeviceIconMapper.getOffIcon(item.getType()))
                                        .setVisible(R.id.text_value, false);
                            } else {
                                helper.setImageResource(R.id.image_device, DeviceIconMapper.getOnIcon(item.getType()))
                                        .setVisible(R.id.text_value, true);
                            }
                            helper.setVisible(R.id.text_offline, false)
                                    .setVisible(R.id.switch_button, true)
                                    .setEnabled(R.id.switch_button, true);
                            // The NoEvent setters update the switch without calling its change
                            // listener, so binding a card never sends a control command.
                            if (animationEnabled) {
                                switchButton.setCheckedNoEvent(getSwitchState(item.getAddress()) == Boolean.TRUE);
                            } else {
                                switchButton.setCheckedImmediatelyNoEvent(getSwitchState(item.getAddress()) == Boolean.TRUE);
                            }
                            break;
                        default:
                            helper.setImageResource(R.id.image_device, DeviceIconMapper.getOnIcon(item.getType()))
                                    .setVisible(R.id.text_value, true)
                                    .setVisible(R.id.text_offline, false)
                                    .setVisible(R.id.switch_button, false);
                            break;
                    }
                }
            } else {
                // Cameras that are not online keep their on icon and show neither offline label
                // nor switch.
                if (item.getType() == GHDeviceType.Camera) {
                    helper.setImageResource(R.id.image_device, DeviceIconMapper.getOnIcon(item.getType()))
                            .setVisible(R.id.switch_button, false)
                            .setVisible(R.id.text_value, false)
                            .setVisible(R.id.text_offline, false);
                } else {
                    helper.setImageResource(R.id.image_device, DeviceIconMapper.getOffIcon(item.getType()))
                            .setVisible(R.id.switch_button, false)
                            .setVisible(R.id.text_value, false)
                            .setVisible(R.id.text_offline, true);
                }
            }
            // The value text may be null when no property has arrived yet, which leaves the label
            // empty.
            helper.setText(R.id.text_device, item.getName())
                    .setText(R.id.text_value, getValueText(item.getAddress()))
                    .setText(R.id.text_zone, item.getZoneName());
        }
    }

    /**
     * Callback for a card's power switch: gives the device from the switch's tag, the switch
     * itself and its new checked state.
     */
    public interface DeviceSwitchListener {
        void onDeviceSwitched(GHDevice device, CompoundButton buttonView, boolean isChecked);
    }
}
