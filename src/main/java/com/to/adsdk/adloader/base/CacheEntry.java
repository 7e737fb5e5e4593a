/*
 * Holds a loaded ad through a soft reference with its load response and creation time, so the ad
 * can be collected while the entry stays.
 */
package com.to.adsdk.adloader.base;

import app.ad.AdInfoReport;

import java.lang.ref.SoftReference;

public class CacheEntry<T> {
    public long createdTime;
    public SoftReference<T> reference;
    public AdInfoReport response;

    public CacheEntry(T ad, AdInfoReport response) {
        this.reference = new SoftReference<>(ad);
        this.response = response;
        createdTime = System.currentTimeMillis();
    }

    protected T getAd() {
        return reference != null ? reference.get() : null;
    }
}
