/*
 * Connects SearchFragment's view fields to the views with matching ids under the given root view,
 * and routes taps on the search button to onViewClicked. The constructor must run before the
 * fragment uses those fields, and unbind reverses every assignment. The target reference doubles
 * as the bound flag, so unbind works exactly once.
 */
package com.telnevio.aihomepad.ui.acap;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.base.BasePopFragment_ViewBinding;

public class SearchFragment_ViewBinding extends BasePopFragment_ViewBinding {
    private SearchFragment target;

    private View viewBtnSearch;

    public SearchFragment_ViewBinding(final SearchFragment target, View source) {
        // The parent binding sets up the fields declared in BasePopFragment before this class
        // fills its own.
        super(target, source);

        this.target = target;

        // Each lookup throws an exception naming the field if the view is absent or not of the
        // stated type, so a layout missing any of these ids cannot be bound.
        target.imageWave1 = Utils.findRequiredViewAsType(source, R.id.image_wave1, "field 'imageWave1'", ImageView.class);
        target.imageWave2 = Utils.findRequiredViewAsType(source, R.id.image_wave2, "field 'imageWave2'", ImageView.class);
        target.imageDot1 = Utils.findRequiredViewAsType(source, R.id.image_dot1, "field 'imageDot1'", ImageView.class);
        target.imageDot2 = Utils.findRequiredViewAsType(source, R.id.image_dot2, "field 'imageDot2'", ImageView.class);
        target.imageDot3 = Utils.findRequiredViewAsType(source, R.id.image_dot3, "field 'imageDot3'", ImageView.class);
        target.imageDot4 = Utils.findRequiredViewAsType(source, R.id.image_dot4, "field 'imageDot4'", ImageView.class);
        target.imageDot5 = Utils.findRequiredViewAsType(source, R.id.image_dot5, "field 'imageDot5'", ImageView.class);
        target.groupNoDevice = Utils.findRequiredViewAsType(source, R.id.group_no_device, "field 'groupNoDevice'", Group.class);
        target.groupSearching = Utils.findRequiredViewAsType(source, R.id.group_searching, "field 'groupSearching'", Group.class);
        target.groupFoundAi = Utils.findRequiredViewAsType(source, R.id.group_found_ai, "field 'groupFoundAi'", Group.class);
        target.recycleRouter = Utils.findRequiredViewAsType(source, R.id.recycle_router, "field 'recycleRouter'", RecyclerView.class);
        target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layoutSearch'", ConstraintLayout.class);

        // The button is kept in a field only so unbind can detach its listener later.
        viewBtnSearch = Utils.findRequiredView(source, R.id.btn_search, "method 'onViewClicked'");
        // The debouncing listener drops taps that follow too quickly on one another, so a rapid
        // double tap starts one search rather than two.
        viewBtnSearch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SearchFragment target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so the binding stops referring to the fragment.
        this.target = null;

        target.imageWave1 = null;
        target.imageWave2 = null;
        target.imageDot1 = null;
        target.imageDot2 = null;
        target.imageDot3 = null;
        target.imageDot4 = null;
        target.imageDot5 = null;
        target.groupNoDevice = null;
        target.groupSearching = null;
        target.groupFoundAi = null;
        target.recycleRouter = null;
        target.layoutSearch = null;

        // Removing the listener drops the fragment reference held by the click callback.
        viewBtnSearch.setOnClickListener(null);
        viewBtnSearch = null;

        // The parent's fields are cleared last, the reverse of the constructor's order.
        super.unbind();
    }
}
