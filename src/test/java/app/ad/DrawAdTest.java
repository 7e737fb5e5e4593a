package app.ad;

import static org.junit.Assert.assertEquals;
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

import app.ad.view.AdViewCallback;

/** A Kuaishou draw ad loads through app.ad.AdManager and its rendered view reaches the callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.lib.common.base.BaseApplication.class)
public class DrawAdTest {

    @Test
    public void drawAdRendersView() {
        AdTestSupport.storeScene("draw_scene", "5", "905");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout container = new FrameLayout(activity);
        AdManager.getInstance().loadDrawVideoAd(activity, AdTestSupport.config("draw_scene", "draw"), new AdViewCallback() {
            @Override
            public void onAdLoaded(AdErrorInfo errorInfo) {
                throw new AssertionError(errorInfo.getErrorCode());
            }

            @Override
            public void onViewAttached(View view) {
                container.addView(view);
            }

            @Override
            public void onViewDetached(View view) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
    }
}
