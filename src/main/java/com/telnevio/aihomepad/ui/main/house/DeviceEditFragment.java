/*
 * Lets the user pick which devices go in a top grid of at most 8, by moving devices between that
 * grid and a list of zone rows below it. initViews builds both adapters and must run before
 * loadZones, because the asynchronous result of loadZones appends to the zoneGroups list and
 * refreshes the adapter that initViews creates. Tapping a device in the top grid moves it back
 * into its zone's group. Tapping a device in a zone row moves it up, unless the top grid already
 * holds 8. The save action sends the top grid's list, in the order the user dragged it into, to
 * the service.
 */
package com.telnevio.aihomepad.ui.main.house;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.model.GHDevice;
import com.telnevio.aihomelib.model.GHDeviceZone;
import com.telnevio.aihomelib.model.GHSaasListResult;
import com.telnevio.aihomepad.ui.base.BasePopFragment;
import com.telnevio.aihomepad.util.ScreenUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

import unnamed.DeviceIconMapper;
import unnamed.ListChangedEvent;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import kotlin.Pair;

/**
 * The two click listeners move a device object between myDevices and a group's devices list rather
 * than copying it.
 */
public class DeviceEditFragment extends BasePopFragment {

    @BindView(R.id.recycle_my_device)
    public RecyclerView recycleMyDevice;
    @BindView(R.id.recycle_all_device)
    public RecyclerView recycleAllDevice;
    /**
     * Backs the top grid. It is built in initViews from the first half of
     * service.getDevicesPage(8) and handed to myDeviceAdapter.
     */
    public List<GHDevice> myDevices;
    /**
     * Holds one entry per zone, with the no-zone placeholder at index 0, in the order loadZones
     * adds them. Row positions in allZoneAdapter are indexes into this list, and the top grid's
     * click listener relies on that.
     */
    public List<ZoneGroup> zoneGroups;
    public MyDeviceAdapter myDeviceAdapter;

    public ZoneAdapter allZoneAdapter;

    @Override
    public int getToolbarResId() {
        return R.layout.fragment_device_edit;
    }

    /**
     * Does nothing without a service. Otherwise it sends the top grid's current list on an IO
     * thread and shows progress until the call errors or completes.
     */
    @Override
    public void onActionClicked() {
        if (service == null) {
            return;
        }
        // The cast expects the adapter's data to be an ArrayList, as the list built in initViews
        // is.
        service.removeDevices((ArrayList<GHDevice>) myDeviceAdapter.getData())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Unit>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        showProgress();
                    }

