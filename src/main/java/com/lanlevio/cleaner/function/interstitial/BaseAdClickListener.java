package com.lanlevio.cleaner.function.interstitial;

import android.view.View;

import com.lanlevio.cleaner.constant.AdScene;
import com.lib.common.base.BaseApplication;

import app.ad.AdConfig;
import app.ad.AdManager;
import ad.nativead.NativeAdListener;

/**
 * BaseAdClickListener
 */
public abstract class BaseAdClickListener extends NativeAdListener {

    /**
     * May be null, in which case rendering triggers no request.
     */
    private AdScene adScene;

    public BaseAdClickListener(AdScene adScene) {
        this.adScene = adScene;
    }

    /**
     * Every rendered view starts a new ad request for the scene given at construction.
     */
    @Override
    public void onViewRendered(View view) {
        reportClick();
    }



    private void reportClick() {
        if(adScene != null) {
            AdConfig sim = new AdConfig.AdConfigBuilder().adSource(adScene.getAdSceneId())
                    .slotId(adScene.getAdSceneDesc())
                    .build();
            AdManager.getInstance().preloadNativeAd(BaseApplication.getInstance(), sim);
        }
    }

}
