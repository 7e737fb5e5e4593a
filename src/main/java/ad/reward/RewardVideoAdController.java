/*
 * Plays a reward video through a RewardAdBase and forwards each playback event to a
 * RewardVideoListenerAdapter, or, when built with an InterstitialAdWrapper, hands show straight to
 * that wrapper. showAd pairs each SDK event with a fixed adapter method whose name need not match,
 * for example onReward goes to onAdPlayStartNoop and onAdPlayStart goes to onAdClosedNoop, so both
 * sides must change together. show does the checks and moves to the UI thread before showAd runs.
 */
package ad.reward;

import android.app.Activity;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.ad.interstitial.InterstitialAdWrapper;
import com.to.adsdk.rewardvideo.RewardAdBase;
import com.to.base.common.Logger;
import com.to.base.common.MainThreadChecker;

public class RewardVideoAdController {
    private static final String TAG = "ToRewardVideoAd2";
    private RewardAdBase adLoader;
    private RewardVideoListenerAdapter listener;
    /**
     * Set by the first close event so repeated close events reach the listener only once; it is
     * never reset, so a later show on the same instance reports no close.
     */
    private boolean isClosed = false;
    /**
     * True only when built with a delegate, which routes show to the interstitial wrapper.
     */
    private boolean isShown = false;
    private InterstitialAdWrapper delegate;

    public RewardVideoAdController(RewardAdBase adLoader, RewardVideoListenerAdapter listener) {
        this.adLoader = adLoader;
        this.listener = listener;
    }

    /**
     * Needs a non-null adLoader and the UI thread; show checks the first and arranges the second.
     */
    private void showAd(final Activity activity) {
        adLoader.showAd(activity, new RewardVideoListener() {
            @Override
            public void onReward(AdInfoReport info) {
                Logger.d("ToSdk", TAG, "onReward");
                if (listener != null) {
                    listener.onAdPlayStartNoop(info);
                }
            }

            @Override
            public void onAdClosed(AdInfoReport info) {
                if (isClosed) {
                    return;
                }
                isClosed = true;
                Logger.d("ToSdk", TAG, "onRewardedVideoAdClosed");
                if (listener != null) {
                    listener.onAdShowRequestNoop(info);
                }
            }

            @Override
            public void onAdPlayClicked(AdInfoReport info) {
                Logger.d("ToSdk", TAG, "onRewardedVideoAdPlayClicked");
                if (listener != null) {
                    listener.onAdPlayClickedNoop(info);
                }
            }

            @Override
            public void onAdPlayEnd(AdInfoReport info) {
                Logger.d("ToSdk", TAG, "onRewardedVideoAdPlayEnd");
                if (listener != null) {
                    listener.onRewardNoop(info);
                }
            }

            @Override
            public void onAdPlayStart(AdInfoReport info) {
                Logger.d("ToSdk", TAG, "onRewardedVideoAdPlayStart");
                if (listener != null) {
                    listener.onAdClosedNoop(info);
                }
            }

            @Override
            public void onAdShow2(AdInfoReport info) {
                Logger.d("ToSdk", TAG, "onAdShow");
                if (listener != null) {
                    listener.onAdShowNoop(info);
                }
            }

            @Override
            public void onAdPlayFailed(AdInfoReport info, AdErrorInfo errorInfo) {
                Logger.d("ToSdk", TAG, "onRewardedVideoAdPlayFailed");
                if (listener != null) {
                    listener.onAdPlayFailedNoop(info, errorInfo);
                }
            }
        });
    }

    public void show(final Activity activity) {
        // The delegate path comes before the null activity check, so the activity is passed to the
        // wrapper as given.
        if (isShown && delegate != null) {
            delegate.show(activity);
            return;
        }
        if (activity == null) {
            return;
        }
        if (adLoader == null) {
            return;
        }

        // Shows directly on the main thread, otherwise posts the call through runOnUiThread.
        if (MainThreadChecker.isMainThread()) {
            showAd(activity);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAd(activity);
                }
            });
        }
    }

    /**
     * Here adLoader and listener stay null, so with a null delegate show returns without doing
     * anything.
     */
    public RewardVideoAdController(InterstitialAdWrapper delegate) {
        isShown = true;
        this.delegate = delegate;
    }
}
