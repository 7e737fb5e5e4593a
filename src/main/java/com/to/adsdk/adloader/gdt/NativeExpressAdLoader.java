/*
 * Loads one express native ad through NativeExpressAD2 and wraps the first result in
 * GdtNativeAdWrap. doLoad builds the SDK object with a listener, sizes it from the config, sets
 * the video options, starts the request and then reports onAdRequest. Results arrive later in the
 * listener. requestAd, used for fallback, re-enters AdManager.preloadAd, as
 * GdtAdLoader.loadNativeAd does.
 */
package com.to.adsdk.adloader.gdt;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.nativead.GdtNativeAdWrap;
import com.to.base.common.Logger;

import app.ad.AdErrorInfo;

import java.util.List;

public class NativeExpressAdLoader extends GdtBaseAdLoader<GdtNativeAdWrap> {

    private static final String TAG5 = "ToGDTNativeExpressAdLoader";

    public NativeExpressAdLoader(Context context, AdSceneConfig adConfig,
            AdLoadCallback callback) {
        super(context, adConfig, callback);
    }

    @Override
    protected void doLoad(@NonNull AdLoadCallback callback) {
        NativeExpressAD2 nativeExpressAD = new NativeExpressAD2(context, getRequestId(),
                new NativeExpressAD2.AdLoadListener() {
                    @Override
                    public void onLoadSuccess(List<NativeExpressADData2> list) {
                        Logger.d("ToSdk", TAG5, "onADLoaded");
                        // A null or empty list is reported as an error; only the first item is
                        // wrapped.
                        if (list != null && !list.isEmpty()) {
                            // Success is delivered through the loader's callback field, while the
                            // error paths here use the doLoad parameter.
                            NativeExpressAdLoader.this.callback.onAdLoaded(
                                    new GdtNativeAdWrap(config, list.get(0)),
                                    createResultInfo(), false);
                        } else {
                            callback.onAdError(new AdErrorInfo(1, String.valueOf(-9996), "ad is empty"), createResultInfo());
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        Logger.d("ToSdk", TAG5, "onNoAD");
                        // Type 3 carries the SDK's own code and message; errors raised locally in
                        // these loaders use type 1.
                        callback.onAdError(new AdErrorInfo(3,
                                        String.valueOf(adError.getErrorCode()),
                                        adError.getErrorMsg()),
                                createResultInfo());
                    }
                });
        // Width comes from getRetryCount and height from getPriority, where 0 means WRAP_CONTENT.
        // A priority of 0 gives WRAP_CONTENT (-2), and a priority of 300 gives 300.
        int width = config.getRetryCount();
        int height = config.getPriority() == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT :
                config.getPriority();
        nativeExpressAD.setAdSize(width, height);
        //视频广告可以设置视频广告播放属性
        VideoOption2.Builder builder = new VideoOption2.Builder();
        // Video autoplays only on Wi-Fi and starts muted, while the detail page keeps sound on.
        // Both duration limits are passed as 0.
        builder.setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .setDetailPageMuted(false)
                .setMaxVideoDuration(0)
                .setMinVideoDuration(0);
        nativeExpressAD.setVideoOption2(builder.build());

        // Requests a single ad, which matches the use of list.get(0) above.
        nativeExpressAD.loadAd(1);
        callback.onAdRequest(createResultInfo());
    }


    @Override
    protected void requestAd(Context context, AdSceneConfig adConfig, AdLoadCallback callback) {
        AdManager.getInstance().preloadAd(context, adConfig, callback);
    }
}
