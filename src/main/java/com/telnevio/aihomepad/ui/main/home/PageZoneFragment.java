/*
 * Shows one zone's home page. It has an air-quality panel read from the zone device when that
 * device is an air sensor, a horizontal strip of the zone's scenes, and a three-column grid of the
 * zone's devices showing online state, switch state and a value label. initData takes the zone id
 * from the arguments, then initViews builds both adapters before refreshAll starts the weather,
 * scene and device loads, which run independently. loadDevices fills devices, deviceIds and
 * deviceProperties, and the polls started through onStatusPoll and onIdentifierPoll reuse them, so
 * the device parts of those polls return early until a device load has filled them. Per-device
 * state sits in address-keyed maps inside DeviceAdapter, and wired-scene trigger states sit in
 * SceneAdapter, so loads and polls write into those maps and then ask the adapters to redraw.
 */
package com.telnevio.aihomepad.ui.main.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kyleduo.switchbutton.SwitchButton;
import com.telnevio.aihome.util.StringUtil;
import com.telnevio.aihomehd.pro.R;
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
import com.telnevio.aihomepad.ui.base.BaseFragment;
import com.telnevio.aihomepad.ui.main.CordovaFragment;
import com.telnevio.aihomepad.ui.main.MainActivity;
import com.telnevio.aihomepad.ui.widget.RecycleGridLayoutManager;
import com.telnevio.aihomepad.util.ActivityUtil;
import com.telnevio.aihomepad.util.ScreenUtil;
import com.telnevio.aihomepad.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AirQualityFormatter;
import unnamed.CameraOpenObserver;
import unnamed.SceneChangedEvent;
import unnamed.ControlType;
import unnamed.DeviceControlObserver;
import unnamed.DeviceIconMapper;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ExtraKey;
import unnamed.GHException;
import io.reactivex.functions.Function;
import io.reactivex.Observer;
import unnamed.SceneControlObserver;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

/**
 * Each RxJava chain here is composed with bindToLifecycle and re-checks isAdded before touching
 * views, because replies can arrive after the fragment has left its activity.
 */
public class PageZoneFragment extends BaseFragment {

    @BindView(R.id.text_no_weather)
    public TextView textNoWeather;
    @BindView(R.id.text_temperature_value)
    public TextView textTemperatureValue;
    @BindView(R.id.text_humidity_value)
    public TextView textHumidityValue;
    @BindView(R.id.text_pm25_quality)
    public TextView textPm25Quality;
    @BindView(R.id.text_ch2o_quality)
    public TextView textCh2oQuality;
    @BindView(R.id.recycle_scene)
    public RecyclerView recycleScene;
    @BindView(R.id.recycle_device)
    public RecyclerView recycleDevice;
    @BindView(R.id.layout_scene)
    public ConstraintLayout layoutScene;
    @BindView(R.id.group_weather)
    public Group groupWeather;

    /**
     * Holds the same list instance that loadScenes clears and refills, so the adapter keeps the
     * same backing list across reloads.
     */
    public SceneAdapter sceneAdapter;
    /**
     * Scenes for this zone only; when zoneId is empty it holds the scenes that have no zone.
     */
    public List<GHScene> scenes;
    public DeviceAdapter deviceAdapter;
    public List<GHDevice> devices;
    /**
     * Addresses in the same order as devices, so indexOf on this list gives the adapter position
     * used by notifyItemChanged in the polls.
     */
    public ArrayList<String> deviceIds;
    /**
     * Property queries built by collectDeviceProperties from the current devices and reused
     * unchanged by every property poll until the next loadDevices.
     */
    public ArrayList<GHDeviceProperty> deviceProperties;

    /**
     * Null or empty means the page shows scenes that have no zone, and device tiles show their
     * zone name.
     */
    public String zoneId = null;
    /**
     * Holds the latest RecyclerView scroll state constant from the device list, not a pixel
     * offset; the polls apply updates only while it equals SCROLL_STATE_IDLE.
     */
    public int scrollY;

    /**
     * Distinct metadata addresses of the shown KNX and Lon scenes, filled by loadScenes and
     * queried for their wired trigger state by fetchTriggerStates.
     */
    public List<String> triggerAddresses = new ArrayList<>();

    @Override
    public int getToolbarResId() {
        return R.layout.fragment_page_zone;
    }

