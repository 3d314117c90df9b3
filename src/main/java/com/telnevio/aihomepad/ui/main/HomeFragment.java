/*
 * Shows the current apartment's device zones as tabs, each backed by a PageZoneFragment, with an
 * extra "all" tab first. When there is no apartment, an empty view replaces the tabs. loadZones
 * fetches the zones on an IO thread and, on completion, either builds the pager adapter or removes
 * the old page fragments and hands the new list to the existing adapter. pageFragments is a cache
 * shared with ZonePagerAdapter, which fills its slots on demand. Tab selection, hiding and
 * lifecycle callbacks keep cached pages paused except the selected one while this fragment is
 * visible.
 */
package com.telnevio.aihomepad.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.BuildConfig;
import com.telnevio.aihomelib.model.GHDeviceZone;
import com.telnevio.aihomelib.model.GHGetIrDeviceQ;
import com.telnevio.aihomelib.model.GHSaasListResult;
import com.telnevio.aihomelib.model.GHUserApartment;
import com.telnevio.aihomepad.ui.acap.AddDeviceCheckFragment;
import com.telnevio.aihomepad.ui.base.BaseFragment;
import com.telnevio.aihomepad.ui.base.BasicFragment;
import com.telnevio.aihomepad.ui.camera.AddCameraStep1Fragment;
import com.telnevio.aihomepad.ui.dialog.VerticalChooseDialog;
import com.telnevio.aihomepad.ui.main.home.AddControllerFragment;
import com.telnevio.aihomepad.ui.main.home.PageZoneFragment;
import com.telnevio.aihomepad.ui.widget.MyCustomViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BooleanEvent;
import unnamed.DialogType;
import unnamed.ExtraKey;
import kotlin.Pair;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import androidx.fragment.app.FragmentPagerAdapter;

public class HomeFragment extends BasicFragment {

    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public MyCustomViewPager viewPager;
    @BindView(R.id.group_zone)
    public Group groupZone;
    @BindView(R.id.emptyView)
    public ConstraintLayout emptyView;
    @BindView(R.id.layout_home)
    public ConstraintLayout layoutHome;
    @BindView(R.id.image_add)
    public ImageView imageAdd;
    @BindView(R.id.image_refresh)
    public ImageView imageRefresh;

