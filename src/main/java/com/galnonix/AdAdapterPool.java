/*
 * Caches loaded ad adapters per source type and slot id. Each adapter is wrapped in a
 * TimedSoftReference, so it drops out after an hour or once the garbage collector reclaims it.
 * Adapters are pushed on add, matched by trace id on remove, and read without removal from the top
 * of their stack on peek. All three public methods are synchronized on the one shared instance, so
 * only one thread touches the map and its stacks at a time.
 */
package com.galnonix;

import android.text.TextUtils;

import com.galnonix.api.TABaseAdAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

/**
 * 广告适配器缓存池
 */
public class AdAdapterPool {
    /**
     * Keys come from buildKey; for example, source type gdt and slot 123 give "gdt#123", and a
     * null sourceType becomes "null#123".
     */
    private Map<String, Stack<TimedSoftReference<TABaseAdAdapter>>> adapterStacks = new HashMap<>();

    public static AdAdapterPool getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private AdAdapterPool() {
    }

    public synchronized void addAdapter(TABaseAdAdapter adapter) {
        // Adapters without a slot id are never pooled, because the key needs one.
        if (adapter == null) return;
        String adSlotId = adapter.getAdSlotId();
        if (TextUtils.isEmpty(adSlotId)) return;
        String key = buildKey(adapter.getSourceType(), adSlotId);
        Stack<TimedSoftReference<TABaseAdAdapter>> stack = adapterStacks.get(key);
        if (stack == null) {
            stack = new Stack<>();
            adapterStacks.put(key, stack);
        }
        // Pushing puts the newest adapter on top, which is the one peekAdapter returns.
        stack.push(new TimedSoftReference<TABaseAdAdapter>(adapter));
    }

    public synchronized void removeAdapter(TABaseAdAdapter adapter) {
        if (adapter == null) return;
        String adSlotId = adapter.getAdSlotId();
        if (TextUtils.isEmpty(adSlotId)) return;
        String key = buildKey(adapter.getSourceType(), adSlotId);
        Stack<TimedSoftReference<TABaseAdAdapter>> stack = adapterStacks.get(key);
        if (stack == null || stack.isEmpty()) return;

        String adTraceId = adapter.getAdTraceId();
        // Without a trace id nothing can be matched, so the stack is left as it is.
        if (TextUtils.isEmpty(adTraceId)) return;

        // Stack iteration runs from the oldest entry. Stale or collected entries passed on the way
        // are pruned, and the walk stops at the first trace-id match, so at most one live adapter
        // is removed per call.
        Iterator<TimedSoftReference<TABaseAdAdapter>> iterator = stack.iterator();
        while (iterator.hasNext()) {
            TimedSoftReference<TABaseAdAdapter> timedRef = iterator.next();
            if (timedRef == null) {
                continue;
            }

            TABaseAdAdapter obj = timedRef.getIfFresh();
            if (obj == null) {
                iterator.remove();
                continue;
            }

            if (adTraceId.equals(obj.getAdTraceId())) {
                iterator.remove();
                break;
            }
        }

        // Empty stacks are dropped so the map keeps no key for a slot with nothing cached.
        if (stack.isEmpty()) {
            adapterStacks.remove(key);
        }
    }

    public synchronized TABaseAdAdapter peekAdapter(String sourceType, String adSlotId) {
        if (TextUtils.isEmpty(adSlotId)) return null;
        String key = buildKey(sourceType, adSlotId);
        Stack<TimedSoftReference<TABaseAdAdapter>> stack = adapterStacks.get(key);
        if (stack == null || stack.isEmpty()) return null;

        // Only the top entry is checked. If it has expired or been collected, it is discarded and
        // this call returns null without looking further down.
        TimedSoftReference<TABaseAdAdapter> timedRef = stack.peek();
        if (timedRef != null) {
            TABaseAdAdapter obj = timedRef.getIfFresh();
            if (obj != null) return obj;
            stack.remove(timedRef);
        }
        return null;
    }

    private String buildKey(String sourceType, String adSlotId) {
        return sourceType + "#" + adSlotId;
    }

    /**
     * The holder defers creating the pool until getInstance first runs, and class initialization
     * makes sure it is created once.
     */
    static final class SingletonHolder {
        static final AdAdapterPool INSTANCE = new AdAdapterPool();
    }


}