    /**
     * Without arguments zoneId stays null, which the scene filter and device tiles treat as the
     * page for items without a zone.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        if (getArguments() == null) {
            return;
        }

        zoneId = getArguments().getString(ExtraKey.ID.getKey());
    }

    /**
     * The adapters must exist before refreshAll, because the load callbacks call setNewData on
     * them.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        initAdapters();
        refreshAll();
    }

    public final void initAdapters() {
        // The null checks let initAdapters run again on a later initViews without rebuilding the
        // adapters or adding another empty view.
        if (sceneAdapter == null) {
            scenes = new ArrayList<>();
            sceneAdapter = new SceneAdapter(scenes);
            // A tap fires the scene control request on the io scheduler and hands the result to
            // SceneControlObserver on the main thread; a null item is ignored.
            sceneAdapter.setOnItemClickListener((adapter, view, position) -> {
                GHScene scene = ((SceneAdapter) adapter).getItem(position);

                if (scene == null) {
                    return;
                }
                scene.controlScene()
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SceneControlObserver(this));
            });
            // The scene strip scrolls horizontally, left to right.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            recycleScene.setLayoutManager(layoutManager);
            sceneAdapter.bindToRecyclerView(recycleScene);

            //NOTE: 高度按一行5个、宽高比150:86计算，宽度需扣除底部导航栏宽度
            View noSceneView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_empty_scene, null);
            TextView textNoScene = noSceneView.findViewById(R.id.text_no_scene);
            ViewGroup.LayoutParams layoutParams = textNoScene.getLayoutParams();
            // This uses the same arithmetic as a SceneAdapter item, with the bottom bar width also
            // subtracted: width x times 5/24 gives the item width, and times 86/150 gives its
            // height, so the result is x*430/3600. Example: x = 1200 px gives 1200*5*86 = 516000,
            // and 516000/3600 = 143 px. That matches the 250 x 143 item, so the empty placeholder
            // is as tall as a scene tile.
            int textHeight = (ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dp2px(getContext(), 27) * 2
                    - ScreenUtil.dp2px(getContext(), 10)
                    - getContext().getResources().getDimensionPixelSize(R.dimen.bottom_bar_layout_width)) * 5 * 86 / 3600;
            layoutParams.height = textHeight;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            textNoScene.setLayoutParams(layoutParams);
            sceneAdapter.setEmptyView(noSceneView);
        }

        if (deviceAdapter == null) {
            devices = new ArrayList<>();
            deviceProperties = new ArrayList<>();
            deviceAdapter = new DeviceAdapter(devices);
            // Toggling a tile's switch sends PowerSwitch "1" or "0" for that device.
            // DeviceControlObserver receives the button, the requested state and the device to
            // handle the outcome on the main thread.
            deviceAdapter.setSwitchListener((device, switchButton, checked) -> {
                device.controlDevice(ControlType.PowerSwitch.toString(), checked ? "1" : "0")
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DeviceControlObserver(this, switchButton, checked, device));
            });
            // Opens the control screen for a tapped device. Devices with no type only get a toast.
            deviceAdapter.setOnItemClickListener((adapter, view, position) -> {
                GHDevice device = ((DeviceAdapter) adapter).getItem(position);

                if (device != null && device.getType() != null) {
                    // A switch state that has not been fetched yet is null and counts as off.
                    Boolean switchState = deviceAdapter.getSwitchState(device.getAddress());
                    boolean checked = Boolean.TRUE.equals(switchState);
                    // Cameras first need an access token, so CameraOpenObserver opens them once
                    // fetchAccessToken answers.
                    if (device.getType() == GHDeviceType.Camera) {
                        // 摄像机单独处理
                        service.fetchAccessToken()
                                .compose(bindToLifecycle())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new CameraOpenObserver(this, device, checked));
                    } else {
                        // A missing status entry is not Online, so a device whose status has not
                        // arrived yet opens as offline.
                        GHDeviceStatus status = deviceAdapter.getDeviceStatus(device.getAddress());
                        CordovaFragment controlFragment = ActivityUtil.createDeviceFragment(
                                getActivity(),
                                device,
                                status == GHDeviceStatus.Online,
                                checked);
                        // A null fragment from ActivityUtil means the device type has no control
                        // page.
                        if (controlFragment == null) {
                            ToastUtil.showRes(getActivity(), R.string.error_msg_type_unsupport);
                        } else {
                            // Assumes the host activity is MainActivity; the control page is
                            // pushed as a pop-up over the current fragment.
                            MainActivity activity = (MainActivity) getActivity();
                            activity.getCurrentFragment().addPopFragment(controlFragment, null, false);
                        }
                    }
                } else {
                    showToastRes(R.string.device_not_support);
                }
            });
            // Three columns, matching the width split done in the DeviceAdapter constructor.
            RecycleGridLayoutManager layoutManager = new RecycleGridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
            recycleDevice.setLayoutManager(layoutManager);
            deviceAdapter.bindToRecyclerView(recycleDevice);
            recycleDevice.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Records the state constant (idle, dragging, settling) so the polls can skip
                    // redraws while the user scrolls.
                    scrollY = newState;
                }
            });

            // The add-device button is hidden, so an empty zone shows only the no-device text.
            View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_device, null);
            emptyView.findViewById(R.id.btn_add_device).setVisibility(View.GONE);
            emptyView.findViewById(R.id.text_no_device).setVisibility(View.VISIBLE);
            deviceAdapter.setEmptyView(emptyView);
        }
    }

    /**
     * Does nothing until the service is available and the fragment is attached. The three loads
     * run in parallel and their replies may arrive in any order.
     */
    public final void refreshAll() {
        if (service == null || !isAdded()) {
            return;
        }

        loadWeather();
        loadScenes();
        loadDevices();
    }

