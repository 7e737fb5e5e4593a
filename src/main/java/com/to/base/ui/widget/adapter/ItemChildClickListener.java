/*
 * Callback for a tap, given the clicked view, its row position and that row's item.
 */
package com.to.base.ui.widget.adapter;

import android.view.View;

public interface ItemChildClickListener<T> {
    void onItemChildClick(View v, int position, T dataItem);
}
