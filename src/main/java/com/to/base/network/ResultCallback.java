/*
 * Result hook for a request. On each doPost or get run, HttpClient calls exactly one of these
 * methods, on the main thread.
 */
package com.to.base.network;

public interface ResultCallback<T> {
    void onSuccess(T result);
    void onFailure(String message);
}
