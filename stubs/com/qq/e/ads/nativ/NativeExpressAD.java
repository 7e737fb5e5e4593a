// Stand-in for the GDT (Tencent Youlianghui) ad SDK com.qq.e: only the members the app calls, no network.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import adstub.AdPlaceholder;

public class NativeExpressAD {
    private final Context context;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {}

    public void loadAD(int count) {
        AdPlaceholder.post(() -> {
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                views.add(new NativeExpressADView(context, listener));
            }
            listener.onADLoaded(views);
        });
    }

    public interface NativeExpressADListener {
        default void onADLoaded(List<NativeExpressADView> list) {}

        default void onNoAD(AdError error) {}

        default void onRenderFail(NativeExpressADView view) {}

        default void onRenderSuccess(NativeExpressADView view) {}

        default void onADExposure(NativeExpressADView view) {}

        default void onADClicked(NativeExpressADView view) {}

        default void onADClosed(NativeExpressADView view) {}

        default void onADLeftApplication(NativeExpressADView view) {}

        default void onADOpenOverlay(NativeExpressADView view) {}

        default void onADCloseOverlay(NativeExpressADView view) {}
    }
}
