/*
 * Base class for native ad render styles: it stores the style number and sets the dislike view's
 * visibility from the subclass setting and the remote config.
 */
package com.to.adsdk.nativerender.style;

import android.view.View;

import app.config.ListFilterConfig;
import app.config.RemoteConfig;

public abstract class BaseNativeRenderStyle implements NativeRenderer {

    protected int styleType;

    public BaseNativeRenderStyle(int styleId) {
        this.styleType = styleId;
    }

    public void updateVisibility() {
        View view = getDislikeView();
        if (view != null) {
            ListFilterConfig nativeAdConfig = RemoteConfig.getNativeAdConfig();
            boolean isDislikeAlwaysVisible = nativeAdConfig != null ? nativeAdConfig.alwaysShowDislike : false;
            // A null config counts as false, so the view goes INVISIBLE unless a subclass returns
            // false from useInvisibleWhenHidden or the config's alwaysShowDislike is set; a null
            // dislike view (before binding) leaves the method doing nothing.
            if (useInvisibleWhenHidden() && !isDislikeAlwaysVisible) {
                view.setVisibility(View.INVISIBLE);
            } else {
                //让 dislike 显示出来
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    protected boolean useInvisibleWhenHidden() {
        return true;
    }
}
