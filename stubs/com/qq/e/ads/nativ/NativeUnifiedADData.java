// Stand-in for the GDT (Tencent Youlianghui) ad SDK com.qq.e: only the members the app calls, no network.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.pi.BiddingAd;

import java.util.Collections;
import java.util.List;

import adstub.AdPlaceholder;

/** A self-rendered picture ad; binding it to its container reports the exposure. */
public class NativeUnifiedADData extends BiddingAd {
    private NativeADEventListener eventListener;

    public String getTitle() {
        return "AD";
    }

    public String getDesc() {
        return "AD";
    }

    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    public List<String> getImgList() {
        return Collections.singletonList("");
    }

    public String getCTAText() {
        return "AD";
    }

    public int getAdPatternType() {
        return 1;
    }

    public boolean isAppAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews) {
        if (container.getChildCount() == 0) {
            container.addView(AdPlaceholder.view(context));
        }
        final NativeADEventListener l = eventListener;
        if (l != null) {
            AdPlaceholder.onAttached(container, l::onADExposed);
        }
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews, List<View> creativeViews) {
        bindAdToView(context, container, params, clickViews);
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        if (listener != null) {
            AdPlaceholder.sequence(listener::onVideoInit, listener::onVideoReady, listener::onVideoStart, listener::onVideoCompleted);
        }
    }

    public void preloadVideo(VideoPreloadListener listener) {
        if (listener != null) {
            AdPlaceholder.post(listener::onVideoCached);
        }
    }

    public void resume() {}

    public void destroy() {
        eventListener = null;
    }
}
