package com.galnonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.galnonix.api.TAAdError;
import com.galnonix.api.TAAdInfo;
import com.galnonix.api.TAAdLoadListener;
import com.galnonix.api.rewardvideo.TARewardVideoAd;
import com.galnonix.api.rewardvideo.TARewardVideoAdEventListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A TA placement loads through its waterfall (TT then KS) and shows the best ad. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.lib.common.base.BaseApplication.class)
public class WaterfallLoadTest {

    @After
    public void tearDown() {
        TTAdSdk.init(null, null);
    }

    @Test
    public void waterfallFallsThroughToFilledSourceAndShowsIt() {
        AppContext.getInstance().setApplication(org.robolectric.RuntimeEnvironment.getApplication());
        AppInfoManager.getInstance().parseAppInfo("[{\"sourceType\":\"kshou\",\"appId\":\"90010\"}]");
        // Level 0 has a TT source with no app id registered (fails), level 1 a KS source.
        AdSourceConfigManager.getInstance().parseConfig("{\"p_reward\":{\"adPlacement\":{\"adType\":5},\"waterfall\":["
                + "[{\"sourceType\":\"toutiao\",\"adSlotId\":\"t1\",\"ecpm\":300}],"
                + "[{\"sourceType\":\"kshou\",\"adSlotId\":\"12345\",\"ecpm\":200}]]}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        TARewardVideoAd ad = new TARewardVideoAd(activity, "p_reward", new TAAdLoadListener() {
            @Override
            public void onAdLoaded(TAAdInfo adInfo) {
                events.add("loaded:" + adInfo.getSourceType() + ":" + adInfo.getAdSlotId());
            }

            @Override
            public void onAdError(TAAdError error) {
                events.add("error:" + error.getAdPlacementErrorCode());
            }
        });
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("loaded:kshou:12345", events.get(0));
        assertTrue(ad.isAdReady());

        ad.setAdEventListener(new TARewardVideoAdEventListener() {
            @Override
            public void onAdShow(TAAdInfo adInfo) {
                events.add("show");
            }

            @Override
            public void onAdClick(TAAdInfo adInfo) {
                events.add("click");
            }

            @Override
            public void onRewardVideoPlayEnd(TAAdInfo adInfo) {
                events.add("end");
            }

            @Override
            public void onRewardVideoError(TAAdInfo adInfo, TAAdError error) {
                events.add("videoError");
            }

            @Override
            public void onAdReward(TAAdInfo adInfo) {
                events.add("reward");
            }

            @Override
            public void onAdClosed(TAAdInfo adInfo) {
                events.add("close");
            }
        });
        ad.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded:kshou:12345, show, end, reward, close]", events.toString());
    }

    @Test
    public void aShownTtRewardAdIsNoLongerReady() {
        AppContext.getInstance().setApplication(org.robolectric.RuntimeEnvironment.getApplication());
        AppInfoManager.getInstance().parseAppInfo("[{\"sourceType\":\"toutiao\",\"appId\":\"5001\"}]");
        AdSourceConfigManager.getInstance().parseConfig("{\"p_tt\":{\"adPlacement\":{\"adType\":5},\"waterfall\":["
                + "[{\"sourceType\":\"toutiao\",\"adSlotId\":\"t1\",\"ecpm\":300}]]}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TARewardVideoAd ad = new TARewardVideoAd(activity, "p_tt", null);
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isAdReady());
        ad.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.isAdReady());
    }

    @Test
    public void unknownPlacementReportsNoConfig() {
        final List<String> codes = new ArrayList<>();
        new TARewardVideoAd(Robolectric.buildActivity(Activity.class).get(), "p_missing", new TAAdLoadListener() {
            @Override
            public void onAdLoaded(TAAdInfo adInfo) {
                codes.add("loaded");
            }

            @Override
            public void onAdError(TAAdError error) {
                codes.add(error.getAdPlacementErrorCode());
            }
        }).loadAd();
        assertEquals("[50001]", codes.toString());
    }
}