    /**
     * Zone list shown by the pager; it starts empty in initViews. After a successful load, index 0
     * is a synthetic "all" zone with a null id, so the size equals the tab count.
     */
    public List<GHDeviceZone> zones;
    /**
     * Cache of page fragments indexed by tab position, sized to zones and filled lazily by
     * ZonePagerAdapter.getItem. It is null until the first load completes or fails, and slots stay
     * null for pages not yet created.
     */
    public PageZoneFragment[] pageFragments;
    /**
     * Created on the first completed or failed load; later completed loads reuse it with a new
     * zone list.
     */
    public ZonePagerAdapter pagerAdapter;
    /**
     * Position of the selected tab, used to pick which page to unpause. Only tab selection sets
     * it.
     */
    public int selectedIndex;
    /**
     * Last value passed to onHiddenChanged, so onPause and onResume leave page state alone while
     * this fragment is hidden.
     */
    public boolean hidden;
    /**
     * Both dialogs are built on first use and reused afterwards, so their listeners keep the first
     * instance's lambdas.
     */
    public VerticalChooseDialog transponderDialog;
    public VerticalChooseDialog addTypeDialog;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public int getToolbarResId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // Starts empty so the infrared zone-count check and the onError rebuild have a list before
        // any load finishes.
        zones = new ArrayList<>();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions match zone indexes because setupWithViewPager builds the tabs from
                // the adapter. Every cached page is paused first, then only the newly selected one
                // is resumed.
                selectedIndex = tab.getPosition();
                hideAllPages();
                // The slot is null if the adapter has not created that page yet.
                BaseFragment page = pageFragments[selectedIndex];
                if (page != null) {
                    page.setPaused(false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        loadZones();
    }

    @OnClick({R.id.image_add, R.id.btn_bind_router, R.id.image_refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_add:
                if (addTypeDialog == null) {
                    addTypeDialog = new VerticalChooseDialog(getActivity(), (type, data) -> {
                        DialogType dialogType = (DialogType) data;
                        switch (dialogType) {
                            case CHOOSE_ADD_SMART_DEVICE:
                                ((MainActivity)getActivity()).getCurrentFragment().addPopFragment(new AddDeviceCheckFragment(), AddDeviceCheckFragment.class.getSimpleName(), false);
                                break;
                            case CHOOSE_ADD_INFRARED:
                                // After a load, zones always holds the "all" entry, so a size of 1
                                // means there are no real zones. For example, server zones []
                                // become [all], size 1, and the toast shows. The same branch is
                                // taken before any load, while the list is empty.
                                if (zones.size() <= 1) {
                                    showToast(R.string.no_authorization_add_device);
                                } else {
                                    loadIrDevices();
                                }
                                break;
                            case CHOOSE_ADD_CAMERA:
                                ((MainActivity)getActivity()).getCurrentFragment().addPopFragment(new AddCameraStep1Fragment(), null, false);
                                break;
                            default:
                                break;
                        }

                    }, DialogType.CHOOSE_ADD_TYPE);
                }
                addTypeDialog.show();
                break;
            case R.id.btn_bind_router:
                // The router button uses this fragment's own addPopFragment, unlike the dialog
                // choices.
                addPopFragment(new AddDeviceCheckFragment(),AddDeviceCheckFragment.class.getSimpleName(),false);
                break;
            case R.id.image_refresh:
                showLoading();
                loadZones();
                break;
        }
    }

    /**
     * Fetches the infrared transponders. With none, a toast is shown. With exactly one,
     * AddControllerFragment opens directly with that transponder's address. With more, a choose
     * dialog opens. Loading is shown on subscribe and hidden on the first result or on error.
     */
    public final void loadIrDevices() {
        getService().getIrDevices().compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GHGetIrDeviceQ[]>(){

                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoading();
                    }

                    @Override
                    public void onNext(GHGetIrDeviceQ[] data) {
                        hideLoading();
                        // Copies into a mutable ArrayList, because Arrays.asList returns a
                        // fixed-size view; the list is later handed to the dialog.
                        List<GHGetIrDeviceQ> deviceQ = new ArrayList<>(Arrays.asList(data));
                        if (deviceQ.isEmpty()) {
                            showToast(R.string.transponder_not_found);
                            return;
                        }
                        if (deviceQ.size() == 1) {
                            // 仅有一个，直接进入AddControllerFragment
                            AddControllerFragment fragment = new AddControllerFragment();

                            Bundle bundle = new Bundle();
                            bundle.putString(ExtraKey.ADDRESS.getKey(), deviceQ.get(0).getAddress());
                            fragment.setArguments(bundle);
                            ((MainActivity)getActivity()).getCurrentFragment().addPopFragment(fragment, null, false);
                            return;
                        }

                        // The dialog is built once; later loads only replace its data.
                        if (transponderDialog == null) {
                            transponderDialog = new VerticalChooseDialog(getActivity(), (type, dataO) -> {
                                GHGetIrDeviceQ item = (GHGetIrDeviceQ) dataO;
                                AddControllerFragment fragment = new AddControllerFragment();

                                Bundle bundle = new Bundle();
                                bundle.putString(ExtraKey.ADDRESS.getKey(), item.getAddress());
                                fragment.setArguments(bundle);
                                ((MainActivity)getActivity()).getCurrentFragment().addPopFragment(fragment, null, false);

                            }, DialogType.CHOOSE_TRANSPONDER);
                        }
                        // The request may finish after this fragment is detached, and then no
                        // dialog is shown.
                        if (!isAdded()) return;
                        transponderDialog.show();
                        transponderDialog.setData(deviceQ);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        showToastMessage(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Returns without changes when there is no service. Without a current apartment, it shows the
     * empty view, hides the zone group and the add button, and fetches nothing. Otherwise it shows
     * the zone group and requests the zones, and the pager is updated only in onComplete or
     * onError.
     */
    public final void loadZones() {
        if (getService() == null) {
            return;
        }
        GHUserApartment apartment = getService().getCurrentApartment();
        if (apartment == null) {
            emptyView.setVisibility(View.VISIBLE);
            groupZone.setVisibility(View.GONE);
            // updatePreLayout pushes the Group's visibility to its referenced views in layoutHome
            // right away.
            groupZone.updatePreLayout(layoutHome);
            imageAdd.setVisibility(View.GONE);
            return;
        } else {
            emptyView.setVisibility(View.GONE);
            groupZone.setVisibility(View.VISIBLE);
            groupZone.updatePreLayout(layoutHome);
            // The SHOW_REFRESH build flag picks which of the add and refresh icons is visible. The
            // other becomes INVISIBLE, so it keeps its space in the layout.
            imageAdd.setVisibility(BuildConfig.SHOW_REFRESH.booleanValue() ? View.INVISIBLE : View.VISIBLE);
            imageRefresh.setVisibility(BuildConfig.SHOW_REFRESH.booleanValue() ? View.VISIBLE : View.INVISIBLE);
        }

        getService().getDeviceZones()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Pair<GHDeviceZone[], GHSaasListResult>>() {
                    @Override
                    public void onNext(Pair<GHDeviceZone[], GHSaasListResult> value) {
                        // Only records the list; for example, server zones [A, B] become [all, A,
                        // B], which gives three tabs once onComplete runs.
                        zones = new ArrayList<>(Arrays.asList(value.getFirst()));
                        // The "all" zone has a null id, which ZonePagerAdapter passes as the ID
                        // argument of its page.
                        zones.add(0, new GHDeviceZone(null, getString(R.string.all), null));
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // getChildFragmentManager throws when the fragment is not attached, so UI
                        // work stops here after a detach.
                        if (!isAdded()) {
                            return;
                        }
                        // On failure the pager is rebuilt from whatever zones already holds. That
                        // is the empty list from initViews if nothing has loaded yet.
                        pageFragments = new PageZoneFragment[zones.size()];
                        viewPager.setOffscreenPageLimit(zones.size());
                        pagerAdapter = new ZonePagerAdapter(getChildFragmentManager(), zones);
                        viewPager.setAdapter(pagerAdapter);
                        tabLayout.setupWithViewPager(viewPager);
                        hideAllPages();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // An offscreen limit equal to the zone count keeps every created page
                        // alive, so the cached fragments stay in use.
                        viewPager.setOffscreenPageLimit(zones.size());
                        if (pagerAdapter == null) {
                            // The array is sized before setAdapter because the adapter writes into
                            // it as soon as it creates pages.
                            pageFragments = new PageZoneFragment[zones.size()];
                            pagerAdapter = new ZonePagerAdapter(getChildFragmentManager(), zones);
                            viewPager.setAdapter(pagerAdapter);
                            tabLayout.setupWithViewPager(viewPager);

                        } else {
                            // Later loads remove the old pages in one transaction committed
                            // synchronously, so they are gone before the adapter is asked for
                            // pages again. The fresh array then makes getItem build new
                            // PageZoneFragments.
                            FragmentTransaction t = getChildFragmentManager().beginTransaction();
                            for (PageZoneFragment f : pageFragments) {
                                if (f != null) {
                                    t.remove(f);
                                }
                            }
                            t.commitNow();
                            pageFragments = new PageZoneFragment[zones.size()];

                            ZonePagerAdapter adapter = (ZonePagerAdapter) pagerAdapter;
                            // The adapter still holds the old list reference, because onNext
                            // assigned a new list to zones, so it must be given the new one.
                            adapter.setZones(zones);
                            // Because getItemPosition reports every page as gone, the pager drops
                            // and re-requests all pages.
                            pagerAdapter.notifyDataSetChanged();
                        }
                        // Pauses whatever pages are cached at this point; the selected page is
                        // resumed again by tab selection, onResume or being shown.
                        hideAllPages();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });


    }

    /**
     * Only a true BooleanEvent reloads the zones; false is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeApartmentEvent(BooleanEvent event) {
        if (event.getValue()) {
            loadZones();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Nothing to do before the pager exists or when it has no pages.
        if (pageFragments == null || pageFragments.length == 0) {
            return;
        }
        if (!hidden) {
            BaseFragment page = pageFragments[selectedIndex];
            if (page != null) {
                page.setPaused(false);
            }
        } else {
            // Hiding pauses all pages; showing resumes only the selected one.
            hideAllPages();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // When hidden, onHiddenChanged has already paused the pages.
        if (!hidden) {
            hideAllPages();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause: a visible fragment resumes only its selected page.
        if (pageFragments == null || pageFragments.length == 0) {
            return;
        }
        if (!hidden) {
            BaseFragment page = pageFragments[selectedIndex];
            if (page != null) {
                page.setPaused(false);
            }
        }
    }

    public final void hideAllPages() {
        // Does nothing until a load has set pageFragments.
        if (pageFragments == null) {
            return;
        }
        for (BaseFragment fragment : pageFragments) {
            if (fragment != null) {
                fragment.setPaused(true);
            }
        }
    }

    /**
     * Creates one PageZoneFragment per zone, with the zone id as argument, and caches it in the
     * outer pageFragments array. Page titles come from the zone names.
     */
    public class ZonePagerAdapter extends FragmentPagerAdapter {

        public List<GHDeviceZone> zones;

        public ZonePagerAdapter(FragmentManager fm, List<GHDeviceZone> zones) {
            super(fm);
            this.zones = zones;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the cached instance when there is one; the bounds check covers positions
            // beyond the current array.
            if (position >= 0 && position < pageFragments.length
                    && pageFragments[position] != null) {
                return pageFragments[position];
            }
            Bundle bundle = new Bundle();
            // For example, position 0 gets the "all" zone's null id.
            bundle.putString(ExtraKey.ID.getKey(), zones.get(position).getId());
            PageZoneFragment fragment = new PageZoneFragment();
            fragment.setArguments(bundle);
            // Storing the page lets hideAllPages and tab selection reach it.
            pageFragments[position] = fragment;
            return fragment;
        }

        // -2: item position is none, so every page is recreated on refresh
        @Override
        public int getItemPosition(Object object) {
            return -2;
        }

        @Override
        public int getCount() {
            // The count follows the list held here, which changes only through the constructor or
            // setZones.
            return zones.size();
        }

        @Override
        public String getPageTitle(int position) {
            return zones.get(position).getName();
        }

        public void setZones(List<GHDeviceZone> zones) {
            this.zones = zones;
        }
    }
}
