// Stand-in for a stage of the Gecko resource pipeline (Pangle SDK, not served): the stage's own
// work is not in the app, so it hands its input on; its class keys the download_stats listeners.
package com.bykv.vk.openvk.preload.geckox.channel;

import com.bykv.vk.openvk.preload.core.DensityUtils;
import com.bykv.vk.openvk.preload.core.RemoteConfigLoader;

public class default__2 extends DensityUtils {
    @Override
    public Object execute(RemoteConfigLoader remoteConfigLoader, Object o) throws Throwable {
        return remoteConfigLoader.complete(o);
    }
}
