/*
 * Adapts interstitial ad events to a reward video listener. Each override first runs the inherited
 * handler, then, when a listener was supplied, calls one or more listener methods with the same
 * report and error arguments. Which listener method each event reaches is fixed by the overrides
 * below. A close event triggers two listener calls, and a load result is passed on wrapped in a
 * new RewardVideoAdController. With a null listener, only the inherited behavior runs.
 */
package app.ad.adapter;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.ad.interstitial.InterstitialAdWrapper;
import app.ad.interstitial.InterstitialListenerAdapter;
import ad.reward.RewardVideoAdController;
import ad.reward.RewardVideoListenerAdapter;

/**
 * Forwards interstitial listener callbacks to a reward video listener.
 */
public class ForwardingListener extends InterstitialListenerAdapter {

     /**
      * Receives every forwarded event; it may be null, in which case each override only calls
      * super.
      */
     private RewardVideoListenerAdapter listener;

     public ForwardingListener(RewardVideoListenerAdapter listener) {
          this.listener = listener;
     }

     @Override
     public void onAdShow(AdInfoReport adInfo) {
          super.onAdShow(adInfo);
          if (listener != null) {
               listener.onAdShowNoop(adInfo);
          }
     }

     @Override
     public void onAdReady(AdInfoReport adInfo) {
          super.onAdReady(adInfo);
          if (listener != null) {
               listener.onAdIdle(adInfo);
          }
     }

     @Override
     public void onAdClose(AdInfoReport adInfo) {
          super.onAdClose(adInfo);
          if (listener != null) {
               // A close event fans out to two listener calls, made in this order.
               listener.onAdShowRequestNoop(adInfo);
               listener.onAdPlayStartNoop(adInfo);
          }
     }

     @Override
     public void onAdLoadResult(InterstitialAdWrapper ad, AdInfoReport adInfo, boolean success) {
          super.onAdLoadResult(ad, adInfo, success);
          if (listener != null) {
               // A new controller wraps the ad on every load result, whether success is true or
               // false, so the listener gets the controller rather than the interstitial wrapper
               // itself.
               listener.onAdPlayEndNoop(new RewardVideoAdController(ad), adInfo, success);
          }
     }

     @Override
     public void onAdClicked(AdInfoReport adInfo) {
          super.onAdClicked(adInfo);
          if (listener != null) {
               listener.onAdPlayClickedNoop(adInfo);
          }
     }

     @Override
     public void onVideoEnd(AdInfoReport adInfo) {
          super.onVideoEnd(adInfo);
          if (listener != null) {
               listener.onRewardNoop(adInfo);
          }
     }

     @Override
     public void onAdFailed(AdErrorInfo error, AdInfoReport adInfo) {
          super.onAdFailed(error, adInfo);
          if (listener != null) {
               listener.onAdErrorNoop(error, adInfo);
          }
     }

     @Override
     public void onVideoStart(AdInfoReport adInfo) {
          super.onVideoStart(adInfo);
          if (listener != null) {
               listener.onAdClosedNoop(adInfo);
          }
     }

     @Override
     public void onVideoError(AdInfoReport adInfo, AdErrorInfo error) {
          super.onVideoError(adInfo, error);
          if (listener != null) {
               listener.onAdPlayFailedNoop(adInfo, error);
          }
     }
}
