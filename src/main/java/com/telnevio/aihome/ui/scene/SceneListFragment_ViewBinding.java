/*
 * The constructor finds each view in the source view by its id and stores it on the fragment's
 * fields. Clicks on both add views go through a debouncing listener to the fragment's
 * onClickListener. The binding also keeps its own references to the two clickable views, so unbind
 * can remove their listeners after it has nulled the fragment's fields. Cleanup ends by handing
 * off to the base binding.
 */
package com.telnevio.aihome.ui.scene;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BasePopFragment_ViewBinding;

/**
 * Written by hand in the shape ButterKnife generates (SceneListFragment is Kotlin, which the
 * annotation processor does not reach): binds the scene list, the refresh layout, the empty view and
 * the two add buttons, which both go to onClickListener.
 */
public class SceneListFragment_ViewBinding extends BasePopFragment_ViewBinding {
    /**
     * Cleared first by unbind; a second unbind then finds null and throws instead of clearing
     * twice.
     */
    public SceneListFragment target;

    /**
     * These are kept apart from target.mAddBtn and target.mAddBtn1 because unbind nulls those
     * fields before it removes the listeners.
     */
    public View addView;
    public View addView1;

    public SceneListFragment_ViewBinding(final SceneListFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
        View view;
        // findRequiredView throws if the layout has no view with this id. The description string
        // names the field and the method for that error message.
        view = Utils.findRequiredView(source, R.id.layout_new_scene, "field 'mAddBtn' and method 'onClickListener'");
        target.mAddBtn = view;
        addView = view;
        // A debouncing listener drops a click that closely follows another, so a quick double tap
        // does not run onClickListener twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        // This view shares the same onClickListener, so the fragment must tell the two buttons
        // apart by the view it is given.
        view = Utils.findRequiredView(source, R.id.btn_new_scene_bak, "field 'mAddBtn1' and method 'onClickListener'");
        target.mAddBtn1 = view;
        addView1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", SmartRefreshLayout.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.layout_empty, "field 'mEmptyView'");
    }

    @Override
    public void unbind() {
        SceneListFragment target = this.target;
        // Guards against unbind being called twice on the same binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mAddBtn = null;
        target.mAddBtn1 = null;
        target.layoutRefresh = null;
        target.mEmptyView = null;

        // Detaching the listeners stops the anonymous classes from holding the fragment after
        // unbind.
        addView.setOnClickListener(null);
        addView = null;
        addView1.setOnClickListener(null);
        addView1 = null;

        // The base binding is cleared last, after this class has released its own fields.
        super.unbind();
    }
}
