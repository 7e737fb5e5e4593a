package app.config;

import com.to.base.network2.UsageInfo;

public class SdkConfig2 {
	public int switchCount;
	public UsageInfo newConfig;
	public ChannelIdLists doubleFlag;
	public InterstitialConfig importConfig;
	public AdConfig2 extendsConfig;
	public ListFilterConfig whileConfig;
	public ToggleConfig ifConfig;
	public RewardHookConfig hookConfig;
	public FlagConfig2 flagConfig;
	public ExternalAdConfig staticConfig;
	public String importName;
	public int returnCount;
	public ModeConfig modeConfig;
	public String volatileName;
	public int elseCount;
	public UnlockNewsConfig constConfig;
	public WithdrawTextConfig continueConfig;
	public FeedsAdConfig longConfig;

	public boolean debugMode;
	public boolean allowClass;
	public boolean publicFlag;
	public boolean protectedFlag;
	public boolean instanceFlag;
	public boolean superFlag;
	public boolean transientFlag;
	public boolean strictFlag;
	public boolean shortFlag;
	public boolean throwsFlag;
	public boolean allowCase;
	public boolean allowBreak;
	public boolean allowBytes;
	public boolean voidFlag;
	public boolean throwFlag;

	static final String ENCRYPT_TAG = "SdkConfigEncrypt";
}
