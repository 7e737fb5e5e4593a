/*
 * Pluggable ad back end: receives setup, reports its enabled state, hears attachment.
 */
package com.to.tosdk.delegate;

import android.content.Context;

import com.to.tosdk.SdkConfig2;

public interface AdDelegate {
    void init(Context context, SdkConfig2 config);

    boolean isEnabled();

    void onAttached();
}
