package com.bykv.vk.openvk.preload.b;

/**
 * The pipeline chain as the statistic listeners see it; core.RemoteConfigLoader is the chain.
 */
public abstract class volatile__2<T> {
    /** Returns the input that the stage of the given class received in this run. */
    public abstract <I> I b(Class<?> stageClass);
}