                    // Unit carries no data, so success is handled only in onComplete.
                    @Override
                    public void onNext(Unit unit) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideProgress();
                        showToast(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                        showToastRes(R.string.save_successfully);
                        // A sticky post keeps this event in EventBus, so a subscriber that
                        // registers after the save still receives it.
                        EventBus.getDefault().postSticky(new ListChangedEvent(0));
                    }
                });
    }

    /**
     * initViews must come first, since loadZones writes into the zoneGroups list and
     * allZoneAdapter that it creates.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTitle(R.string.edit_my_device);
        setSaveVisibility(true);
        initViews();
        loadZones();
    }

    /**
     * Fetches the zones and sorts the devices that are not in the top grid into per-zone groups.
     * It returns early without a service, leaving the zone list empty. Groups are appended to
     * zoneGroups and never cleared.
     */
    public final void loadZones() {
        if (service == null) {
            return;
        }
        service.getDeviceZones()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<GHDeviceZone[], GHSaasListResult>>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Pair<GHDeviceZone[], GHSaasListResult> result) {
                        List<GHDeviceZone> zones = new ArrayList<>(Arrays.asList(result.getFirst()));
                        // Placeholder zone collecting devices without a zone
                        zones.add(0, new GHDeviceZone(null, "", ""));
                        // The pool to group is the getSecond() half of the same page whose getFirst() half fills
                        // the top grid in initViews.
                        List<GHDevice> allDevices = new ArrayList<>(Arrays.asList(service.getDevicesPage(8).getSecond()));
                        // Each device goes to the first zone that matches it. For example, zones
                        // [A, B] and devices d1 in A, d2 with no zone and d3 in C give placeholder
                        // [d2], A [d1] and B [], and d3 lands in no group.
                        for (GHDeviceZone zone : zones) {
                            List<GHDevice> devices = new ArrayList<>();
                            for (GHDevice device : allDevices) {
                                // A null zone id on both sides counts as a match, which is how
                                // zone-less devices reach the placeholder. Otherwise the ids must
                                // be equal strings.
                                if (zone.getId() == null && device.getZoneId() == null ||
                                        (zone.getId() != null && zone.getId().equals(device.getZoneId()))) {
                                    devices.add(device);
                                }
                            }
                            zoneGroups.add(new ZoneGroup(zone.getId(), zone.getName(), devices));
                        }
                        // A full refresh is used because every row was added at once.
                        allZoneAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showToast(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The null checks make repeated calls keep the existing adapters and lists instead of
     * rebuilding them.
     */
    public final void initViews() {
        if (myDeviceAdapter == null) {
            myDevices = new ArrayList<>(Arrays.asList(service.getDevicesPage(8).getFirst()));
            myDeviceAdapter = new MyDeviceAdapter(myDevices);
            // Moves the tapped device back down: it finds the group whose zone id matches the
            // device's (null matching null), appends the device there, and counts the group's
            // index in position2 along the way.
            myDeviceAdapter.setOnItemClickListener((adapter, view, position) -> {
                GHDevice device = (GHDevice) adapter.getData().get(position);
                int position2 = 0;
                for (ZoneGroup group : zoneGroups) {
                    if (group.getZoneId() == null && device.getZoneId() == null ||
                            (device.getZoneId() != null && device.getZoneId().equals(group.getZoneId()))) {
                        zoneGroups.get(position2).getDevices().add(device);
                        break;
                    }
                    position2++;
                }
                // The target row is refreshed so it rebinds and shows the added device, even if it
                // was previously collapsed as empty. Only then is the device removed from the top
                // grid.
                allZoneAdapter.notifyItemChanged(position2);
                adapter.remove(position);
            });
            // Four columns, matching the divisor used for the item size in MyDeviceAdapter.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4, LinearLayoutManager.VERTICAL, false);
            recycleMyDevice.setLayoutManager(layoutManager);
            // Drag support reorders the top grid's data, and that order is what onActionClicked
            // saves.
            ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(myDeviceAdapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
            itemTouchHelper.attachToRecyclerView(recycleMyDevice);
            myDeviceAdapter.enableDragItem(itemTouchHelper);
            myDeviceAdapter.bindToRecyclerView(recycleMyDevice);
            // The empty view is shown when every device has been moved out of the top grid.
            View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_my, null);
            ((TextView) emptyView.findViewById(R.id.text_empty)).setText(R.string.no_my_device);
            myDeviceAdapter.setEmptyView(emptyView);
        }

        // The zone list starts empty here and is filled later by loadZones.
        if (allZoneAdapter == null) {
            zoneGroups = new ArrayList<>();
            allZoneAdapter = new ZoneAdapter(zoneGroups);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recycleAllDevice.setLayoutManager(layoutManager);
            allZoneAdapter.bindToRecyclerView(recycleAllDevice);
        }
    }

    /**
     * Shows one row per zone group: a title and a nested grid of that group's devices.
     */
    public class ZoneAdapter extends BaseQuickAdapter<ZoneGroup, BaseViewHolder> {

        public ZoneAdapter(List<ZoneGroup> data) {
            super(R.layout.item_zone_recycle, data);
        }

        @Override
        public void convert(BaseViewHolder helper, ZoneGroup item) {
            // A group with no devices is collapsed to zero size and set GONE, so it takes no space
            // in the list.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            layoutParams.height = item.getDevices().isEmpty() ? 0 : RecyclerView.LayoutParams.WRAP_CONTENT;
            layoutParams.width = item.getDevices().isEmpty() ? 0 : RecyclerView.LayoutParams.WRAP_CONTENT;
            helper.itemView.setLayoutParams(layoutParams);
            helper.itemView.setVisibility(item.getDevices().isEmpty() ? View.GONE : View.VISIBLE);
            helper.setText(R.id.text_zone, item.getZoneName());
            RecyclerView recyclerView = helper.getView(R.id.recycle_zone);
            // A fresh nested adapter is built on every bind, over the group's own list, so
            // removing an item through it also removes it from the ZoneGroup.
            MyDeviceAdapter adapter = new MyDeviceAdapter(item.getDevices());
            adapter.setEditMode(true);
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                // The top grid is capped at 8. When it is full, or has not been built yet, the tap
                // only shows a toast.
                if (myDeviceAdapter == null ||
                        (myDeviceAdapter.getData().size() >= 8)) {
                    showToastRes(R.string.my_device_reach_the_upper_limit);
                } else {
                    myDeviceAdapter.addData((GHDevice) adapter1.getData().get(position));
                    adapter1.remove(position);
                    // Rebinds every zone row, so a group emptied by this move collapses.
                    notifyDataSetChanged();
                }
            });
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Draws devices as square cells. The same adapter serves both the top grid and the nested zone
     * grids, and editMode tells them apart.
     */
    public class MyDeviceAdapter extends BaseItemDraggableAdapter<GHDevice, BaseViewHolder> {

        public int itemWidth;
        public int itemHeight;
        /**
         * True only for the nested zone grids, where the cell shows an add icon and hides the zone
         * name.
         */
        public boolean editMode;

        public MyDeviceAdapter(List<GHDevice> data) {
            super(R.layout.item_edit_device, data);
            // Width and height are both a quarter of half the screen minus two paddings, using
            // integer division. For example, a screenWidth of 1280 with paddings resolving to 20
            // and 10 px gives (640 - 20 - 10) / 4 = 152 px.
            itemHeight = itemWidth = (ScreenUtil.screenWidth / 2 -
                    DeviceEditFragment.this.getContext().getResources().getDimensionPixelSize(R.dimen.general_padding_twenty) -
                    DeviceEditFragment.this.getContext().getResources().getDimensionPixelSize(R.dimen.general_padding_ten)) / 4;
        }

        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
        }

        @Override
        public void convert(BaseViewHolder helper, GHDevice item) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            helper.itemView.setLayoutParams(layoutParams);

            helper.setText(R.id.text_device, item.getName())
                    .setText(R.id.text_zone, item.getZoneName())
                    .setImageResource(R.id.image_device, DeviceIconMapper.getOnIcon(item.getType()));

            // setGone(id, false) hides the zone label, since a zone row already names its zone.
            if (editMode) {
                helper.setImageResource(R.id.image_edit, R.mipmap.ic_edit_add)
                        .setGone(R.id.text_zone, false);
            }
        }
    }

    /**
     * Holds one zone's id (null for the placeholder), its display name, and the mutable devices
     * list shared with that row's nested adapter.
     */
    public class ZoneGroup {

        public List<GHDevice> devices;

        public String zoneId;

        public String zoneName;

        public ZoneGroup(String zoneId, String zoneName, List<GHDevice> devices) {
            this.zoneId = zoneId;
            this.zoneName = zoneName;
            this.devices = devices;
        }

        public List<GHDevice> getDevices() {
            return devices;
        }

        public String getZoneId() {
            return zoneId;
        }

        public String getZoneName() {
            return zoneName;
        }
    }

}