    /**
     * Every failure path below shows textNoWeather and hides the weather group.
     * updatePreLayout(layoutScene) makes the Group push its visibility onto its member views
     * inside that ConstraintLayout.
     */
    public final void loadWeather() {
        if (service.getDeviceManager() == null) {
            textNoWeather.setVisibility(View.VISIBLE);
            groupWeather.setVisibility(View.INVISIBLE);
            groupWeather.updatePreLayout(layoutScene);
            return;
        }

        // The zone itself is looked up as a device; its type decides whether it can supply air
        // readings, and a disabled zone shows no weather.
        GHDevice zone = service.findDevice(zoneId);
        if (zone == null || zone.getZoneEnable() == GHBoolEnum.No) {
            textNoWeather.setVisibility(View.VISIBLE);
            groupWeather.setVisibility(View.INVISIBLE);
            groupWeather.updatePreLayout(layoutScene);
            return;
        }

        // Only these air-sensor types read weather; any other zone type falls through to the
        // no-weather state at the end.
        if (zone.getType() == GHDeviceType.AirSensor ||
                zone.getType() == GHDeviceType.AirSensorZ514 ||
                zone.getType() == GHDeviceType.AirSensorZ514_01 ||
                zone.getType() == GHDeviceType.AirSensorZ514_02 ||
                zone.getType() == GHDeviceType.AirSensorZ514_03 ||
                zone.getType() == GHDeviceType.AirSensorZ514_04) {
            ArrayList<String> addresses = new ArrayList<>();
            addresses.add(zone.getAddress());
            // First asks whether the sensor is online, then asks for its readings only if it is.
            service.getDeviceStatus(addresses)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Function<GHGetDeviceStatusQ, ObservableSource<GHGetDeviceRealPropertiesValQ>>() {
                        @Override
                        public ObservableSource<GHGetDeviceRealPropertiesValQ> apply(GHGetDeviceStatusQ ghRespGetDeviceStatus) {
                            // A local list, separate from the field of the same name, so the
                            // device poll queries are left untouched.
                            ArrayList<GHDeviceProperty> deviceProperties = new ArrayList<>();
                            if (ghRespGetDeviceStatus.getDeviceStatus() != null) {
                                // The request holds one address, so normally one status entry
                                // comes back; each Online entry adds the temperature, humidity,
                                // PM2.5 and HCHO queries.
                                for (GHDeviceStatusPkg status : ghRespGetDeviceStatus.getDeviceStatus()) {
                                    if (status.getStatus() == GHDeviceStatus.Online) {
                                        deviceProperties.add(new GHDeviceProperty(zone.getAddress(), ControlType.Temperature.toString(), null));
                                        deviceProperties.add(new GHDeviceProperty(zone.getAddress(), ControlType.Humidity.toString(), null));
                                        deviceProperties.add(new GHDeviceProperty(zone.getAddress(), ControlType.PM25.toString(), null));
                                        deviceProperties.add(new GHDeviceProperty(zone.getAddress(), ControlType.HCHO.toString(), null));
                                    }
                                }
                            }

                            // An offline sensor leaves the list empty. The no-weather state is set
                            // here, and the empty query still goes out below; onNext keeps that
                            // state if the reply carries no properties.
                            if (deviceProperties.isEmpty()) {
                                // 设备不在线
                                if (isAdded()) {
                                    textNoWeather.setVisibility(View.VISIBLE);
                                    groupWeather.setVisibility(View.INVISIBLE);
                                    groupWeather.updatePreLayout(layoutScene);
                                }
                            }

                            return service.getRealPropertyValues(deviceProperties);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<GHGetDeviceRealPropertiesValQ>() {
                        @Override
                        public void onSubscribe(Disposable handle) {

                        }

                        @Override
                        public void onNext(GHGetDeviceRealPropertiesValQ rsp) {
                            // The reply may land after the fragment is detached, when its view
                            // fields should not be touched.
                            if (!isAdded()) {
                                return;
                            }

                            // The weather group is shown only when at least one property came
                            // back; values that are still null leave the previous text in place.
                            if (rsp != null && rsp.getDeviceProperty() != null && rsp.getDeviceProperty().length != 0) {
                                textNoWeather.setVisibility(View.INVISIBLE);
                                groupWeather.setVisibility(View.VISIBLE);
                                groupWeather.updatePreLayout(layoutScene);
                                for (GHDeviceProperty property : rsp.getDeviceProperty()) {
                                    // valueOf throws for an identifier that is not a ControlType,
                                    // and Float.valueOf throws for non-numeric text; catching each
                                    // property separately lets the others still be shown.
                                    try {
                                        if (property.getValue() != null) {
                                            switch (ControlType.valueOf(property.getIdentifier())) {
                                                case Temperature:
                                                    // Formats with one decimal in the device locale.
                                                    // Example: "23.46" becomes "23.5", or "23,5" in a
                                                    // comma-decimal locale.
                                                    textTemperatureValue.setText(String.format(Locale.getDefault(), "%.1f", Float.valueOf(property.getValue())));
                                                    break;
                                                case Humidity:
                                                    textHumidityValue.setText(String.format(Locale.getDefault(), "%.1f", Float.valueOf(property.getValue())));
                                                    break;
                                                case PM25:
                                                    textPm25Quality.setText(AirQualityFormatter.formatPm25(property.getValue()));
                                                    break;
                                                case HCHO:
                                                    textCh2oQuality.setText(AirQualityFormatter.formatHcho(property.getValue()));
                                                    break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                if (isAdded()) {
                                    textNoWeather.setVisibility(View.VISIBLE);
                                    groupWeather.setVisibility(View.INVISIBLE);
                                    groupWeather.updatePreLayout(layoutScene);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (!isAdded()) {
                                return;
                            }

                            textNoWeather.setVisibility(View.VISIBLE);
                            groupWeather.setVisibility(View.INVISIBLE);
                            groupWeather.updatePreLayout(layoutScene);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            textNoWeather.setVisibility(View.VISIBLE);
            groupWeather.setVisibility(View.INVISIBLE);
            groupWeather.updatePreLayout(layoutScene);
        }
    }

    /**
     * observeScenes may emit more than once; each emission rebuilds the zone's scene list and then
     * refreshes trigger states.
     */
    public final void loadScenes() {
        service.observeScenes(GHBoolEnum.No)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GHScene[]>() {
                    @Override
                    public void onSubscribe(Disposable handle) {

                    }

                    @Override
                    public void onNext(GHScene[] roomScenes) {
                        if (!isAdded()) {
                            return;
                        }

                        // The emitted array is copied into a list before filtering.
                        List<GHScene> originScenes = new ArrayList<>(Arrays.asList(roomScenes));
                        // The shared scenes list is emptied before refilling, so repeated
                        // emissions do not pile up duplicates.
                        getScenes().clear();

                        // Without a zone id, only scenes with an empty zone are kept. Otherwise
                        // only exact matches are kept. Example: with zoneId "z1" and scenes in
                        // zones "", "z1" and "z2", only the "z1" scene is shown.
                        if (TextUtils.isEmpty(getZoneId())) {
                            for (GHScene scene : originScenes) {
                                if (TextUtils.isEmpty(scene.getZoneId())) {
                                    getScenes().add(scene);
                                }
                            }
                        } else {
                            for (GHScene scene : originScenes) {
                                if (!TextUtils.isEmpty(scene.getZoneId())) {
                                    if (scene.getZoneId().equals(getZoneId())) {
                                        getScenes().add(scene);
                                    }
                                }
                            }
                        }

                        // Passes the same list object the adapter already holds, so the adapter
                        // redraws with the filtered contents.
                        getSceneAdapter().setNewData(getScenes());

                        // Rebuilt from scratch on every emission. Only KNX and Lon scenes with a
                        // metadata address count, and each address is kept once in first-seen
                        // order.
                        getTriggerAddresses().clear();
                        for (GHScene scene : getScenes()) {
                            if (scene.getProtocol_() == GHSceneProtocol.KNX || scene.getProtocol_() == GHSceneProtocol.Lon) {
                                if (scene.getMetadata() != null && scene.getMetadata().getAddress() != null) {
                                    if (!getTriggerAddresses().contains(scene.getMetadata().getAddress())) {
                                        getTriggerAddresses().add(scene.getMetadata().getAddress());
                                    }
                                }
                            }
                        }

                        // Trigger states have to be fetched after the list is rebuilt, because
                        // fetchTriggerStates queries exactly these addresses.
                        fetchTriggerStates(getTriggerAddresses());
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs three requests in sequence: the device list, then the statuses for those addresses,
     * then the property values built from the device types. Each later step depends on fields set
     * by the step before it.
     */
    public final void loadDevices() {
        service.getDeviceList(zoneId, GHBoolEnum.No)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<GHDevice[], ObservableSource<GHGetDeviceStatusQ>>() {
                    @Override
                    public ObservableSource<GHGetDeviceStatusQ> apply(GHDevice[] ghDevice) {
                        // Replaces the devices field with a new list each time, unlike scenes,
                        // which keeps one list instance.
                        devices = new ArrayList<>(Arrays.asList(ghDevice));
                        // Must run after devices is replaced, since it reads devices to build the
                        // property queries.
                        collectDeviceProperties();// 更新deviceProperties
                        // Built in the same order as devices, so an address's index equals its
                        // adapter position.
                        deviceIds = new ArrayList<>();
                        for (GHDevice device : devices) {
                            deviceIds.add(device.getAddress());
                        }

                        // Tiles appear with their names at once, and status and values fill in as
                        // the later replies arrive.
                        deviceAdapter.setNewData(devices);
                        return service.getDeviceStatus(deviceIds);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<GHGetDeviceStatusQ, ObservableSource<GHGetDeviceRealPropertiesValQ>>() {
                    @Override
                    public ObservableSource<GHGetDeviceRealPropertiesValQ> apply(GHGetDeviceStatusQ rsp) {
                        ArrayList<String> onlineAddresses = new ArrayList<>();
                        if (rsp.getDeviceStatus() != null) {
                            for (GHDeviceStatusPkg statusPkg : rsp.getDeviceStatus()) {
                                // Statuses are stored by address in the adapter. The full redraw
                                // turns tiles online or offline before any values come back.
                                deviceAdapter.putDeviceStatus(statusPkg.getAddress(), statusPkg.getStatus());
                            }

                            deviceAdapter.notifyDataSetChanged();
                        }

                        // Uses the queries collectDeviceProperties just built for this device
                        // list.
                        return service.getRealPropertyValues(deviceProperties);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<GHGetDeviceRealPropertiesValQ>() {
                    @Override
                    public void onSubscribe(Disposable handle) {

                    }

                    @Override
                    public void onNext(GHGetDeviceRealPropertiesValQ rsp) {
                        // A reply without properties leaves the tiles as they are.
                        if (rsp.getDeviceProperty() == null) {
                            return;
                        }

                        if (!isAdded()) {
                            return;
                        }

                        // Fills the adapter maps for every property, with no change checks, and
                        // then redraws the whole grid once, unlike the polls, which redraw only
                        // changed tiles.
                        for (GHDeviceProperty property : rsp.getDeviceProperty()) {
                            applyDeviceProperty(property);
                        }

                        deviceAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Decides which property each device type is polled for. Light asks for PowerSwitch; TempLight
     * asks for PowerSwitch and Brightness; Air and FloorHeat ask for TemperatureSet; the listed
     * sensors ask for BatteryLevel. Other types, Camera among them, get no query. Example: one
     * Light plus one TempLight gives three queries.
     */
    public final void collectDeviceProperties() {
        deviceProperties = new ArrayList<>();
        for (GHDevice device : devices) {
            // A switch on a null enum throws NullPointerException, so devices with no type are
            // skipped.
            if (device.getType() == null) {
                continue;
            }

            switch (device.getType()) {
                case Light:
                    deviceProperties.add(new GHDeviceProperty(device.getAddress(), ControlType.PowerSwitch.toString(), null));
                    break;
                case TempLight:
                    deviceProperties.add(new GHDeviceProperty(device.getAddress(), ControlType.PowerSwitch.toString(), null));
                    deviceProperties.add(new GHDeviceProperty(device.getAddress(), ControlType.Brightness.toString(), null));
                    break;
                case Air:
                case FloorHeat:
                    deviceProperties.add(new GHDeviceProperty(device.getAddress(), ControlType.TemperatureSet.toString(), null));
                    break;
                case EmergencyButton:
                case DoorSensor:
                case TempHumiSensor:
                case PanelSensor:
                case SmokeSensor:
                case WaterSensor:
                case IRBodySensor:
                case FuelGasSensor:
                case NormalDISensor:
                    deviceProperties.add(new GHDeviceProperty(device.getAddress(), ControlType.BatteryLevel.toString(), null));
                    break;
            }
        }
    }

    /**
     * deviceIds stays null until the first device list arrives and is empty for a zone without
     * devices, so there is nothing to poll in either case.
     */
    @Override
    public void onStatusPoll() {
        if (deviceIds == null || deviceIds.isEmpty()) {
            return;
        }

        pollDeviceStatus();
    }

    /**
     * Refreshes the weather panel, the wired scene triggers and the device values together; each
     * step has its own early return when it has nothing to query.
     */
    @Override
    public void onIdentifierPoll() {
        loadWeather();
        fetchTriggerStates(triggerAddresses);
        pollDeviceProperties();
    }

    /**
     * Compares each returned status with the stored one and redraws only tiles whose status
     * changed.
     */
    public final void pollDeviceStatus() {
        service.getDeviceStatus(deviceIds)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GHGetDeviceStatusQ>() {
                    @Override
                    public void onSubscribe(Disposable handle) {

                    }

                    @Override
                    public void onNext(GHGetDeviceStatusQ rsp) {
                        if (!isAdded()) {
                            return;
                        }

                        if (rsp.getDeviceStatus() == null) {
                            return;
                        }

                        for (GHDeviceStatusPkg statusPkg : rsp.getDeviceStatus()) {
                            // Updates that arrive while the list is dragging or settling are
                            // dropped rather than queued. The next idle poll still catches up,
                            // because it compares against the stored map.
                            if (scrollY == RecyclerView.SCROLL_STATE_IDLE) {
                                if (deviceAdapter.getDeviceStatus(statusPkg.getAddress()) != statusPkg.getStatus()) {
                                    deviceAdapter.putDeviceStatus(statusPkg.getAddress(), statusPkg.getStatus());
                                    deviceAdapter.notifyItemChanged(deviceIds.indexOf(statusPkg.getAddress()));
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // For this specific error code, all stored statuses are cleared; convert
                        // treats a missing status as offline, so every tile then renders as
                        // offline.
                        if (throwable instanceof GHException && ((GHException) throwable).getErrorCode() == GHErrorCode.WISP_SMARTHOME_1011) {
                            deviceAdapter.clearStatuses();
                            deviceAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * devices is an empty list from initAdapters until a load fills it, so this returns early
     * before the first device list arrives.
     */
    public final void pollDeviceProperties() {
        if (devices == null || devices.isEmpty()) {
            return;
        }

        service.getRealPropertyValues(deviceProperties)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GHGetDeviceRealPropertiesValQ>() {
                    @Override
                    public void onSubscribe(Disposable handle) {

                    }

                    @Override
                    public void onNext(GHGetDeviceRealPropertiesValQ rsp) {
                        if (!isAdded()) {
                            return;
                        }
                        if (rsp.getDeviceProperty() == null) {
                            return;
                        }

                        try {
                            for (GHDeviceProperty property : rsp.getDeviceProperty()) {
                                // As in pollDeviceStatus, values are applied only while the device
                                // list is idle, and changes are compared against the stored text
                                // or state.
                                if (scrollY == RecyclerView.SCROLL_STATE_IDLE) {
                                    if (TextUtils.isEmpty(property.getIdentifier()) || TextUtils.isEmpty(property.getValue())) {
                                        continue;
                                    }

                                    if (Objects.equals(ControlType.PowerSwitch.toString(), property.getIdentifier())) {
                                        // Both sides are Boolean objects autoboxed from
                                        // primitives, the cached TRUE and FALSE, so != acts as a
                                        // value comparison. A missing entry (null) always counts
                                        // as a change.
                                        Boolean newVal = "1".equals(property.getValue());
                                        if (deviceAdapter.getSwitchState(property.getAddress()) != newVal) {
                                            deviceAdapter.putSwitchState(property.getAddress(), newVal);
                                            deviceAdapter.notifyItemChanged(deviceIds.indexOf(property.getAddress()));
                                        }
                                    } else if (Objects.equals(ControlType.TemperatureSet.toString(), property.getIdentifier())) {
                                        // The raw value gets the celsius unit string appended; for
                                        // example "26" becomes "26" followed by that unit.
                                        String newVal = property.getValue() + getString(R.string.celsius);
                                        if (!newVal.equals(deviceAdapter.getValueText(property.getAddress()))) {
                                            deviceAdapter.putValueText(property.getAddress(), newVal);
                                            deviceAdapter.notifyItemChanged(deviceIds.indexOf(property.getAddress()));
                                        }
                                    } else if (Objects.equals(ControlType.Brightness.toString(), property.getIdentifier())) {
                                        // The raw brightness is converted by toBrightnessPercent
                                        // and the percent string appended.
                                        String newVal = toBrightnessPercent(property.getValue()) + getString(R.string.percent);
                                        if (!newVal.equals(deviceAdapter.getValueText(property.getAddress()))) {
                                            deviceAdapter.putValueText(property.getAddress(), newVal);
                                            deviceAdapter.notifyItemChanged(deviceIds.indexOf(property.getAddress()));
                                        }
                                    } else if (Objects.equals(ControlType.BatteryLevel.toString(), property.getIdentifier())) {
                                        // A non-numeric battery value skips only this property;
                                        // the outer catch ends the whole loop for anything else
                                        // thrown.
                                        try {
                                            // Multiplying by 10 and dividing by 10.0f gives the
                                            // same float back, so the value is rounded to a whole
                                            // number. Example: "87.6" becomes 88 followed by the
                                            // percent string.
                                            String newVal = Math.round(Float.valueOf(property.getValue()) * 10 / 10.0f) + getString(R.string.percent);
                                            if (!newVal.equals(deviceAdapter.getValueText(property.getAddress()))) {
                                                deviceAdapter.putValueText(property.getAddress(), newVal);
                                                deviceAdapter.notifyItemChanged(deviceIds.indexOf(property.getAddress()));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Same handling as in pollDeviceStatus: this error code clears statuses so
                        // tiles show as offline.
                        if (throwable instanceof GHException && ((GHException) throwable).getErrorCode() == GHErrorCode.WISP_SMARTHOME_1011) {
                            deviceAdapter.clearStatuses();
                            deviceAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Converts a brightness on the 0–255 scale to a rounded percent and adjusts the result.
     * Unparsable input, including null, is returned as given.
     */
    public final String toBrightnessPercent(String brightness) {
        try {
            // Examples: 255 gives 1.0, then 100; 128 gives about 0.502, then 50.
            float v = Float.valueOf(brightness) / 255.0f;
            int percent = Math.round(v * 100);
            // 0 and 20 are kept as they are, values above 61 are kept, and every other value drops
            // by 1. Example: 128 rounds to 50 and becomes 49; 51 rounds to 20 and stays 20; 158
            // rounds to 62 and stays 62; 156 rounds to 61 and becomes 60.
            if (percent != 20 && percent != 0) {
                percent = percent > 61 ? percent : percent - 1;
            }
            return percent + "";
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        // Reached only when parsing failed; for example "abc" is returned unchanged and then
        // displayed with the percent string.
        return brightness;
    }

    /**
     * Writes one property into the adapter maps without redrawing; the caller calls
     * notifyDataSetChanged once after the whole batch. An empty value or identifier is ignored.
     */
    public final void applyDeviceProperty(GHDeviceProperty property) {
        if (TextUtils.isEmpty(property.getValue()) || TextUtils.isEmpty(property.getIdentifier())) {
            return;
        }

        if (Objects.equals(property.getIdentifier(), ControlType.PowerSwitch.toString())) {
            // Only "1" counts as on; any other non-empty value stores off.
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
                deviceAdapter.putValueText(property.getAddress(), Math.round(Float.valueOf(property.getValue()) * 10 / 10.0f) + getString(R.string.percent));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the main thread for each SceneChangedEvent this fragment receives. It reloads
     * scenes, which also refetches trigger states.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeSceneEvent(SceneChangedEvent event) {
        loadScenes();
    }


    /**
     * Asks for the WiredSceneTrigger value of each address, stores the answers in SceneAdapter and
     * redraws the scene strip. An empty list sends no request.
     */
    public final void fetchTriggerStates(List<String> addresses) {
        if (addresses.size() == 0) {
            return;
        }

        ArrayList<GHDeviceProperty> properties = new ArrayList<>();
        for (String address : addresses) {
            // One query per trigger address, all sharing the WiredSceneTrigger identifier.
            properties.add(new GHDeviceProperty(address, ControlType.WiredSceneTrigger.toString(), null));
        }

        // There is no subscribeOn here, so the subscription happens on the calling thread; the
        // reply is still delivered on the main thread.
        if (service != null) {
            service.getRealPropertyValues(properties)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<GHGetDeviceRealPropertiesValQ>() {
                        @Override
                        public void onSubscribe(Disposable handle) {

                        }

                        @Override
                        public void onNext(GHGetDeviceRealPropertiesValQ rsp) {
                            if (!isAdded()) {
                                return;
                            }

                            if (rsp.getDeviceProperty() != null) {
                                for (GHDeviceProperty property : rsp.getDeviceProperty()) {
                                    // Entries without an address or value are skipped, so a scene
                                    // keeps its previous highlight instead of being cleared.
                                    if (property == null || property.getAddress() == null || property.getValue() == null) {
                                        continue;
                                    }
                                    // Keyed by trigger address, so several scenes sharing one
                                    // address change together.
                                    getSceneAdapter().putSelection(property.getAddress(), property.getValue());
                                }
                            }

                            // Redraws even when the reply carries no properties.
                            getSceneAdapter().notifyDataSetChanged();
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Binds the device grid. Per-device status, switch state and value text live in maps keyed by
     * address, separate from the list data, so they survive setNewData and are read back in
     * convert.
     */
    public class DeviceAdapter extends BaseQuickAdapter<GHDevice, BaseViewHolder> {

        public DeviceSwitchListener switchListener;
        public int itemWidth;
        public int itemHeight;
        /**
         * An address with no entry renders as offline in convert.
         */
        public Map<String, GHDeviceStatus> statusMap = new HashMap<>();
        public Map<String, Boolean> switchStateMap = new HashMap<>();
        public Map<String, String> valueTextMap = new HashMap<>();
        /**
         * Chooses between animated and immediate switch updates in convert; it starts as false.
         */
        public boolean animateSwitch;

        /**
         * Each tile gets a third of the screen width minus twice the horizontal padding, at a
         * 246:146 ratio. Example: a 1280 px screen with 20 px padding gives (1280 - 40) / 3 = 413
         * px wide and 413*146/246 = 245 px high.
         */
        public DeviceAdapter(@Nullable List<GHDevice> data) {
            super(R.layout.item_house_device, data);

            //NOTE: 排布规律,按照3列计算
            this.itemWidth = (ScreenUtil.screenWidth - PageZoneFragment.this.getContext().getResources().getDimensionPixelSize(R.dimen.general_padding_twenty) * 2) / 3;
            this.itemHeight = itemWidth * 146 / 246;
        }

        public void setAnimateSwitch(boolean animateSwitch) {
            this.animateSwitch = animateSwitch;
        }

        public GHDeviceStatus getDeviceStatus(String address) {
            return statusMap.get(address);
        }

        public String getValueText(String address) {
            return valueTextMap.get(address);
        }

        public void putDeviceStatus(String address, GHDeviceStatus status) {
            statusMap.put(address, status);
        }

        public void putSwitchState(String address, boolean on) {
            switchStateMap.put(address, on);
        }

        public void putValueText(String address, String value) {
            valueTextMap.put(address, value);
        }

        public Boolean getSwitchState(String address) {
            return switchStateMap.get(address);
        }

        /**
         * Only statuses are cleared; switch states and value texts stay, so a device that comes
         * back online shows its last known values.
         */
        public void clearStatuses() {
            statusMap.clear();
        }

        /**
         * Sets the tile's size on every bind, because recycled holders can carry other layout
         * params.
         */
        @Override
        public void convert(@NonNull BaseViewHolder holder, GHDevice device) {
            //NOTE: 排布完美的计算方法
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            holder.itemView.setLayoutParams(layoutParams);

            SwitchButton switchButton = holder.getView(R.id.switch_button);
            // The tag carries the device bound right now, so the change listener reports the
            // correct device even after the holder is recycled for another position.
            switchButton.setTag(device);
            // A user toggle goes to switchListener, which sends the control request; the NoEvent
            // setters below change the state without reaching this listener.
            switchButton.setOnCheckedChangeListener((compoundButton, checked) -> {
                if (switchListener == null) {
                    return;
                }

                switchListener.onSwitchChanged((GHDevice) switchButton.getTag(), compoundButton, checked);
            });

            // Only an explicit Online status counts as online; a missing or any other status takes
            // the offline branch.
            if (getDeviceStatus(device.getAddress()) == GHDeviceStatus.Online) {
                // 在线
                if (device.getType() == null) {
                    holder.setImageResource(R.id.image_device, DeviceIconMapper.getOnIcon(device.getType()))
                            .setVisible(R.id.text_value, true)
                            .setVisible(R.id.text_offline, false)
                            .setVisible(R.id.switch_button, false);
                } else if (device.getType() == GHDeviceType.Light || device.getType() == GHDeviceType.TempLight) {
                    // Lights show the off icon and hide the value only when the stored state is
                    // explicitly FALSE; an unknown (null) state shows as on, while the switch
                    // below is set unchecked.
                    if (Boolean.FALSE.equals(getSwitchState(device.getAddress()))) {
                        holder.setImageResource(R.id.image_device, DeviceIconMapper.getOffIcon(device.getType()))
                                .setVisible(R.id.text_value, false);
                    } else {
                        holder.setImageResource(R.id.image_device, DeviceIconMapper.getOnIcon(device.getType()))
                                .setVisible(R.id.text_value, true);
                    }

                    holder.setVisible(R.id.text_offline, false)
                            .setVisible(R.id.switch_button, true)
                            .setEnabled(R.id.switch_button, true);
                    // Either variant sets the switch from the stored state without firing the
                    // change listener, so redraws never send control commands.
                    if (animateSwitch) {
                        switchButton.setCheckedNoEvent(Boolean.TRUE.equals(getSwitchState(device.getAddress())));
                    } else {
                        switchButton.setCheckedImmediatelyNoEvent(Boolean.TRUE.equals(getSwitchState(device.getAddress())));
                    }
                } else {
                    holder.setImageResource(R.id.image_device, DeviceIconMapper.getOnIcon(device.getType()))
                            .setVisible(R.id.text_value, true)
                            .setVisible(R.id.text_offline, false)
                            .setVisible(R.id.switch_button, false);
                }
            } else {
                // 不在线
                if (device.getType() == GHDeviceType.Camera) {
                    holder.setImageResource(R.id.image_device, DeviceIconMapper.getOnIcon(device.getType()))
                            .setVisible(R.id.switch_button, false)
                            .setVisible(R.id.text_value, false)
                            .setVisible(R.id.text_offline, false);
                } else {
                    holder.setImageResource(R.id.image_device, DeviceIconMapper.getOffIcon(device.getType()))
                            .setVisible(R.id.switch_button, false)
                            .setVisible(R.id.text_value, false)
                            .setVisible(R.id.text_offline, true);
                }
            }

            // The zone name is shown only on the page without a zone id, where devices from
            // several zones can appear.
            boolean showZone = TextUtils.isEmpty(getZoneId());
            holder.setVisible(R.id.text_zone, showZone);
            holder.setText(R.id.text_device, device.getName())
                    .setText(R.id.text_value, getValueText(device.getAddress()))
                    .setText(R.id.text_zone, device.getZoneName());
        }

        public void setSwitchListener(DeviceSwitchListener switchListener) {
            this.switchListener = switchListener;
        }

    }

    /**
     * Binds the scene strip and highlights scenes whose wired trigger reports "1".
     */
    public class SceneAdapter extends BaseQuickAdapter<GHScene, BaseViewHolder> {

        public int itemWidth;
        public int itemHeight;
        /**
         * Trigger values by metadata address, filled by fetchTriggerStates. Entries are
         * overwritten but never removed.
         */
        public HashMap<String, String> selectionMap = new HashMap<>();

        /**
         * Width is five twenty-fourths of the screen width minus the 27 dp margins and a 10 dp
         * gap, at a 150:86 ratio. Example: 1200 px left after the margins gives 1200*5/24 = 250 px
         * wide and 250*86/150 = 143 px high.
         */
        public SceneAdapter(@Nullable List<GHScene> data) {
            super(R.layout.item_home_scene, data);
            //NOTE: 排布完美的计算方法
            this.itemWidth = (int) (ScreenUtil.screenWidth - ScreenUtil.dp2px(PageZoneFragment.this.getContext(), 27) * 2
                    - ScreenUtil.dp2px(PageZoneFragment.this.getContext(), 10)) * 5 / 24;
            this.itemHeight = itemWidth * 86 / 150;
        }

        public void putSelection(String address, String val) {
            selectionMap.put(address, val);
        }

        /**
         * Names go through StringUtil.truncateToWidth before display.
         */
        @Override
        public void convert(BaseViewHolder holder, GHScene scene) {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            holder.itemView.setLayoutParams(layoutParams);

            String sceneName = StringUtil.Companion.truncateToWidth(scene.getName());

            if (scene.getMetadata() != null && scene.getMetadata().getAddress() != null && selectionMap.containsKey(scene.getMetadata().getAddress())) {
                // 有触发条件
                boolean selected = "1".equals(selectionMap.get(scene.getMetadata().getAddress()));
                // Selected is set explicitly in every branch, because a recycled holder would
                // otherwise keep the previous scene's highlight. A scene is selected only if its
                // address has a stored value equal to "1"; a missing metadata address, or no
                // fetched value yet, leaves it unselected.
                if (selected) {
                    holder.itemView.findViewById(R.id.scene_bg).setSelected(true);
                } else {
                    holder.itemView.findViewById(R.id.scene_bg).setSelected(false);
                }
            } else {
                holder.itemView.findViewById(R.id.scene_bg).setSelected(false);
            }

            holder.setImageResource(R.id.image_scene, DeviceIconMapper.getSceneIcon(scene.getIcon()))
                    .setText(R.id.text_scene, sceneName);
        }
    }

    /**
     * Called from DeviceAdapter's switch listener with the device taken from the button tag, the
     * button itself and its new checked state.
     */
    public interface DeviceSwitchListener {
        void onSwitchChanged(GHDevice device, CompoundButton compoundButton, boolean isCheck);
    }

    public int getScrollY() {
        return scrollY;
    }

    public DeviceAdapter getDeviceAdapter() {
        return deviceAdapter;
    }

    public ArrayList<String> getDeviceIds() {
        return deviceIds;
    }

    /**
     * Returns the live list the scene adapter displays, not a copy; loadScenes clears and refills
     * it in place.
     */
    public List<GHScene> getScenes() {
        return scenes;
    }

    public String getZoneId() {
        return zoneId;
    }

    public SceneAdapter getSceneAdapter() {
        return sceneAdapter;
    }

    /**
     * The same list instance that loadScenes rebuilds and onIdentifierPoll passes to
     * fetchTriggerStates.
     */
    public List<String> getTriggerAddresses() {
        return triggerAddresses;
    }
}
