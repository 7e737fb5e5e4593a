package com.bykv.vk.openvk.preload.core;

import com.bykv.vk.openvk.preload.b.volatile__2;
import com.bykv.vk.openvk.preload.core.listener.Listener;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sdk.preload.gecko.core.client.pipeline.ListenerRegistry;

/**
 * The chain of one pipeline run. Each stage gets the chain positioned after it and hands its
 * result on with complete(). The registry's listeners hear each stage start and succeed, fail on
 * its own (error) or see a later stage fail (failure).
 */
public class RemoteConfigLoader<T> extends volatile__2<T> {
    private final List<DensityUtils> stages;
    private final ListenerRegistry registry;
    private final long runId;
    private final Map<Class<?>, Object> inputs;
    private final Set<Throwable> reported;
    private final int next;

    public RemoteConfigLoader(List<DensityUtils> stages, ListenerRegistry registry, long runId) {
        this(stages, registry, runId, new HashMap<Class<?>, Object>(),
                Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<Throwable, Boolean>())), 0);
    }

    private RemoteConfigLoader(List<DensityUtils> stages, ListenerRegistry registry, long runId, Map<Class<?>, Object> inputs, Set<Throwable> reported, int next) {
        this.stages = stages;
        this.registry = registry;
        this.runId = runId;
        this.inputs = inputs;
        this.reported = reported;
        this.next = next;
    }

    /** Runs the next stage with the given input; past the last stage the input is the result. */
    public Object complete(T result) throws Exception {
        if (next >= stages.size()) {
            return result;
        }
        DensityUtils stage = stages.get(next);
        stage.setRunId(runId);
        synchronized (inputs) {
            inputs.put(stage.getClass(), result);
        }
        RemoteConfigLoader<Object> chain = new RemoteConfigLoader<>(stages, registry, runId, inputs, reported, next + 1);
        Listener listener = registry.getListener(stage.getClass());
        listener.dispatchStart(chain, stage);
        Object output;
        try {
            output = stage.execute(chain, result);
        } catch (Throwable t) {
            if (reported.add(t)) {
                listener.dispatchError(chain, stage, t);
            } else {
                listener.dispatchFailure(chain, stage, t);
            }
            if (t instanceof Exception) {
                throw (Exception) t;
            }
            if (t instanceof Error) {
                throw (Error) t;
            }
            Exception wrapped = new Exception(t);
            reported.add(wrapped);
            throw wrapped;
        }
        listener.dispatchSuccess(chain, stage);
        return output;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <I> I b(Class<?> stageClass) {
        synchronized (inputs) {
            return (I) inputs.get(stageClass);
        }
    }
}
