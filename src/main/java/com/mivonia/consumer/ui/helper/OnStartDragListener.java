/*
 * Declares a single callback that receives the RecyclerView view holder to start dragging.
 */
package com.mivonia.consumer.ui.helper;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
