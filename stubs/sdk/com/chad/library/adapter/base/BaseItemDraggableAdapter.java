/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served here: see
 * BaseQuickAdapter. An adapter whose items can be dragged into a new order, through the
 * ItemTouchHelper (with an ItemDragAndSwipeCallback) that the caller attaches to the list; the
 * moves reorder the adapter's own list.
 */
package com.chad.library.adapter.base;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private boolean itemDraggable;

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /** Items are then dragged after a long press. */
    public void enableDragItem(ItemTouchHelper itemTouchHelper) {
        itemDraggable = itemTouchHelper != null;
    }

    public boolean isItemDraggable() {
        return itemDraggable;
    }

    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(getData(), i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(getData(), i, i - 1);
            }
        }
        notifyItemMoved(from, to);
    }
}
