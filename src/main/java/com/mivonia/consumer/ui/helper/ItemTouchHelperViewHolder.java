/*
 * Declares two callbacks that a view holder receives: one when selected and one when cleared.
 */
package com.mivonia.consumer.ui.helper;

public interface ItemTouchHelperViewHolder {
    void onItemSelected();
    void onItemClear();
}
