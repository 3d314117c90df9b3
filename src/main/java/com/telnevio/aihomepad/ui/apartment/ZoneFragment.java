/*
 * Shows the service's zones in a list and opens a rename popup for a tapped zone. initViews calls
 * setupRecyclerView, which creates the zones list and the adapter over that same list once.
 * onResume then calls loadZones, which refills the list in place with the service result and shows
 * the empty-state image when no zones came back. Tapping a row puts that zone into a Bundle under
 * ExtraKey.ZONE and pushes a ModifyZoneNameFragment through MainActivity's current fragment.
 */
package com.telnevio.aihomepad.ui.apartment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.model.GHDeviceZone;
import com.telnevio.aihomelib.model.GHSaasListResult;
import com.telnevio.aihomepad.ui.base.BasePopFragment;
import com.telnevio.aihomepad.ui.main.MainActivity;
import com.telnevio.aihomepad.util.ScreenUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import unnamed.DividerDecoration;
import unnamed.ExtraKey;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import kotlin.Pair;

public class ZoneFragment extends BasePopFragment {

    @BindView(R.id.recycle_zone)
    public RecyclerView recycleZone;
    @BindView(R.id.image_no_data)
    public ImageView imageNoData;

    /**
     * The adapter holds this same list object, so loadZones changes its contents and never
     * replaces the reference.
     */
    public List<GHDeviceZone> zones;
    public ZoneAdapter adapter;

    @Override
    public int getToolbarResId() {
        return R.layout.fragment_zone;
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Zones are fetched again on every resume, not only when the fragment is first created.
        loadZones();
    }

    public final void loadZones() {

        // Without a service nothing is requested, and the list and empty-state image keep their
        // current state.
        if (service == null)
            return;

        service.getDeviceZones()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<GHDeviceZone[], GHSaasListResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Pair<GHDeviceZone[], GHSaasListResult> result) {
                        // Clearing and refilling keeps the adapter's list object. A full
                        // notifyDataSetChanged is needed because each row's background depends on
                        // its position and on the total count.
                        zones.clear();
                        zones.addAll(Arrays.asList(result.getFirst()));
                        adapter.notifyDataSetChanged();

                        // INVISIBLE hides the image but keeps its space in the layout.
                        imageNoData.setVisibility(zones.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast(e.getMessage());
                        // On an error the previous zones stay in the list, so the image shows only
                        // if nothing had loaded before.
                        imageNoData.setVisibility(zones.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public final void setupRecyclerView() {
        // Because of this guard, the body runs at most once per fragment instance, so the listener
        // and divider are not added twice.
        if (adapter != null)
            return;

        zones = new ArrayList<>();
        adapter = new ZoneAdapter(zones);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The lambda's adapter parameter hides the field, so it is cast back to ZoneAdapter to
            // read the tapped zone.
            GHDeviceZone zone = ((ZoneAdapter) adapter).getItem(position);

            Bundle bundle = new Bundle();
            bundle.putSerializable(ExtraKey.ZONE.getKey(), zone);

            // The popup receives the tapped zone through its arguments. It is added with
            // ZoneFragment's simple name as the tag, and requireNonNull throws if the fragment has
            // no activity.
            ModifyZoneNameFragment fragment = new ModifyZoneNameFragment();
            fragment.setArguments(bundle);

            ((MainActivity) Objects.requireNonNull(getActivity())).getCurrentFragment()
                    .addPopFragment(fragment, ZoneFragment.class.getSimpleName(), true);
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleZone.setLayoutManager(layoutManager);

        // bindToRecyclerView attaches the adapter to the view, so the adapter does not need to be
        // set again.
        adapter.bindToRecyclerView(recycleZone);

        recycleZone.addItemDecoration(new DividerDecoration(getActivity(),
                0,
                ScreenUtil.dp2px(getContext(), 1.0F),
                getContext().getColor(R.color.general_divider),
                getResources().getDimensionPixelOffset(R.dimen.general_padding_twenty)));
        recycleZone.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setTitle(R.string.zone_management);

        setupRecyclerView();

        // Only the image is chosen here; loadZones decides whether it is shown.
        imageNoData.setImageResource(R.mipmap.ic_no_zone);
    }

    /**
     * Fills each row with the zone's name and picks a background by position, so the rows form one
     * rounded group.
     */
    public class ZoneAdapter extends BaseQuickAdapter<GHDeviceZone, BaseViewHolder> {
        public ZoneAdapter(List<GHDeviceZone> data) {
            super(R.layout.item_text, data);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, GHDeviceZone ghDeviceZone) {
            baseViewHolder.setText(R.id.text_content, ghDeviceZone.getName());

            // The position comes from indexOf, so if two zones compare equal, both rows get the
            // first one's index.
            int position = getData().indexOf(ghDeviceZone);

            // A single row gets the fully rounded background. With three zones, index 0 gets the
            // top corners, index 1 the plain background and index 2 the bottom corners.
            if (getData().size() == 1) {     // only item
                baseViewHolder.itemView.setBackgroundResource(R.drawable.user_item_bg_with_corners);
                return;
            }

            if (position == 0) {     // top item
                baseViewHolder.itemView.setBackgroundResource(R.drawable.user_item_bg_with_top_corners);
            } else if (position == getData().size() - 1) {    // last item
                baseViewHolder.itemView.setBackgroundResource(R.drawable.user_item_bg_with_bottom_corners);
            } else
                baseViewHolder.itemView.setBackgroundResource(R.drawable.user_item_bg);
        }
    }
}
