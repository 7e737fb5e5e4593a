// Stand-in for the AnyThink (TopOn) ad SDK com.anythink: only the members the app calls, no network.
package com.anythink.banner.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATBannerListener {
    default void onBannerLoaded() {}

    default void onBannerFailed(AdError error) {}

    default void onBannerClicked(ATAdInfo info) {}

    default void onBannerShow(ATAdInfo info) {}

    default void onBannerClose(ATAdInfo info) {}

    default void onBannerAutoRefreshed(ATAdInfo info) {}

    default void onBannerAutoRefreshFail(AdError error) {}
}
