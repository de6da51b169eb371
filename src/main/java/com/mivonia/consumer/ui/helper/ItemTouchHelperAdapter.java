/*
 * Declares callbacks to move an item between two positions and to dismiss one.
 */
package com.mivonia.consumer.ui.helper;

public interface ItemTouchHelperAdapter {
    void onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
}
