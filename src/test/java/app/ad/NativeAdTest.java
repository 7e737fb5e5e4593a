package app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ad.nativead.NativeAdController;
import ad.nativead.NativeAdListener;

/** A TT native ad loads through app.ad.AdManager and render style 7 draws it into a container. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.lib.common.base.BaseApplication.class)
public class NativeAdTest {

    @Test
    public void nativeAdRendersIntoContainer() {
        AdTestSupport.storeScene("native_scene", "2", "903");
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout container = new FrameLayout(activity);
        AdConfig config = new AdConfig.AdConfigBuilder().adSource("native_scene").slotId("native")
                .priorityAndFormat(1000, 0).width(7).build();
        AdManager.getInstance().loadNativeAd(activity, config, new NativeAdListener() {
            @Override
            public void onAdShowRequested(NativeAdController controller, AdInfoReport adInfo, boolean isCache) {
                controller.show(activity);
            }

            @Override
            public void onViewRendered(View adView) {
                container.addView(adView);
            }

            @Override
            public void onAdClicked(View view) {
            }

            @Override
            public void onAdError(AdErrorInfo adError) {
                throw new AssertionError(adError.getErrorCode());
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        assertNotNull(container.findViewById(com.to.tosdk.R.id.native_ad_title));
    }
}
