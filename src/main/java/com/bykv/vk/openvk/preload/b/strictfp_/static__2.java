package com.bykv.vk.openvk.preload.b.strictfp_;

import com.bykv.vk.openvk.preload.b.char__2;
import com.bykv.vk.openvk.preload.b.volatile__2;
import com.bykv.vk.openvk.preload.core.DensityUtils;
import com.bykv.vk.openvk.preload.core.RemoteConfigLoader;
import com.bykv.vk.openvk.preload.core.listener.Listener;

/**
 * The pipeline listener under the names the statistic listeners use; each hook is reached
 * through the matching Listener event.
 */
public abstract class static__2 extends Listener {

    @Override
    public <T> void onStart(RemoteConfigLoader<T> remoteConfigLoader, DensityUtils densityUtils) {
        volatile__5(remoteConfigLoader, densityUtils);
    }

    /** The chain tells success once, when the stage hands its result on; both success hooks hear it. */
    @Override
    public <T> void onSuccess(RemoteConfigLoader<T> remoteConfigLoader, DensityUtils densityUtils) {
        strictfp__4(remoteConfigLoader, densityUtils);
        static__5(remoteConfigLoader, densityUtils);
    }

    @Override
    public <T> void onError(RemoteConfigLoader<T> remoteConfigLoader, DensityUtils densityUtils, Throwable throwable) {
        static__6(remoteConfigLoader, densityUtils, throwable);
    }

    @Override
    public <T> void onFailure(RemoteConfigLoader<T> remoteConfigLoader, DensityUtils densityUtils, Throwable throwable) {
        strictfp__5(remoteConfigLoader, densityUtils, throwable);
    }

    public <T> void volatile__5(volatile__2<T> loader, char__2 context) {
    }

    public <T> void strictfp__4(volatile__2<T> loader, char__2 context) {
    }

    public <T> void static__5(volatile__2<T> loader, char__2 context) {
    }

    public <T> void static__6(volatile__2<T> loader, char__2 context, Throwable throwable) {
    }

    public <T> void strictfp__5(volatile__2<T> loader, char__2 context, Throwable throwable) {
    }
}
