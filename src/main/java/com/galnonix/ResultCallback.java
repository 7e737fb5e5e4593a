/*
 * Callback for asynchronous results, receiving flags with the value on success, or a code and
 * message on failure.
 */
package com.galnonix;

public interface ResultCallback<T> {
    void onSuccess(int flags, T obj);

    void onFailure(int code, String message);
}
