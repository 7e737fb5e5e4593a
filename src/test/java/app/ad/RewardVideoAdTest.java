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

import ad.reward.RewardVideoAdController;
import ad.reward.RewardVideoListenerAdapter;

/** A TT reward video loads through app.ad.AdManager, and show, reward and close reach the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.lib.common.base.BaseApplication.class)
public class RewardVideoAdTest {

    @Test
    public void rewardVideoLoadsShowsRewardsAndCloses() {
        AdTestSupport.storeScene("reward_scene", "2", "901");
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        AdManager.getInstance().loadRewardVideoAd(activity, AdTestSupport.config("reward_scene", "reward"), new RewardVideoListenerAdapter() {
            @Override
            public void onAdPlayEndNoop(RewardVideoAdController controller, AdInfoReport info, boolean isCache) {
                events.add("loaded");
                controller.show(activity);
            }

            @Override
            public void onAdErrorNoop(AdErrorInfo errorInfo, AdInfoReport info) {
                events.add("error:" + errorInfo.getErrorCode());
            }

            @Override
            public void onAdShowNoop(AdInfoReport info) {
                events.add("show");
            }

            @Override
            public void onAdPlayStartNoop(AdInfoReport info) {
                events.add("reward");
            }

            @Override
            public void onAdShowRequestNoop(AdInfoReport info) {
                events.add("close");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded, show, reward, close]", events.toString());
    }
}
