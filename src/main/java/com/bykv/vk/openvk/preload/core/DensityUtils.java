package com.bykv.vk.openvk.preload.core;

import com.bykv.vk.openvk.preload.b.char__2;

/**
 * A pipeline stage: works on its input and hands its result on through the chain.
 */
public abstract class DensityUtils extends char__2 {

    public abstract Object execute(RemoteConfigLoader remoteConfigLoader, Object o) throws Throwable;

    protected void setParams(Object... params) {
    }
}
