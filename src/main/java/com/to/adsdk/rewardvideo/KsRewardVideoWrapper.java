/*
 * Adapts a loaded KsRewardVideoAd to the RewardVideoListener callbacks of the rewarded-video
 * layer. showAd installs an interaction listener on the ad and then starts playback, and each SDK
 * callback becomes a listener call carrying an AdInfoReport built from the slot config. The click,
 * dismiss and play-start callbacks also send a report through KsAdLoader tagged "14", while the
 * error, play-end and reward callbacks only notify the listener. A null listener is tolerated:
 * listener calls are skipped but reports are still sent.
 */
package com.to.adsdk.rewardvideo;

import android.app.Activity;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.adloader.KsAdLoader;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import ad.reward.RewardVideoListener;

public class KsRewardVideoWrapper extends RewardAdBase {


    /**
     * Set once by the constructor and handed back by getAd. showAd calls into it directly, so
     * isAvailable must be true before showAd is used.
     */
    private KsRewardVideoAd ad;

    public KsRewardVideoWrapper(KsRewardVideoAd ad, AdSceneConfig config) {
        super(config);
        this.ad = ad;
    }

    @Override
    public boolean isAvailable() {
        // Both a present ad and the SDK's own enable flag are required, so a wrapper built with a
        // null ad reports unavailable.
        return ad != null && ad.isAdEnable();
    }

    public KsRewardVideoAd getAd() {
        return ad;
    }

    /**
     * Builds a new report on each call from the slot alone, so no per-callback data from the SDK
     * goes into it.
     */
    public AdInfoReport createResult() {
        return KsAdLoader.getInstance().buildAdInfo(slot);
    }

    @Override
    public void showAd(Activity activity, final RewardVideoListener listener) {
        ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdPlayClicked(createResult());
                }
                // Sent after the listener hears of the click, whether or not a listener was given.
                reportEvent("9000000042");
            }

            @Override
            public void onPageDismiss() {
                // On dismiss the report goes out before the listener's close call, the reverse of
                // the click order.
                reportEvent("9000000043");
                if (listener != null) {
                    listener.onAdClosed(createResult());
                }
            }

            @Override
            public void onVideoPlayError(int i, int i1) {
                if (listener != null) {
                    // The two SDK integers become the code and message strings of a type 3 error;
                    // for example, 5 and 7 give AdErrorInfo(3, "5", "7").
                    listener.onAdPlayFailed(createResult(), new AdErrorInfo(3, String.valueOf(i)
                            , String.valueOf(i1)));
                }

            }

            @Override
            public void onVideoPlayEnd() {
                if (listener != null) {
                    listener.onAdPlayEnd(createResult());
                }

            }

            @Override
            public void onVideoPlayStart() {
                reportEvent("9000000041");
                if (listener != null) {
                    // One report instance is shared, so onAdShow2 fires first and onAdPlayStart
                    // sees the same object.
                    AdInfoReport adInfoReport = createResult();
                    listener.onAdShow2(adInfoReport);
                    listener.onAdPlayStart(adInfoReport);
                }
            }

            @Override
            public void onRewardVerify() {
                if (listener != null) {
                    listener.onReward(createResult());
                }

            }


        });

        // The interaction listener is set before this call so that playback callbacks have a
        // target; the second argument is passed as null.
        ad.showRewardVideoAd(activity, null);
    }

    private void reportEvent(String eventName) {
        KsAdLoader.getInstance().reportRequest(eventName, "14", slot);
    }
}
