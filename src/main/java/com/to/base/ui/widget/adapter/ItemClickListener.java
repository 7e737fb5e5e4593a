/*
 * Callback for a row tap, given the row position and the item at that position.
 */
package com.to.base.ui.widget.adapter;

public interface ItemClickListener<T> {
    void onItemClick(int position, T dataItem);
}
