/*
 * Lets the user move a device to another zone. initData builds the starting selection from the
 * device in the arguments, initViews sets up a three-column grid and then fetches the zone list,
 * and the toolbar action saves the chosen zone on the device. The grid adapter reads the
 * fragment's selectedZone to decide which cell to highlight, so a tap only updates that field and
 * redraws the grid. Saving writes the new zone into the device before the request and puts the old
 * one back if the request fails; on success it posts a sticky EditEvent and calls
 * notifyTopFragment.
 */
package com.telnevio.aihomepad.ui.camera;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.model.GHDevice;
import com.telnevio.aihomelib.model.GHDeviceZone;
import com.telnevio.aihomelib.model.GHSaasListResult;
import com.telnevio.aihomepad.event.EditEvent;
import com.telnevio.aihomepad.ui.base.BasePopFragment;
import com.telnevio.aihomepad.util.ScreenUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

import unnamed.GridSpacingDecoration;
import io.reactivex.disposables.Disposable;
import unnamed.ExtraKey;
import io.reactivex.Observer;
import kotlin.Pair;

public class CameraEditZoneFragment extends BasePopFragment {
    @BindView(R.id.recycle_zone)
    public RecyclerView recycleZone;

    /**
     * Created in setupRecycler and given the zone list by loadZones once the zone request
     * completes.
     */
    public ChooseAdapter adapter;

    public GHDevice device;
    /**
     * Zone currently highlighted. It starts as the device's own zone, is replaced by whichever
     * grid item is tapped, and is matched against items by id only.
     */
    public GHDeviceZone selectedZone;
    /**
     * Zone list from the last successful load; null until the first onNext.
     */
    public List<GHDeviceZone> zones;

    @Override
    public int getToolbarResId() {
        return R.layout.fragment_camera_edit_zone;
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without arguments or a device there is nothing to edit, so the method calls
        // notifyTopFragment and returns with selectedZone still unset.
        Bundle bundle = getArguments();
        if (bundle == null) {
            notifyTopFragment();
            return;
        }

        device = (GHDevice) bundle.getSerializable(ExtraKey.DEVICE.getKey());
        if (device == null) {
            notifyTopFragment();
            return;
        }
        // A new object holding only the device's current id and name, so the matching grid cell is
        // drawn as chosen before the user taps anything.
        selectedZone = new GHDeviceZone();
        selectedZone.setId(device.getZoneId());
        selectedZone.setName(device.getZoneName());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setSubtitle(R.string.save);
        setTitle(R.string.modify_device_zone);
        setContainerBackground(R.color.general_app_bg);

        // The adapter has to exist before loadZones runs, because its onComplete passes the result
        // to it.
        setupRecycler();
        loadZones();
    }

    @Override
    public void onActionClicked() {
        super.onActionClicked();

        // The device object is changed before the request is sent; the previous zone is restored
        // if the request then fails.
        final GHDeviceZone previousZone = new GHDeviceZone();
        previousZone.setId(device.getZoneId());
        previousZone.setName(device.getZoneName());
        device.setZoneId(selectedZone.getId());
        device.setZoneName(selectedZone.getName());
        // changeDeviceInfo runs on the io scheduler and reports on the main thread, so the
        // progress, toast and event calls below run on the UI thread.
        device.changeDeviceInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Unit>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        showProgress();
                    }
                    @Override
                    public void onNext(Unit result) {
                    }
                    @Override
                    public void onError(Throwable e) {
                        device.setZoneId(previousZone.getId());
                        device.setZoneName(previousZone.getName());
                        hideProgress();
                        showToast(e.getMessage());
                    }
                    @Override
                    public void onComplete() {
                        hideProgress();
                        showToastRes(R.string.modify_successfully);
                        // Posted as sticky, so EventBus keeps the event and a subscriber that
                        // registers later still receives the device name, zone id and zone name.
                        EventBus.getDefault().postSticky(new EditEvent(device.getName(), device.getZoneId(), device.getZoneName()));
                        notifyTopFragment();
                    }
                });
    }

    public final void loadZones() {
        service.getDeviceZones().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<GHDeviceZone[], GHSaasListResult>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        showProgress();
                    }
                    @Override
                    public void onNext(Pair<GHDeviceZone[], GHSaasListResult> result) {
                        hideProgress();
                        // Copies the first element of the pair into a mutable list; the second
                        // element is not read here.
                        zones = new ArrayList<>(Arrays.asList(result.getFirst()));
                    }
                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        showToast(e.getMessage());
                    }
                    @Override
                    public void onComplete() {
                        // The grid is refreshed only on completion, after onNext has stored the
                        // list.
                        adapter.setNewData(zones);
                    }
                });
    }

    public final void setupRecycler() {
        adapter = new ChooseAdapter(zones);
        // The listener only stores the tapped zone. notifyDataSetChanged then redraws every cell,
        // which clears the earlier highlight and lets convert draw the new one.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            selectedZone = this.adapter.getItem(position);
            this.adapter.notifyDataSetChanged();
        });

        // Three vertical columns; the decoration is given 20 dp and 0 dp spacings for the same
        // three spans.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false);
        recycleZone.setLayoutManager(gridLayoutManager);
        recycleZone.addItemDecoration(new GridSpacingDecoration(ScreenUtil.dp2px(getActivity(), 20), ScreenUtil.dp2px(getActivity(), 0), 3));
        adapter.bindToRecyclerView(recycleZone);
    }

    public class ChooseAdapter extends BaseQuickAdapter<GHDeviceZone, BaseViewHolder> {

        // three columns across half of the screen width
        public int itemWidth;
        public ChooseAdapter(List<GHDeviceZone> data) {
            super(R.layout.item_grid_choose, data);
            // Example: on a screen 1920 px wide where 76 dp is 152 px, this gives (960 - 152) / 3
            // = 269 px, with the remainder dropped by integer division.
            itemWidth = (ScreenUtil.screenWidth / 2 - ScreenUtil.dp2px(getActivity(), 76)) / 3;
        }

        @Override
        public void convert(BaseViewHolder helper, GHDeviceZone item) {
            // Every bound cell gets the same fixed width, which replaces the width set in
            // item_grid_choose.
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            params.width = itemWidth;
            helper.itemView.setLayoutParams(params);

            TextView textName = helper.getView(R.id.text_name);
            textName.setText(item.getName());

            // Ids are compared with Objects.equals, so two null ids count as a match. The chosen
            // cell gets white text and the chosen background; every other cell gets the normal
            // colour state list and background.
            if (Objects.equals(selectedZone.getId(), item.getId())) {
                textName.setTextColor(getActivity().getColor(R.color.white));
                textName.setBackgroundResource(R.drawable.choose_item_chosen_bg);
            } else {
                textName.setTextColor(getActivity().getColorStateList(R.color.choose_item_text1));
                textName.setBackgroundResource(R.drawable.choose_item_bg);
            }
        }
    }
}
