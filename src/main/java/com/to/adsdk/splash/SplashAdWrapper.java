/*
 * Base for the splash ad wrappers: each subclass exposes its library ad object as T and draws it
 * into a container.
 */
package com.to.adsdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.wrapper.base.BaseAdWrap;

public abstract class SplashAdWrapper<T> extends BaseAdWrap {

    public SplashAdWrapper(AdSceneConfig adSceneConfig) {
        super(adSceneConfig);
    }

    public abstract void showAd(Activity activity, ViewGroup container);

    public abstract T getAd();
}
