package app.ad.abnormal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.to.adsdk.AdManager;
import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.callback.AdStateCallback;
import com.to.adsdk.splash.SplashAdWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;

/** Once the show rule's threshold is reached, the ad layer refuses to load ads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.lib.common.base.BaseApplication.class)
public class AbnormalUserGateTest {

    @After
    public void clearRules() {
        AbnormalUserManager.getInstance().parseConfig("{}");
    }

    @Test
    public void showThresholdBlocksSplashLoad() {
        // As SdkBootstrap does at start-up.
        app.manager.AppManager.getInstance().setApplication(org.robolectric.RuntimeEnvironment.getApplication());
        AbnormalUserManager manager = AbnormalUserManager.getInstance();
        com.to.base.common.DaySpUtils.put("sp_key_ad_abnormal_show_count", 0);
        manager.parseConfig("{\"ruleList\":[{\"ruleField\":\"show\",\"ruleValue\":2},{\"ruleField\":\"click\",\"ruleValue\":0}]}");
        manager.recordShow();
        assertEquals(false, manager.isAbnormal());
        manager.recordShow();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> errors = new ArrayList<>();
        AdManager.getInstance().showBannerAd(activity, new AdSceneConfig.Builder("10").setRequestId("splash_scene").build(),
                new FrameLayout(activity), new AdStateCallback() {
                    @Override
                    public void onAdLoaded(SplashAdWrapper wrapAd, AdInfoReport adModel) {
                        errors.add("loaded");
                    }

                    @Override
                    public void onAdRendered(AdErrorInfo error, AdInfoReport adModel) {
                        errors.add(error.getErrorCode());
                    }

                    @Override
                    public void onAdError(AdInfoReport adModel) {
                    }

                    @Override
                    public void onAdAttached(AdInfoReport adModel) {
                    }

                    @Override
                    public void onAdPaused(AdInfoReport adModel) {
                    }

                    @Override
                    public void onAdResumed(AdInfoReport adModel) {
                    }
                });
        assertEquals("[-9990]", errors.toString());
    }
}
