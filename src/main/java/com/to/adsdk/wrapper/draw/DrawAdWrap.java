/*
 * Abstract base for draw ads. It adds a single renderView step, in which a subclass builds its
 * view with the given context and reports success, failure and clicks through a DrawAdListener.
 */
package com.to.adsdk.wrapper.draw;

import android.content.Context;

import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.wrapper.base.BaseAdWrap;

/**
 * 用于封装Draw类型的广告
 */
public abstract class DrawAdWrap extends BaseAdWrap {

    public DrawAdWrap(AdSceneConfig slot) {
        super(slot);
    }

    /**
     * 渲染广告View
     * @param context 用于加载view
     * @param listener 监听回调
     */
    public abstract void renderView(Context context,
                                    DrawAdListener listener);
}
