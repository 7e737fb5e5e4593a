package app.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.ad.banner.BannerAd;
import app.ad.banner.BannerListener;

/** An AnyThink banner loads through app.ad.AdManager and shows in a container. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.lib.common.base.BaseApplication.class)
public class BannerAdTest {

    @Test
    public void bannerLoadsAndShowsInContainer() {
        AdTestSupport.storeScene("banner_scene", "1", "904");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        final List<String> events = new ArrayList<>();
        AdManager.getInstance().loadExpressAd(activity, AdTestSupport.config("banner_scene", "banner"), new BannerListener() {
            @Override
            public void onAdLoadResult(BannerAd banner, AdInfoReport info, boolean isCache) {
                events.add("loaded");
                banner.show(container);
            }

            @Override
            public void onAdFailedAfterLoad(AdErrorInfo adError, AdInfoReport info) {
                events.add("error:" + adError.getErrorCode());
            }

            @Override
            public void onAdShow(AdInfoReport info) {
                events.add("show");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded, show]", events.toString());
        assertEquals(1, container.getChildCount());
    }
}
