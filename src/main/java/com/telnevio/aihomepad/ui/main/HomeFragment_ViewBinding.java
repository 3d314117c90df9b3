/*
 * Finds HomeFragment's views by id and stores them in its fields. Clicks on the add, refresh and
 * bind-router views go to onViewClicked through debouncing listeners. unbind clears the fields and
 * the listeners, and may run only once.
 */
package com.telnevio.aihomepad.ui.main;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.widget.MyCustomViewPager;

public class HomeFragment_ViewBinding implements Unbinder {

    public HomeFragment target;

    /**
     * These references are kept only so unbind can remove the listeners; the bind-router view has
     * no field in the fragment.
     */
    public View imageAddView;
    public View imageRefreshView;
    public View bindRouterView;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {

        this.target = target;

        target.tabLayout = (TabLayout) Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = (MyCustomViewPager) Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", MyCustomViewPager.class);
        target.groupZone = (Group) Utils.findRequiredViewAsType(source, R.id.group_zone, "field 'groupZone'", Group.class);
        target.emptyView = (ConstraintLayout) Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", ConstraintLayout.class);
        target.layoutHome = (ConstraintLayout) Utils.findRequiredViewAsType(source, R.id.layout_home, "field 'layoutHome'", ConstraintLayout.class);

        // image_add is both a field and a click target, so it is found as a plain View first and
        // then cast.
        View view = Utils.findRequiredView(source, R.id.image_add, "field 'imageAdd' and method 'onViewClicked'");
        target.imageAdd = (ImageView) Utils.castView(view, R.id.image_add, "field 'imageAdd'", ImageView.class);
        imageAddView = view;
        // DebouncingOnClickListener filters rapid repeated taps before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.image_refresh, "field 'imageRefresh' and method 'onViewClicked'");
        target.imageRefresh = (ImageView) Utils.castView(view, R.id.image_refresh, "field 'imageRefresh'", ImageView.class);
        imageRefreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // 绑定路由器
        view = Utils.findRequiredView(source, R.id.btn_bind_router, "method 'onViewClicked'");
        bindRouterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {

        HomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a second unbind hits the null check and throws.
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.groupZone = null;
        target.emptyView = null;
        target.layoutHome = null;
        target.imageAdd = null;
        target.imageRefresh = null;

        // Removing the listeners drops their references to the fragment.
        imageAddView.setOnClickListener(null);
        imageAddView = null;

        imageRefreshView.setOnClickListener(null);
        imageRefreshView = null;

        bindRouterView.setOnClickListener(null);
        bindRouterView = null;
    }
}
