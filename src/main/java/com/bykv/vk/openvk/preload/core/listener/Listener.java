/*
 * Base listener for loader lifecycle events: start, success, cancel, error, retry and failure.
 * Each on-method is an empty default, so subclasses override only the events they need. The final
 * dispatch methods take a raw RemoteConfigLoader and forward to the matching on-method. This lets
 * callers without a type argument invoke the generic hooks, with an unchecked conversion.
 */
package com.bykv.vk.openvk.preload.core.listener;

import com.bykv.vk.openvk.preload.core.DensityUtils;
import com.bykv.vk.openvk.preload.core.RemoteConfigLoader;

public abstract class Listener {

    /**
     * Being final, each dispatch method cannot be overridden, so callers can rely on it reaching
     * the matching on-method.
     */
    public final void dispatchStart(RemoteConfigLoader remoteConfigLoader, DensityUtils densityUtils) {
        onStart(remoteConfigLoader, densityUtils);
    }

    public final void dispatchSuccess(RemoteConfigLoader remoteConfigLoader, DensityUtils densityUtils) {
        onSuccess(remoteConfigLoader, densityUtils);
    }

    public final void dispatchCancel(RemoteConfigLoader remoteConfigLoader, DensityUtils densityUtils) {
        onCancel(remoteConfigLoader, densityUtils);
    }

    public final void dispatchError(RemoteConfigLoader remoteConfigLoader, DensityUtils densityUtils, Throwable throwable) {
        onError(remoteConfigLoader, densityUtils, throwable);
    }

    public final void dispatchRetry(RemoteConfigLoader remoteConfigLoader, DensityUtils densityUtils, Throwable throwable) {
        onRetry(remoteConfigLoader, densityUtils, throwable);
    }

    public final void dispatchFailure(RemoteConfigLoader remoteConfigLoader, DensityUtils densityUtils, Throwable throwable) {
        onFailure(remoteConfigLoader, densityUtils, throwable);
    }

    /**
     * Empty defaults make an unhandled event a silent no-op rather than an error.
     */
    public <T> void onStart(RemoteConfigLoader<T> remoteConfigLoader, DensityUtils densityUtils) {

    }

    public <T> void onCancel(RemoteConfigLoader<T> remoteConfigLoader, DensityUtils densityUtils) {

    }

    public <T> void onFailure(RemoteConfigLoader<T> remoteConfigLoader, DensityUtils densityUtils, Throwable throwable) {

    }

    public <T> void onError(RemoteConfigLoader<T> remoteConfigLoader, DensityUtils densityUtils, Throwable throwable) {

    }

    public <T> void onRetry(RemoteConfigLoader<T> remoteConfigLoader, DensityUtils densityUtils, Throwable throwable) {

    }

    public <T> void onSuccess(RemoteConfigLoader<T> remoteConfigLoader, DensityUtils densityUtils) {

    }

}
