package com.bykv.vk.openvk.preload.core;

import com.bykv.vk.openvk.preload.b.volatile__2;
import com.bykv.vk.openvk.preload.core.listener.Listener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.preload.gecko.core.client.pipeline.ListenerRegistry;

/**
 * The chain of one pipeline run. Each stage gets the chain positioned after it and hands its
 * result on with complete(). The registry's listeners hear a stage start, succeed when it hands
 * on (or returns without handing on), fail on its own (error) or after handing on (failure).
 */
public class RemoteConfigLoader<T> extends volatile__2<T> {
    private final List<DensityUtils> stages;
    private final ListenerRegistry registry;
    private final long runId;
    private final Map<Class<?>, Object> inputs;
    private final int next;
    private final DensityUtils owner;
    private final Listener ownerListener;
    private boolean handedOn;

    public RemoteConfigLoader(List<DensityUtils> stages, ListenerRegistry registry, long runId) {
        this(stages, registry, runId, new HashMap<Class<?>, Object>(), 0, null, null);
    }

    private RemoteConfigLoader(List<DensityUtils> stages, ListenerRegistry registry, long runId,
                               Map<Class<?>, Object> inputs, int next, DensityUtils owner, Listener ownerListener) {
        this.stages = stages;
        this.registry = registry;
        this.runId = runId;
        this.inputs = inputs;
        this.next = next;
        this.owner = owner;
        this.ownerListener = ownerListener;
    }

    /** Runs the next stage with the given input; past the last stage the input is the result. */
    public Object complete(T result) throws Exception {
        markHandedOn();
        if (next >= stages.size()) {
            return result;
        }
        DensityUtils stage = stages.get(next);
        stage.setRunId(runId);
        synchronized (inputs) {
            inputs.put(stage.getClass(), result);
        }
        Listener listener = registry.getListener(stage.getClass());
        RemoteConfigLoader<Object> chain = new RemoteConfigLoader<>(stages, registry, runId, inputs, next + 1, stage, listener);
        listener.dispatchStart(chain, stage);
        Object output;
        try {
            output = stage.execute(chain, result);
        } catch (Throwable t) {
            if (chain.handedOn) {
                listener.dispatchFailure(chain, stage, t);
            } else {
                listener.dispatchError(chain, stage, t);
            }
            if (t instanceof Exception) {
                throw (Exception) t;
            }
            if (t instanceof Error) {
                throw (Error) t;
            }
            throw new Exception(t);
        }
        chain.markHandedOn();
        return output;
    }

    private void markHandedOn() {
        if (owner != null && !handedOn) {
            handedOn = true;
            ownerListener.dispatchSuccess(this, owner);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <I> I b(Class<?> stageClass) {
        synchronized (inputs) {
            return (I) inputs.get(stageClass);
        }
    }
}
