/*
 * Adapts KS native ads to the framework's native base class. On each load it chooses one of two
 * wrappers by render type, then forwards init, load, show, destroy, pause and resume to it. Each
 * of these forwarded calls does nothing while no ad has been loaded.
 */
package com.galnonix.network.ks;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.NetworkSDKInitCallback;
import com.galnonix.api.NetworkSDKInitInfo;
import com.galnonix.api.nativead.TABaseNativeAdAdapter;
import com.galnonix.callback.ad.nativead.NativeEventCallback;
import com.galnonix.network.ks.nativead.KSTABaseNativeAd;
import com.galnonix.network.ks.nativead.KSTAFeedAd;
import com.galnonix.network.ks.nativead.KSTANativeAd;

import java.util.Map;

public class KSTANativeAdAdapter extends TABaseNativeAdAdapter {

    private KSTABaseNativeAd nativeAd;

    @Override
    protected void initNetworkSDK(Context context, NetworkSDKInitInfo csjInitInfo, @NonNull NetworkSDKInitCallback initCallback) {
        KSTAInitManager.getInstance().initSDK(context, csjInitInfo, initCallback);
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public boolean isAdReady() {
        return nativeAd != null && nativeAd.isAdReady();
    }

    @Override
    protected void loadNetworkAd(Context context, AdSourceCfgInfo ad, Map<String, Object> localExtra) {
        // Render type 2 picks KSTANativeAd; every other value, including 1, picks KSTAFeedAd.
        if (2 == ad.getRenderType()) {
            nativeAd = new KSTANativeAd(this);
        } else {
            nativeAd = new KSTAFeedAd(this);
        }
        // The base class's mAdLoadListener receives the wrapper's load result directly.
        nativeAd.loadAd(context, ad, localExtra, mAdLoadListener);
    }

    @Override
    public void pause() {
        if (nativeAd != null) {
            nativeAd.pause();
        }
    }

    @Override
    public void resume() {
        if (nativeAd != null) {
            nativeAd.resume();
        }
    }

    @Override
    protected void show(Activity activity, NativeEventCallback eventCallback) {
        // Unlike pause, resume and destroy, show also needs the wrapper to report ready, not
        // merely to exist.
        if (isAdReady()) {
            nativeAd.show(activity, eventCallback);
        }
    }
}
