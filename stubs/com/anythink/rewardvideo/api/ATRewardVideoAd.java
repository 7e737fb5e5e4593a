// Stand-in for the AnyThink (TopOn) ad SDK com.anythink: only the members the app calls, no network.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATBaseAd;

import java.util.Map;

import adstub.AdPlaceholder;

public class ATRewardVideoAd extends ATBaseAd {
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {}

    public void setAdDownloadListener(ATAppDownloadListener listener) {}

    public void load() {
        AdPlaceholder.post(() -> {
            ready = true;
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public void show(Activity activity) {
        ready = false;
        final ATRewardVideoListener l = listener;
        if (l != null) {
            AdPlaceholder.sequence(() -> l.onRewardedVideoAdPlayStart(adInfo()), () -> l.onRewardedVideoAdPlayEnd(adInfo()),
                    () -> l.onReward(adInfo()), () -> l.onRewardedVideoAdClosed(adInfo()));
        }
    }
}
