/*
 * Adapts ItemTouchHelper gestures to an ItemTouchHelperAdapter: an up or down drag reports the
 * source and target positions to onItemMove, and a swipe either way reports the row's position to
 * onItemDismiss. The adapter alone decides what a swipe does.
 */
package com.mivonia.consumer.ui.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Passes drags (up/down) and swipes (start/end) of a list row to its ItemTouchHelperAdapter.
 * Drags are started by the adapters themselves (OnStartDragListener), not by a long press.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Always true, so the helper treats each move as accepted whatever the adapter does with
        // it.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The row stays swiped away until the adapter rebinds or removes it.
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
