/*
 * Receives the combined list of results, or an error code and message.
 */
package com.to.base.network2;

import java.util.List;

public interface ListCallback<T> {

    void onSuccess(List<T> data);

    void onError(int code, String msg);
}
