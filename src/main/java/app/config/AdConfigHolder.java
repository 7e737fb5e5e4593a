/*
 * Gives static read access to one AdConfig kept in currentConfig, which this class never assigns
 * itself. Each getter checks for null first: with no config, placements are null, isEnabled is
 * false, frequency is 0 and interval is 5, while autoLoad, showAd and preload are true. With a
 * config loaded, placement getters still return null for slots the response lacked.
 */
package app.config;

public class AdConfigHolder {
	/**
	 * Protected, so same-package code or subclasses set it; replacing it changes what every getter
	 * returns at once.
	 */
	protected static AdConfig currentConfig;

	public static AdConfig.PlacementConfig getRewardAd() {
		return currentConfig != null ? currentConfig.rewardAd : null;
	}

	public static AdConfig.PlacementConfig getOtherPlacement() {
		return currentConfig != null ? currentConfig.otherPlacement : null;
	}

	public static AdConfig.PlacementConfig getOpenAd() {
		return currentConfig != null ? currentConfig.openAd : null;
	}

	public static int getInterval() {
		// The fallback of 5 applies only when no config is loaded; a loaded config whose response
		// lacked the key reports 0, because fromJson reads it with optInt's default of 0.
		return currentConfig != null ? currentConfig.interval : 5;
	}

	public static AdConfig.PlacementConfig getSplashAd() {
		return currentConfig != null ? currentConfig.splashAd : null;
	}

	public static boolean isEnabled() {
		return currentConfig != null && currentConfig.enabled;
	}

	public static AdConfig.PlacementConfig getExitAd() {
		return currentConfig != null ? currentConfig.exitAd : null;
	}

	public static int getFrequency() {
		return currentConfig != null ? currentConfig.frequency : 0;
	}

	public static AdConfig.PlacementConfig getVideoAd() {
		return currentConfig != null ? currentConfig.videoAd : null;
	}

	public static AdConfig.PlacementConfig getFeedAd() {
		return currentConfig != null ? currentConfig.feedAd : null;
	}

	public static boolean isAutoLoad() {
		// This true fallback matches fromJson's default of 1 for the key, so a missing config and
		// a missing key give the same answer; isShowAd and isPreload follow the same pattern.
		return currentConfig != null ? currentConfig.autoLoad : true;
	}

	public static boolean isShowAd() {
		return currentConfig != null ? currentConfig.showAd : true;
	}

	public static AdConfig.PlacementConfig getAntivirusRisk() {
		return currentConfig != null ? currentConfig.antivirusRisk : null;
	}

	public static AdConfig.PlacementConfig getAntivirusTips() {
		return currentConfig != null ? currentConfig.antivirusTips : null;
	}

	public static boolean isPreload() {
		return currentConfig != null ? currentConfig.preload : true;
	}

	public static AdConfig.PlacementConfig getPushAd() {
		return currentConfig != null ? currentConfig.pushAd : null;
	}

	public static AdConfig.PlacementConfig getNativeAd() {
		return currentConfig != null ? currentConfig.nativeAd : null;
	}

	public static AdConfig.PlacementConfig getBannerAd() {
		return currentConfig != null ? currentConfig.bannerAd : null;
	}

	public static AdConfig.PlacementConfig getInterstitialAd() {
		return currentConfig != null ? currentConfig.interstitialAd : null;
	}
}
