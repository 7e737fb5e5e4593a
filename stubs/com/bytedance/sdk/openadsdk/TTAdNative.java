// Stand-in for the Pangle (TT) ad SDK com.bytedance.sdk.openadsdk: only the members the app calls, no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import adstub.AdPlaceholder;

/** Every load answers one placeholder ad (or adCount of them for list loads). */
public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        AdPlaceholder.post(() -> listener.onSplashAdLoad(new TTSplashAd(context)));
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener) {
        loadSplashAd(slot, listener, 3000);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        AdPlaceholder.post(() -> {
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        AdPlaceholder.post(() -> {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        AdPlaceholder.post(() -> listener.onNativeExpressAdLoad(expressAds(slot)));
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        AdPlaceholder.post(() -> {
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                ads.add(new TTFeedAd(context));
            }
            listener.onFeedAdLoad(ads);
        });
    }

    private List<TTNativeExpressAd> expressAds(AdSlot slot) {
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
            ads.add(new TTNativeExpressAd(context, slot));
        }
        return ads;
    }

    public interface SplashAdListener {
        default void onError(int code, String message) {}

        default void onSplashAdLoad(TTSplashAd ad) {}

        default void onTimeout() {}
    }

    public interface RewardVideoAdListener {
        default void onError(int code, String message) {}

        default void onRewardVideoAdLoad(TTRewardVideoAd ad) {}

        default void onRewardVideoCached() {}

        default void onRewardVideoCached(TTRewardVideoAd ad) {}
    }

    public interface FullScreenVideoAdListener {
        default void onError(int code, String message) {}

        default void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {}

        default void onFullScreenVideoCached() {}

        default void onFullScreenVideoCached(TTFullScreenVideoAd ad) {}
    }

    public interface NativeExpressAdListener {
        default void onError(int code, String message) {}

        default void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {}
    }

    public interface FeedAdListener {
        default void onError(int code, String message) {}

        default void onFeedAdLoad(List<TTFeedAd> ads) {}
    }
}
