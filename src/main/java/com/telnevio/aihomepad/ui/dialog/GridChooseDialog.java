/*
 * The constructor binds the given zone list to a BaseQuickAdapter in a three-column RecyclerView.
 * Each row bind compares the zone's id with the selected field to choose its background and
 * selected state. setSelected only replaces that field and rebinds every row, and a tap passes the
 * tapped zone to the listener with the caller's type before dismissing.
 */
package com.telnevio.aihomepad.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.model.GHDeviceZone;

import java.util.List;
import java.util.Objects;

import unnamed.ActionListener;
import unnamed.DialogType;

/**
 * The rooms as a grid, three a row, the current one marked (setSelected). A tap tells the listener
 * the room and closes the dialog.
 */
public class GridChooseDialog extends Dialog {

    /**
     * Null until setSelected is called, so no room is marked at first. Rooms are matched by id,
     * not identity, so an equal room from another list still counts as chosen.
     */
    private GHDeviceZone selected;
    private final BaseQuickAdapter<GHDeviceZone, BaseViewHolder> adapter;

    @SuppressWarnings("unchecked")
    public GridChooseDialog(Context context, List<GHDeviceZone> zones, ActionListener<?> listener, DialogType type) {
        super(context, R.style.AppDialog);
        setContentView(R.layout.dialog_grid_choose);
        adapter = new BaseQuickAdapter<GHDeviceZone, BaseViewHolder>(R.layout.item_grid_choose, zones) {
            @Override
            public void convert(BaseViewHolder helper, GHDeviceZone zone) {
                boolean chosen = selected != null && Objects.equals(selected.getId(), zone.getId());
                helper.setText(R.id.text_name, zone.getName())
                        .setBackgroundRes(R.id.text_name, chosen ? R.drawable.choose_item_chosen_bg : R.drawable.choose_item_bg);
                helper.getView(R.id.text_name).setSelected(chosen);
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            ((ActionListener<Object>) listener).onAction(type, adapter.getItem(position));
            dismiss();
        });
        RecyclerView recyclerView = findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter.bindToRecyclerView(recyclerView);
    }

    public void setSelected(GHDeviceZone zone) {
        selected = zone;
        adapter.notifyDataSetChanged();
    }
}
