/*
 * Wraps an object in a SoftReference stamped with its creation time. getIfFresh returns the object
 * only within one hour of creation and only while the garbage collector has not cleared it.
 */
package com.galnonix;

import java.lang.ref.SoftReference;

public class TimedSoftReference<T> {
    public long createdAt;
    public SoftReference<T> reference;

    public TimedSoftReference(T object) {
        reference = new SoftReference<>(object);
        createdAt = System.currentTimeMillis();
    }


    protected T getIfFresh() {
        // 60 * 60 * 1000 ms is one hour; an age of exactly one hour still counts as fresh.
        if (System.currentTimeMillis() - createdAt > 60 * 60 * 1000) {
            return null;
        }
        return reference != null ? reference.get() : null;
    }
}
