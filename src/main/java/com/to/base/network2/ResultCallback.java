/*
 * Generic callback whose single method receives an ItemCallback typed by T.
 */
package com.to.base.network2;

public interface ResultCallback<T> {
    void onResult(ItemCallback<T> callback);
}
