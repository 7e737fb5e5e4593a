/*
 * Declares the contract that each ad platform loader implements, one method per ad format. Every
 * method reports its outcome only through the callback it is given. The draw video path uses an
 * AdRenderCallback and the feed show path uses an AdStateCallback and a ViewGroup, instead of an
 * AdLoadCallback.
 */
package com.to.adsdk.adloader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.base.AdLoadCallback;
import com.to.adsdk.callback.AdRenderCallback;
import com.to.adsdk.callback.AdStateCallback;

/**
 * <p> 广告加载器
 */
public interface AdLoader {

    public void loadNativeAd(Context context, AdSceneConfig config, AdLoadCallback listener);

    public void loadFeedAd(Context context, AdSceneConfig config, AdLoadCallback listener);

    public void showFeedAd(Activity activity, AdSceneConfig config, ViewGroup viewGroup, AdStateCallback listener);

    public void loadInterstitialAd(Context context, AdSceneConfig config, AdLoadCallback listener);

    public void loadBannerAd(Context context, AdSceneConfig config, AdLoadCallback listener);

    public void loadDrawVideoAd(Context context, AdSceneConfig config, AdRenderCallback listener);

}
