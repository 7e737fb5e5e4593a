/*
 * Chooses an ad source id from AdsInfo. pickSource uses the new-user id within one day of
 * initialization and the old-user id after that, and falls back to whichever id is non-empty. A
 * null AdsInfo leaves every field null, and pickSource then returns null.
 */
package app.ad;

import android.text.TextUtils;

import app.sdk.runtime.InitState;

import com.to.base.network2.AdsInfo;

public class AdPlatformPicker {

    public static final String SOURCE_1 = "1";
    public static final String SOURCE_2 = "2";
    public static final String SOURCE_3 = "3";
    public static final String SOURCE_4 = "4";
    public static final String SOURCE_5 = "5";
    public static final String SOURCE_7 = "7";

    private String primarySource;
    private String secondarySource;
    private String preferredSource;

    public AdPlatformPicker(AdsInfo adsInfo) {
        if (adsInfo != null) {
            primarySource = adsInfo.getAdsPlatform();
            secondarySource = adsInfo.getNewUserAdsId();
            preferredSource = adsInfo.getOldUserAdsId();
        }
    }

    /**
     * Example: new-user "A" and old-user "B" give "A" while InitState.isInitWithinOneDay() is
     * true, and "B" afterwards. If only "B" is set, the result is "B" at any time.
     */
    public String pickSource() {
        String source;
        if (TextUtils.isEmpty(secondarySource)) {
            source = preferredSource;
        } else if (TextUtils.isEmpty(preferredSource)) {
            source = secondarySource;
        } else if (InitState.isInitWithinOneDay()) {
            source = secondarySource;
        } else {
            source = preferredSource;
        }
        return source;
    }

    public String getSelectedSource() {
        return primarySource;
    }
}
