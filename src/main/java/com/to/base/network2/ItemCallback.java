/*
 * Receives one task's outcome: data on success, or a message on error.
 */
package com.to.base.network2;

public interface ItemCallback<T> {

    void onItemSuccess(int index, T data);

    void onItemError(int index, String msg);
}
