package app.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.callback.AdStateCallback;
import com.to.adsdk.splash.SplashAdWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.ad.AdTestSupport;

/** DoubleSplashLoader loads a TT splash into the container, which is then shown and dismissed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.lib.common.base.BaseApplication.class)
public class DoubleSplashLoaderTest {

    @Test
    public void splashLoadsIntoContainerAndEnds() {
        AdTestSupport.storeScene("splash_scene", "2", "906");
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdSceneConfig config = new AdSceneConfig.Builder("10").setRequestId("splash_scene")
                .setRetryCount(1080).setPriority(1680).setAdUnitId("splash").build();
        final List<String> events = new ArrayList<>();
        new DoubleSplashLoader().loadSplashAds(activity, config, null, container, new AdStateCallback() {
            @Override
            public void onAdLoaded(SplashAdWrapper adWrapper, AdInfoReport adInfo) {
                events.add("loaded");
                adWrapper.showAd(activity, container);
            }

            @Override
            public void onAdResumed(AdInfoReport adInfo) {
                events.add("shown:" + container.getChildCount());
            }

            @Override
            public void onAdPaused(AdInfoReport adInfo) {
                events.add("dismissed");
            }

            @Override
            public void onAdRendered(AdErrorInfo error, AdInfoReport adInfo) {
                events.add("error:" + error.getErrorCode());
            }

            @Override
            public void onAdError(AdInfoReport adInfo) {
            }

            @Override
            public void onAdAttached(AdInfoReport adInfo) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded, shown:1, dismissed]", events.toString());
    }
}
