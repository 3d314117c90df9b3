/*
 * GridLayoutManager whose layout pass catches an IndexOutOfBoundsException from the standard
 * layout, prints the stack trace and returns instead of letting it propagate.
 */
package com.telnevio.aihomepad.ui.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecycleGridLayoutManager extends GridLayoutManager {
    public RecycleGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Exceptions of other types still propagate.
        try{
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException exception) {
            exception.printStackTrace();
        }
    }
}
