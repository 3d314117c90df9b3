/*
 * Shows the user's apartments as a refreshable list of cards and handles taps on them. initViews
 * builds the list, the adapter and the refresh listener. Each onResume starts a refresh, which
 * calls loadApartments. Its result replaces the contents of the shared apartments list, and then
 * the adapter is notified. One child-click listener switches the current apartment, opens the zone
 * page or opens an edit page, and the last two work only for admin entries.
 * ApartmentAdapter.convert sets each card's size and text and decides which of its children are
 * clickable.
 */
package com.telnevio.aihomepad.ui.apartment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.model.GHFamilyType;
import com.telnevio.aihomelib.model.GHSaasListResult;
import com.telnevio.aihomelib.model.GHUserApartment;
import com.telnevio.aihomepad.ui.base.BasePopFragment;
import com.telnevio.aihomepad.ui.main.MainActivity;
import com.telnevio.aihomepad.util.ActivityUtil;
import com.telnevio.aihomepad.util.ScreenUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;
import unnamed.SpaceItemDecoration;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import unnamed.ModifyApartmentObserver;

/**
 * 选择公寓列表
 */
public class ApartmentFragment extends BasePopFragment {

    @BindView(R.id.recycle_apartment)
    public RecyclerView recycleApartment;

    @BindView(R.id.layout_refresh)
    public SmartRefreshLayout layoutRefresh;

    public ApartmentAdapter adapter;
    public List<GHUserApartment> apartments;

    /**
     * Gives the base pop fragment this screen's layout resource.
     */
    @Override
    public int getToolbarResId() {
        return R.layout.fragment_apartment;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTitle(R.string.my_apartment);

        setupAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh fires the refresh listener set in setupAdapter, so the list reloads each
        // time the fragment resumes.
        if (layoutRefresh != null) {
            layoutRefresh.autoRefresh();
        }
    }

