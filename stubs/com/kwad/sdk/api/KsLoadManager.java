// Stand-in for the Kuaishou ad SDK com.kwad.sdk: only the members the app calls, no network.
package com.kwad.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import adstub.AdPlaceholder;

/** Every load answers adNum placeholder ads. */
public class KsLoadManager {
    Context context;

    private static <T> List<T> ads(KsScene scene, Supplier<T> make) {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < Math.max(1, scene.getAdNum()); i++) {
            list.add(make.get());
        }
        return list;
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        AdPlaceholder.post(() -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd());
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        AdPlaceholder.post(() -> {
            List<KsRewardVideoAd> list = ads(scene, KsRewardVideoAd::new);
            listener.onRequestResult(list.size());
            listener.onRewardVideoAdLoad(list);
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        AdPlaceholder.post(() -> {
            List<KsFullScreenVideoAd> list = ads(scene, KsFullScreenVideoAd::new);
            listener.onRequestResult(list.size());
            listener.onFullScreenVideoAdLoad(list);
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        AdPlaceholder.post(() -> {
            List<KsInterstitialAd> list = ads(scene, KsInterstitialAd::new);
            listener.onRequestResult(list.size());
            listener.onInterstitialAdLoad(list);
        });
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        AdPlaceholder.post(() -> listener.onNativeAdLoad(ads(scene, KsNativeAd::new)));
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        AdPlaceholder.post(() -> listener.onFeedAdLoad(ads(scene, KsFeedAd::new)));
    }

    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        AdPlaceholder.post(() -> listener.onDrawAdLoad(ads(scene, KsDrawAd::new)));
    }

    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage();
    }

    public interface SplashScreenAdListener {
        default void onError(int code, String msg) {}

        default void onRequestResult(int adNumber) {}

        default void onSplashScreenAdLoad(KsSplashScreenAd ad) {}
    }

    public interface RewardVideoAdListener {
        default void onError(int code, String msg) {}

        default void onRequestResult(int adNumber) {}

        default void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {}
    }

    public interface FullScreenVideoAdListener {
        default void onError(int code, String msg) {}

        default void onRequestResult(int adNumber) {}

        default void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {}
    }

    public interface InterstitialAdListener {
        default void onError(int code, String msg) {}

        default void onRequestResult(int adNumber) {}

        default void onInterstitialAdLoad(List<KsInterstitialAd> list) {}
    }

    public interface NativeAdListener {
        default void onError(int code, String msg) {}

        default void onNativeAdLoad(List<KsNativeAd> list) {}
    }

    public interface FeedAdListener {
        default void onError(int code, String msg) {}

        default void onFeedAdLoad(List<KsFeedAd> list) {}
    }

    public interface DrawAdListener {
        default void onError(int code, String msg) {}

        default void onDrawAdLoad(List<KsDrawAd> list) {}
    }
}
