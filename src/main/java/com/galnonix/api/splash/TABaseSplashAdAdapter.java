/*
 * Base for splash network adapters. The container given to setContainer is stored and passed to
 * the subclass's show when internalShow runs, so setContainer must come before the show.
 */
package com.galnonix.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.galnonix.api.TABaseAdAdapter;
import com.galnonix.callback.ad.splash.SplashEventCallback;

/**
 * 开屏的基础适配器类
 */
public abstract class TABaseSplashAdAdapter extends TABaseAdAdapter<SplashEventCallback> {
    private ViewGroup mContainer;

    public void setContainer(ViewGroup viewGroup) {
        this.mContainer = viewGroup;
    }

    @Override
    public void internalShow(Activity activity, SplashEventCallback eventCallback) {
        // mContainer is still null if setContainer was never called, and subclasses receive it as
        // is.
        show(activity, mContainer, eventCallback);
    }

    protected abstract void show(Activity activity, ViewGroup container, SplashEventCallback eventCallback);
}