    public final void loadApartments() {
        if (service == null) {
            return;
        }

        // bindToLifecycle ties the request to the fragment's lifecycle. Loading runs on an IO
        // thread and results arrive on the main thread. Only the first element of the pair, the
        // apartment array, is used.
        service.loadApartments().compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<GHUserApartment[], GHSaasListResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Pair<GHUserApartment[], GHSaasListResult> apartments) {
                        // Results that arrive after the fragment is detached are dropped instead
                        // of touching its views.
                        if (!isAdded()) {
                            return;
                        }

                        // The list is cleared and refilled in place because the adapter holds this
                        // same instance; assigning a new list would leave the adapter showing the
                        // old data.
                        ApartmentFragment.this.apartments.clear();
                        ApartmentFragment.this.apartments.addAll(Arrays.asList(apartments.getFirst()));

                        layoutRefresh.finishRefresh();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (!isAdded()) {
                            return;
                        }

                        // On failure the old items stay on screen; only the refresh spinner stops
                        // and the error message is shown.
                        layoutRefresh.finishRefresh();
                        showToast(t.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public final void setupAdapter() {
        // The list and the adapter are built only once, but the refresh listener below is set on
        // every call.
        if (adapter == null) {
            apartments = new ArrayList<>();
            adapter = new ApartmentAdapter(apartments);
            adapter.setOnItemChildClickListener((adapter, view, position) -> {
                GHUserApartment data = (GHUserApartment) adapter.getItem(position);
                if (data == null) {
                    return;
                }

                switch (view.getId()) {
                    case R.id.text_status:  // 点击【切换】按钮切换当前住户信息
                        // isDefault may be null; Objects.equals treats null like false, so only an
                        // explicit true counts as the current apartment.
                        if (Objects.equals(data.isDefault(), true)) {
                            showToastRes(R.string.current_apartment_is_here);
                            return;
                        }
                        // Inside the lambda, this is still the fragment; the observer also gets
                        // the adapter and the tapped position.
                        data.modifyApartment().subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ModifyApartmentObserver(this, adapter, position));
                        break;
                    case R.id.image_arrow:  // 点击查看该房间的区域信息
                    case R.id.text_zone_num:
                    case R.id.text_zone_num_value:
                        // Zone details open only for an admin entry that is also the current
                        // apartment. A non-admin tap does nothing, and an admin tap on another
                        // apartment asks the user to switch first.
                        if (!(data.getType() == GHFamilyType.Admin)) {
                            return;
                        }
                        if (!Objects.equals(data.isDefault(), true)) {
                            showToastRes(R.string.please_change_apartment);
                            return;
                        }
                        ((MainActivity) Objects.requireNonNull(getActivity())).getCurrentFragment()
                                .addPopFragment(new ZoneFragment(), "ApartmentFragment", true);
                        break;
                    case R.id.text_city:    // 修改房间信息
                    case R.id.img_arrow_city:
                    case R.id.text_apartment_name:
                    case R.id.img_arrow_apartment:
                        // Editing needs admin rights but, unlike the zone page, not the current
                        // apartment; the case falls through into the try block below.
                        if (!(data.getType() == GHFamilyType.Admin)) {
                            return;
                        }
                    try {
                        String apartmentName = data.getApartmentName();
                        // Only the name is URL-encoded; with utf-8, "A B" becomes "A+B". Id,
                        // province, city and area go into the route as they are.
                        apartmentName = URLEncoder.encode(apartmentName, "utf-8");  // apartmentName进行了url编码，才能传参数（反正是个坑）
                        String applyInitUrl = String.format("apartment/ModifyApartment?apartmentId=%s&apartmentName=%s&province=%s&city=%s&area=%s",
                                data.getId(), apartmentName, data.getProvince(), data.getCity(),
                                data.getArea()
                        );
                        ((MainActivity) Objects.requireNonNull(getActivity())).getCurrentFragment()
                                .addPopFragment(ActivityUtil.createFragment(applyInitUrl), "ApartmentFragment",
                                        true);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            });

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false);
            recycleApartment.setLayoutManager(linearLayoutManager);
            recycleApartment.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.general_padding_fifteen)));
            // 将RecyclerView和BaseQuickAdapter绑定起来
            adapter.bindToRecyclerView(recycleApartment);

            View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty, null);
            // 设置自定义没有数据时候的界面
            ImageView imgNoData = emptyView.findViewById(R.id.image_no_data);
            imgNoData.setImageResource(R.mipmap.ic_no_apartment);
            adapter.setEmptyView(emptyView);
        }

        // 设置刷新监听
        layoutRefresh.setOnRefreshListener(refresh -> loadApartments());
    }

    public class ApartmentAdapter extends BaseQuickAdapter<GHUserApartment, BaseViewHolder> {
        public int itemWidth;  // 每个item的宽度
        public int itemHeight; // 每个item的高度

        public ApartmentAdapter(@Nullable List<GHUserApartment> data) {
            super(R.layout.item_apartment, data);
            // Half the screen width minus twice the twenty padding, with height in a 139:355
            // ratio. Example: a screenWidth of 1920 and padding of 20 px give 960 - 40 = 920 px
            // wide and 920 * 139 / 355 = 360 px high. Multiplying before dividing leaves the
            // integer rounding to the last step.
            itemWidth = ScreenUtil.screenWidth / 2 - getResources().getDimensionPixelSize(R.dimen.general_padding_twenty) * 2;
            itemHeight = itemWidth * 139/ 355;
        }

        @Override
        public void convert(BaseViewHolder helper, GHUserApartment item) {
            // 重新调整item的宽高
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            helper.itemView.setLayoutParams(layoutParams);

            if (Objects.equals(item.isDefault(), true)) { // 设置item在当前住户下或不在当前住户下时的的样子
                helper.itemView.setBackground(getContext().getDrawable(R.drawable.apartment_item_bg_green));
                helper.setText(R.id.text_status, R.string.current)
                      .setBackgroundRes(R.id.text_status, R.drawable.text_status_current_bg);
            } else {
                helper.itemView.setBackground(getContext().getDrawable(R.drawable.apartment_item_bg_gray));
                helper.setText(R.id.text_status, R.string.change)
                      .setBackgroundRes(R.id.text_status, R.drawable.text_status_change_bg);
            }
            // 改变住户名称的位置（若名称超过一定长度则居中显示，反之左端显示）
            TextView textView = helper.getView(R.id.text_apartment_name);
            // A name measured wider than 65% of the card is selected and centered; with a 920 px
            // card the cutoff is 598 px.
            if (textView.getPaint().measureText(item.getApartmentName()) > (0.65 * itemWidth)) {
                textView.setSelected(true);
                textView.setGravity(Gravity.CENTER);
            } else {
                textView.setSelected(false);
                textView.setGravity(Gravity.START);
            }

            // 设置城市区域信息
            String sArea = item.getProvince() + ' ' + item.getCity() + item.getArea();
            // Arrows and listeners on the zone, city and name views are given only to admin
            // entries, matching the admin checks in the click listener; every entry gets the
            // text_status listener below.
            if (item.getType() == GHFamilyType.Admin) {
                helper.setVisible(R.id.img_arrow_city, true)
                      .setVisible(R.id.img_arrow_apartment, true)
                      .setVisible(R.id.image_arrow, true)
                      .addOnClickListener(R.id.text_zone_num_value)
                      .addOnClickListener(R.id.image_arrow)
                      .addOnClickListener(R.id.text_zone_num)
                      .addOnClickListener(R.id.text_city)
                      .addOnClickListener(R.id.text_apartment_name)
                      .addOnClickListener(R.id.img_arrow_apartment)
                      .addOnClickListener(R.id.img_arrow_city);
            } else {
                helper.setVisible(R.id.img_arrow_city, false)
                      .setVisible(R.id.img_arrow_apartment, false)
                      .setVisible(R.id.image_arrow, false);
            }
            helper.setText(R.id.text_apartment_name, item.getApartmentName())
                  .setText(R.id.text_text_device_sn_value, item.getGatewaySn())
                  .setText(R.id.text_zone_num_value, "" + item.getZoneNum())
                  .setText(R.id.text_city, sArea.replaceAll("null", "").trim())  // 将【地区】字段里的"null"字符串替换成空白字符
                  // 添加点击
                  .addOnClickListener(R.id.text_status);
            // Runs after the serial number has been set, so a null or blank value is replaced by
            // the "none" string resource.
            if (item.getGatewaySn() == null || item.getGatewaySn().trim().isEmpty()) {
                helper.setText(R.id.text_text_device_sn_value, R.string.none);
            }
        }
    }
}
