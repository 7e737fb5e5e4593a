/*
 * Receives the tapped view together with its bound position and list entry.
 */
package com.lib.common.base.adapter;

import android.view.View;

/**
 * 描述：item 点击事件
 */
public interface OnItemClickListener<T> {
    void onItemClick(View view, int position, T data);
}
