/*
 * Base class for banner network adapters. The generic internalShow entry point passes the same
 * activity and callback unchanged to the subclass's show.
 */
package com.galnonix.api.banner;

import android.app.Activity;

import com.galnonix.api.TABaseAdAdapter;
import com.galnonix.callback.ad.banner.BannerEventCallback;

public abstract class TABaseBannerAdAdapter extends TABaseAdAdapter<BannerEventCallback> {

    protected abstract void show(final Activity activity, BannerEventCallback callback);

    @Override
    public void internalShow(Activity activity, BannerEventCallback callback) {
        show(activity, callback);
    }
}
