/*
 * Gates the install-or-open dialog behind a remote switch, a stored show count and a minimum
 * interval, then hands off to InstallOpenActivity. Each blocked case reports onDialogDismiss(0),
 * which is RESULT_CANCEL, and returns without launching.
 */
package ad.installopen;

import app.manager.AppManager;
import app.config.DialogLimitConfig;
import com.to.base.common.DaySpUtils;
import com.to.base.common.Logger;

public class InstallOpenController {
    public static final String TAG = "ToAdInstallOpenController";
    /**
     * Set by InstallOpenActivity when a dialog shows; it lives only in memory and stays 0 until
     * then, which skips the interval check.
     */
    public static long lastShownTime;

    public static void showIfAllowed(final InstallOpenCallback callback) {
        Logger.d(TAG, "showOpenOrInstallAppDialog");
        if (!DialogLimitConfig.isDialogEnabled()) {
            Logger.d(TAG, "开关关闭");
            if (callback != null) {
                callback.onDialogDismiss(0);
            }
            return;
        }

        int dialogShowTimes = DaySpUtils.getInt("sp_key_ad_installopen_dialog_show_times", 0);
        // A limit of 0 means no cap; with a limit of 3, a stored count of 3 blocks.
        if (DialogLimitConfig.getLimitCount() != 0
                && dialogShowTimes >= DialogLimitConfig.getLimitCount()) {
            Logger.d(TAG, "次数限制", dialogShowTimes, DialogLimitConfig.getLimitCount());
            if (callback != null) {
                callback.onDialogDismiss(0);
            }
            return;
        }

        // With an interval of 5 minutes, 5 * 60 * 1000 = 300000 ms must pass since the last show.
        if (DialogLimitConfig.getLimitIntervalMins() != 0
                && lastShownTime != 0
                && System.currentTimeMillis() - lastShownTime < DialogLimitConfig.getLimitIntervalMins() * 60 * 1000) {
            Logger.d(TAG, "时间间隔限制");
            if (callback != null) {
                callback.onDialogDismiss(0);
            }
            return;
        }

        InstallOpenActivity.launchDialog(AppManager.getApplication(), callback);
    }
}
