/*
 * Base for native ad wrappers: subclasses supply rendering, pause, resume and destroy, and share a
 * render mode and a rendered flag held here.
 */
package com.to.adsdk.nativead;

import android.content.Context;

import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.wrapper.base.BaseAdWrap;

public abstract class NativeAdWrapper extends BaseAdWrap {
    /**
     * Subclasses pass this as the mode argument of onAdRenderSuccess.
     */
    protected int renderMode;
    /**
     * Changed only through setRendered; TaNativeAdWrap reads it to choose the log path of its
     * reports.
     */
    private boolean rendered;

    public NativeAdWrapper(AdSceneConfig slot) {
        super(slot);
    }

    public boolean getRendered() {
        return rendered;
    }

    public void setRendered(boolean rendered) {
        this.rendered = rendered;
    }

    public abstract void resume();

    public abstract void destroy();

    public abstract void render(Context context, NativeAdListener adListener);

    public abstract void pause();
}
