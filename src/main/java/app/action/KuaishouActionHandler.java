/*
 * Attribution handler built on TurboAgent. init needs kshouAppId and kshouAppName and can be gated
 * by hasPhonePermission. Active, purchase and register call init(false) first and report every
 * time they are called. onEventStartApp does not initialize. It reports next-day retention only
 * when init already succeeded, the current local day is exactly one after the stored first-init
 * day, and the persisted sp_key_next_day_stay flag is still false.
 */
package app.action;

import android.text.TextUtils;

import app.manager.AppManager;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.to.base.common.Logger;
import com.to.base.common.SharedPrefs;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class KuaishouActionHandler extends ActionBase {

    private final static String SDK_TAG = "ACTION_SDK_KSHOU";

    public KuaishouActionHandler(AttributionInfo attribution) {
        super(attribution);
    }

    @Override
    public void init(boolean checkPermission) {
        if (initialized) {
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "已经初始化!");
            return;
        }
        if (checkPermission) {
            // Returns without calling reportResult or setting initialized, so the next init(false)
            // from an event proceeds without the check.
            if (!hasPhonePermission()) {
                return;
            }
        }
        if (TextUtils.isEmpty(attribution.kshouAppId) || TextUtils.isEmpty(attribution.kshouAppName)) {
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "快手appId或appName为空!");
            reportResult(false, "快手appId或appName为空!");
            return;
        }

        try {
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "初始化快手回传SDK Begin");
            TurboConfig config = TurboConfig.TurboConfigBuilder.create(AppManager.getApplication())
                    .setAppId(attribution.kshouAppId)
                    .setAppName(attribution.kshouAppName)
                    .setAppChannel(attribution.channel)
                    .setEnableDebug(true).build();
            TurboAgent.init(config);
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "初始化快手回传SDK End");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, e.getMessage());
            reportResult(false, "NoClassDefFoundError，请检查[monitorsdk-xxx.aar]资源文件是否缺失");
            return;
        }

        // Set only after TurboAgent.init returns. onEventStartApp depends on it, because it never
        // calls init itself.
        initialized = true;
        reportResult(true, "");
    }

    @Override
    public void onEventActive() {
        init(false);
        try {
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "onEventActive");
            TurboAgent.onAppActive();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, e.getMessage());
        }
    }

    @Override
    public void onEventStartApp() {
        try {
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "onEventStartApp");

            // Read from sp_name_sdk, which this handler never writes.
            long firstInitTimeMillis = SharedPrefs.getInstance("sp_name_sdk").getLong("sp_key_first_init_time");
            int firstInitTime = toDayNumber(firstInitTimeMillis);
            int nowTime = toDayNumber(System.currentTimeMillis());
            boolean callback = SharedPrefs.getInstance("sp_name_action").getBoolean("sp_key_next_day_stay");

            // Example: first init on local day 100, today is day 101, the flag is false and
            // initialized is true, so it reports once and persists the flag. On day 102 the
            // difference is 2 and nothing is sent, so a missed next day is never reported later.
            if ((nowTime - firstInitTime) == 1 && !callback && initialized) {
                Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "onNextDayStay");
                TurboAgent.onNextDayStay();
                SharedPrefs.getInstance("sp_name_action").putBoolean("sp_key_next_day_stay", true);
            }
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, e.getMessage());
        }
    }

    @Override
    public void onEventPurchase() {
        init(false);
        try {
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "onEventPurchase");
            TurboAgent.onGameWatchRewardVideo();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, e.getMessage());
        }
    }

    @Override
    public void onEventRegister() {
        init(false);
        try {
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, "onEventRegister");
            TurboAgent.onRegister();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.d("ToSdk", ActionManager.LOG_TAG, SDK_TAG, e.getMessage());
        }
    }

    // Number of the local calendar day, so that consecutive days always differ by 1
    private static int toDayNumber(long timeMillis) {
        // Adding the zone offset for that instant turns UTC millis into local wall-clock millis,
        // including any daylight-saving shift in force then.
        long localMillis = timeMillis + TimeZone.getDefault().getOffset(timeMillis);
        // Integer division by 86,400,000 ms gives whole local days. For example, at UTC+8, 16:00
        // UTC on day 10 becomes local midnight of day 11, which gives 11.
        return (int) (localMillis / TimeUnit.DAYS.toMillis(1));
    }
}
