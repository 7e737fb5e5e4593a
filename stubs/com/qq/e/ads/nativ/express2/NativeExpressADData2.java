// Stand-in for the GDT (Tencent Youlianghui) ad SDK com.qq.e: only the members the app calls, no network.
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.view.View;

import adstub.AdPlaceholder;

/** render() reports render success; the view reports the exposure once attached. */
public class NativeExpressADData2 {
    private final View view;
    private AdEventListener listener;

    NativeExpressADData2(Context context) {
        view = AdPlaceholder.view(context);
        AdPlaceholder.onAttached(view, () -> {
            if (listener != null) {
                listener.onExposed();
            }
        });
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void render() {
        final AdEventListener l = listener;
        if (l != null) {
            AdPlaceholder.post(l::onRenderSuccess);
        }
    }

    public View getAdView() {
        return view;
    }

    public void destroy() {
        listener = null;
    }
}
