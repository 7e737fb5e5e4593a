/*
 * Static holder that forwards every call to one registered AdDelegate; setDelegate must run before
 * init or isEnabled, and it immediately fires onAttached on the newly set delegate.
 */
package com.to.tosdk.delegate;

import android.content.Context;

import com.to.tosdk.SdkConfig2;

public class AdDelegates {

    private static AdDelegate delegate;

    public static void setDelegate(AdDelegate delegate) {
        AdDelegates.delegate = delegate;
        notifyAttached();
    }

    public static boolean isEnabled() {
        return delegate.isEnabled();
    }

    private static void notifyAttached() {
        delegate.onAttached();
    }

    public static void init(Context context, SdkConfig2 config) {
        delegate.init(context,config);
    }
}
