package com.to.tosdk.delegate;

import android.content.Context;

import com.to.tosdk.SdkInitConfig;

/**
 * Implementation is supplied through AdDelegates.setDelegate, which calls onAttached right after
 * storing it.
 */
public interface AdDelegate {
    void init(Context context, SdkInitConfig config);

    boolean isEnabled();

    void onAttached();
}
