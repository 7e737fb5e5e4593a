/*
 * Preloads a reward video ad for the red packet one second after prefetch is called, using
 * whichever activity is on top when the delay ends. Nothing is preloaded when no activity is on
 * top or no ad configuration exists for the ad source.
 */
package app.withdraw2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.ad.AdConfig;
import app.ad.AdManager;
import app.manager.AppManager;
import app.sdk.runtime.AdConfigHelper;

import com.to.base.network2.AdsInfo;

import java.util.LinkedList;

public class RedPacketPrefetch {

    public static void prefetch() {
        scheduleShow();
    }

    private static void scheduleShow() {
        // Posting to the main looper lets prefetch be called from any thread. The top activity is
        // read when the delay ends, not when it is scheduled.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity topActivity = AppManager.getInstance().getTopActivity();
                if (topActivity != null) {
                    showRedPacketDialog(topActivity);
                }
            }
        }, 1000L);
    }

    public static void showRedPacketDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        LinkedList<AdsInfo> adConfigList = AdConfigHelper.getInstance().getAdConfigList("b0643b954602");
        if (adConfigList == null || adConfigList.isEmpty()) {
            return;
        }
        AdConfig adConfig = new AdConfig.AdConfigBuilder()
                .adSource("b0643b954602")
                .slotId("红包激励预加载")
                .build();
        AdManager.getInstance().preloadRewardVideoAd(activity, adConfig);
    }
}
