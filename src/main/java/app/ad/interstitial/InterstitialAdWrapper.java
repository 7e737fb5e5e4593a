/*
 * Wraps a FullScreenAdWrap and shows it on the UI thread. Each playback event from the ad is
 * logged and passed on to an optional InterstitialListenerAdapter.
 */
package app.ad.interstitial;

import android.app.Activity;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import com.to.adsdk.wrapper.interstitial.FullScreenAdWrap;
import com.to.base.common.MainThreadChecker;
import com.to.base.common.Logger;

/**
 * 插屏广告包装
 */
public class InterstitialAdWrapper {

    private static final String TAG = "ToInterstitialAd";
    private FullScreenAdWrap ad;

    private InterstitialListenerAdapter listener;

    /**
     * 构造
     *
     * @param ad       广告
     * @param listener 广告监听
     */
    public InterstitialAdWrapper(FullScreenAdWrap ad,
                                 InterstitialListenerAdapter listener) {
        this.ad = ad;
        this.listener = listener;
    }

    /**
     * 显示插屏广告
     *
     * @param activity Activity
     * @return 是否显示成功
     */
    public boolean show(Activity activity) {
        // A null activity or ad returns false and shows nothing.
        if (activity == null || ad == null) {
            return false;
        }
        // Off the main thread the show is queued through runOnUiThread rather than run directly.
        if (MainThreadChecker.isMainThread()) {
            showInternal(activity);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showInternal(activity);
                }
            });
        }

        // true means the show was issued or queued, not that the ad has appeared; display and
        // failure arrive later through the listener.
        return true;
    }

    private void showInternal(Activity activity) {
        Logger.d("ToSdk", TAG, "showInterstitialAd");
        // The anonymous listener relays the six InterstitialListener events one to one. With a
        // null listener the events are only logged.
        ad.show(activity, new InterstitialListener() {

            @Override
            public void onAdShow(AdInfoReport uniqueTag) {
                Logger.d("ToSdk", TAG, "onInterstitialAdShow");
                if (null != listener) {
                    listener.onAdShow(uniqueTag);
                }
            }

            @Override
            public void onAdClose(AdInfoReport uniqueTag) {
                Logger.d("ToSdk", TAG, "onInterstitialAdClose");
                if (null != listener) {
                    listener.onAdClose(uniqueTag);
                }
            }

            @Override
            public void onVideoStart(AdInfoReport uniqueTag) {
                Logger.d("ToSdk", TAG, "onInterstitialAdVideoStart");
                if (null != listener) {
                    listener.onVideoStart(uniqueTag);
                }
            }

            @Override
            public void onAdClicked(AdInfoReport uniqueTag) {
                Logger.d("ToSdk", TAG, "onInterstitialAdClicked");
                if (null != listener) {
                    listener.onAdClicked(uniqueTag);
                }
            }

            @Override
            public void onVideoEnd(AdInfoReport uniqueTag) {
                Logger.d("ToSdk", TAG, "onInterstitialAdVideoEnd");
                if (null != listener) {
                    listener.onVideoEnd(uniqueTag);
                }
            }

            @Override
            public void onVideoError(AdInfoReport uniqueTag, AdErrorInfo adErrorInfo) {
                Logger.d("ToSdk", TAG, "onInterstitialAdVideoError");
                if (null != listener) {
                    listener.onVideoError(uniqueTag, adErrorInfo);
                }
            }

        });
    }
}
