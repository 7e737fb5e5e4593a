/*
 * Plain data holder that groups remote SDK settings: nested configs such as RewardHookConfig,
 * FlagConfig2 and ModeConfig, along with feature switches and numeric settings. It has no parsing
 * or logic of its own.
 */
package app.config;

import com.to.base.network2.UsageInfo;

public class SdkConfig2 {
	public int processUploadIntervalMinutes;
	public UsageInfo externalRewardGuide;
	public ChannelIdLists newsNativeAdConfig;
	public InterstitialConfig interstitialAdConfig;
	public AdConfig2 advertiserConfig;
	public ListFilterConfig nativeAdConfig;
	public ToggleConfig doubleSplashConfig;
	public RewardHookConfig hookConfig;
	public FlagConfig2 flagConfig;
	public ExternalAdConfig externalAdConfig;
	public String downloadSpeedTestUrl;
	public int splashTimeoutMillis;
	public ModeConfig exitAdConfig;
	public String volatileName;
	public int lockerFeedsInterval;
	public UnlockNewsConfig unlockNewsConfig;
	public WithdrawTextConfig withdrawConfig;
	public FeedsAdConfig gameConfig;

	/**
	 * These feature switches stay false until something assigns them, just as the reference fields
	 * above stay null.
	 */
	public boolean tryDialog;
	public boolean flowInfoSwitch;
	public boolean shortVideoTab;
	public boolean mainInduceAd;
	public boolean mineTab;
	public boolean playSilentAudio;
	public boolean doubleSplash;
	public boolean strictFlag;
	public boolean newsFeedsTab;
	public boolean wifiShowCleanFunctions;
	public boolean onlineEarn;
	public boolean wifiDetailPageAd;
	public boolean showCleanFunctions;
	public boolean calendarTab;
	public boolean dynamicWallpaper;

	static final String ENCRYPT_TAG = "SdkConfigEncrypt";
}
