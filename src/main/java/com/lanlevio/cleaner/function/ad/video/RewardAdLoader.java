package com.lanlevio.cleaner.function.ad.video;

import android.app.Activity;

import ad.reward.RewardVideoAdController;
import ad.reward.RewardVideoListenerAdapter;
import app.ad.AdConfig;
import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.ad.AdManager;

/**
 * Loads the scene's reward video; when that fails, the internal reward scene is tried once.
 * After releaseLoader no callback reaches the caller.
 */
public class RewardAdLoader implements AdLoader {

    private boolean released;

    public static RewardAdLoader newInstance() {
        return new RewardAdLoader();
    }

    @Override
    public void load(Activity activity, AdConfig mainConfig, AdConfig internalConfig, AdLoadCallback callback) {
        loadScene(activity, mainConfig, internalConfig, callback);
    }

    private void loadScene(final Activity activity, AdConfig config, final AdConfig fallback, final AdLoadCallback callback) {
        AdManager.getInstance().loadRewardVideoAd(activity, config, new RewardVideoListenerAdapter() {
            @Override
            public void onAdPlayEndNoop(RewardVideoAdController controller, AdInfoReport info, boolean isCache) {
                if (!released && callback != null) {
                    callback.onLoaded(controller::show, info);
                }
            }

            @Override
            public void onAdShowNoop(AdInfoReport info) {
                if (!released && callback != null) {
                    callback.onCached(info);
                }
            }

            @Override
            public void onAdShowRequestNoop(AdInfoReport info) {
                if (!released && callback != null) {
                    callback.onPreload(info);
                }
            }

            @Override
            public void onAdPlayFailedNoop(AdInfoReport info, AdErrorInfo errorInfo) {
                if (!released && callback != null) {
                    callback.onPreload(info);
                }
            }

            @Override
            public void onAdErrorNoop(AdErrorInfo errorInfo, AdInfoReport info) {
                if (!released && fallback != null) {
                    loadScene(activity, fallback, null, callback);
                }
            }
        });
    }

    @Override
    public void releaseLoader() {
        released = true;
    }
}
