package app.ad;

import com.to.base.common.SharedPrefs;

import org.robolectric.RuntimeEnvironment;

/** Fills the stored ad config as the server reply would, and opens the app's ad layer. */
public final class AdTestSupport {

    private AdTestSupport() {
    }

    /** One entry for scene on the given platform (1 AT, 2 TT, 3 GDT, 5 KS) with slot id adsId. */
    public static void storeScene(String scene, String platform, String adsId) {
        app.manager.AppManager.getInstance().setApplication(RuntimeEnvironment.getApplication());
        SharedPrefs.getInstance("sp_name_tosdk_ad_config").putString(scene, "[{\"adsPlatform\":\"" + platform
                + "\",\"newUserAdsId\":\"" + adsId + "\",\"oldUserAdsId\":\"" + adsId + "\",\"b1\":\"5001\",\"b2\":\"app\"}]");
        AdManager.getInstance().init();
    }

    public static AdConfig config(String scene, String desc) {
        return new AdConfig.AdConfigBuilder().adSource(scene).slotId(desc).build();
    }
}
