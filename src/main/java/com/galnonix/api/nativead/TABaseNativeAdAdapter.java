/*
 * Base class for native network adapters. Each adapter must supply the destroy, pause and resume
 * lifecycle methods. internalShow passes the same activity and callback to the subclass's show.
 */
package com.galnonix.api.nativead;

import android.app.Activity;

import com.galnonix.api.TABaseAdAdapter;
import com.galnonix.callback.ad.nativead.NativeEventCallback;

public abstract class TABaseNativeAdAdapter extends TABaseAdAdapter<NativeEventCallback> {

    protected abstract void show(final Activity activity, NativeEventCallback callback);

    public abstract void destroy();

    public abstract void pause();

    public abstract void resume();

    @Override
    public void internalShow(Activity activity, NativeEventCallback callback) {
        show(activity, callback);
    }
}
