/*
 * Receives a tapped row's position and entry before any click listener.
 */
package com.lib.common.base.adapter;

/**
 * 描述：item 选中事件监听
 */
public interface ItemSelectionListener<T> {
    void onItemSelected(int position, T data);
}
