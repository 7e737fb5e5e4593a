package app.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.ad.interstitial.InterstitialAdWrapper;
import app.ad.interstitial.InterstitialListenerAdapter;

/** A GDT interstitial loads through app.ad.AdManager and its show and close reach the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.lib.common.base.BaseApplication.class)
public class InterstitialAdTest {

    @Test
    public void interstitialLoadsShowsAndCloses() {
        AdTestSupport.storeScene("inter_scene", "3", "902");
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        AdManager.getInstance().loadInterstitialAd(activity, AdTestSupport.config("inter_scene", "inter"), new InterstitialListenerAdapter() {
            @Override
            public void onAdLoadResult(InterstitialAdWrapper wrapper, AdInfoReport info, boolean isCache) {
                events.add("loaded");
                wrapper.show(activity);
            }

            @Override
            public void onAdFailed(AdErrorInfo adErrorInfo, AdInfoReport info) {
                events.add("error:" + adErrorInfo.getErrorCode());
            }

            @Override
            public void onAdShow(AdInfoReport info) {
                events.add("show");
            }

            @Override
            public void onAdClose(AdInfoReport info) {
                events.add("close");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded, show, close]", events.toString());
    }
}
