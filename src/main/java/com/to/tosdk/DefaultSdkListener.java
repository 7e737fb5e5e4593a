/*
 * No-op AdDelegate that reports itself enabled and ignores init and attach; SdkBootstrap installs
 * it before startup.
 */
package com.to.tosdk;

import android.content.Context;

import com.to.tosdk.delegate.AdDelegate;

public class DefaultSdkListener implements AdDelegate {
    @Override
    public void init(Context context, SdkConfig2 config) {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onAttached() {
    }
}
