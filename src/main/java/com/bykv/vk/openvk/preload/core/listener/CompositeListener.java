/*
 * Forwards each lifecycle callback to a list of child listeners in insertion order, skipping null
 * entries. The list is a CopyOnWriteArrayList. Each loop walks a snapshot, so addListener during a
 * dispatch does not throw, and the new listener is not called in the loop already running.
 */
package com.bykv.vk.openvk.preload.core.listener;

import com.bykv.vk.openvk.preload.core.DensityUtils;
import com.bykv.vk.openvk.preload.core.RemoteConfigLoader;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CompositeListener extends Listener {

    public CompositeListener(Listener... listeners) {
        super();
        // A null varargs array leaves the list empty. Null elements inside a non-null array are
        // still added, which is why every loop skips nulls.
        if (listeners == null) {
            return;
        }
        this.listeners.addAll(Arrays.asList(listeners));
    }

    @Override
    public <T> void onFailure(RemoteConfigLoader<T> remoteConfigLoader, DensityUtils densityUtils, Throwable throwable) {
        // A child that throws stops the loop, and later children are not called for this event.
        for (Listener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onFailure(remoteConfigLoader, densityUtils, throwable);
        }
    }

    /**
     * Nulls are rejected here. Duplicates are not, so a listener added twice is called twice per
     * event.
     */
    public void addListener(Listener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    @Override
    public <T> void onStart(RemoteConfigLoader<T> remoteConfigLoader, DensityUtils densityUtils) {
        for (Listener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onStart(remoteConfigLoader, densityUtils);
        }
    }

    @Override
    public <T> void onCancel(RemoteConfigLoader<T> remoteConfigLoader, DensityUtils densityUtils) {
        for (Listener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onCancel(remoteConfigLoader, densityUtils);
        }
    }

    @Override
    public <T> void onSuccess(RemoteConfigLoader<T> remoteConfigLoader, DensityUtils densityUtils) {
        for (Listener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onSuccess(remoteConfigLoader, densityUtils);
        }
    }

    @Override
    public <T> void onRetry(RemoteConfigLoader<T> remoteConfigLoader, DensityUtils densityUtils, Throwable throwable) {
        for (Listener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onRetry(remoteConfigLoader, densityUtils, throwable);
        }
    }

    @Override
    public <T> void onError(RemoteConfigLoader<T> remoteConfigLoader, DensityUtils densityUtils, Throwable throwable) {
        for (Listener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onError(remoteConfigLoader, densityUtils, throwable);
        }
    }
    /**
     * The list is written through addListener and read by every dispatch, possibly from different
     * threads.
     */
    private List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
}
