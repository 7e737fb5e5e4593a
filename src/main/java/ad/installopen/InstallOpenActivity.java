/*
 * Schedules a one-shot alarm that starts a short-lived activity, which asks the GDT ad SDK to show
 * its open-or-install app dialog and then finishes at once. launchDialog parks the caller's
 * callback in a static field and onCreate picks it up, so launchDialog must run first, and a
 * second launch before onCreate replaces the first callback. The SDK's codes are translated to the
 * callback's result codes, and a shown dialog stamps InstallOpenController.lastShownTime and
 * raises the stored show count that the controller checks.
 */
package ad.installopen;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.to.base.common.DaySpUtils;
import com.to.base.common.Logger;
import com.to.tosdk.AdCallback;

import java.util.Calendar;

public class InstallOpenActivity extends AppCompatActivity implements AdCallback {
    /**
     * Holds the callback from launchDialog until onCreate reports the dismissal, after which it is
     * cleared.
     */
    private static InstallOpenCallback pendingCallback;

    public static void launchDialog(Context context, InstallOpenCallback callback) {
        pendingCallback = callback;
        Intent intent = new Intent(context, InstallOpenActivity.class);
        // Request code 0 with FLAG_ONE_SHOT, so this pending intent can be sent only once.
        PendingIntent sender = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        long time = calendar.getTimeInMillis(); // 获取当前时间的毫秒数，由于执行这个方法耗时极小，可以视为现在触发
        // From API 19 a plain set may be deferred or batched, so setExact is used there; the
        // trigger time is now, so the activity starts as soon as the alarm fires.
        if (Build.VERSION.SDK_INT >= 19) {
            am.setExact(AlarmManager.RTC_WAKEUP, time, sender);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, time, sender);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int gdtShowResult = 0;
        // Copied to a final local because a button click can arrive after pendingCallback has been
        // set to null at the end of onCreate.
        final InstallOpenCallback dialogCallback = pendingCallback;
        try {
            gdtShowResult = GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(new GDTAppDialogClickListener() {
                @Override
                public void onButtonClick(int which) {
                    if (dialogCallback != null) {
                        int result = InstallOpenCallback.RESULT_CANCEL;
                        if (which == InstallOpenCallback.RESULT_INSTALL_APP) {
                            result = InstallOpenCallback.RESULT_INSTALL;
                        } else if (which == InstallOpenCallback.RESULT_OPEN_APP) {
                            result = InstallOpenCallback.RESULT_OPEN;
                        }
                        dialogCallback.onDialogResult(result);
                    }
                }
            });
        } catch (NoClassDefFoundError e) {
            // If the SDK classes are missing at runtime, gdtShowResult stays 0 and the flow below
            // reports a cancel.
            Logger.e(InstallOpenController.TAG, "catch", e);
        }
        // The show call returns the same codes as the button: 2 becomes RESULT_INSTALL, 1 becomes
        // RESULT_OPEN, and anything else, including 0, stays RESULT_CANCEL.
        int result = InstallOpenCallback.RESULT_CANCEL;
        Logger.d(InstallOpenController.TAG, "gdtShowResult", gdtShowResult);
        if (gdtShowResult == InstallOpenCallback.RESULT_INSTALL_APP) {
            result = InstallOpenCallback.RESULT_INSTALL;
        } else if (gdtShowResult == InstallOpenCallback.RESULT_OPEN_APP) {
            result = InstallOpenCallback.RESULT_OPEN;
        }
        // Only a dialog that actually showed counts toward the count limit and the interval limit.
        if (result != InstallOpenCallback.RESULT_CANCEL) {
            InstallOpenController.lastShownTime = System.currentTimeMillis();
            DaySpUtils.put("sp_key_ad_installopen_dialog_show_times", DaySpUtils.getInt("sp_key_ad_installopen_dialog_show_times", 0) + 1);
        }
        // onDialogDismiss carries the result of the show call, reported right away; button clicks
        // arrive separately through onDialogResult.
        if (pendingCallback != null) {
            pendingCallback.onDialogDismiss(result);
        }
        finish();
        pendingCallback = null;
    }
}
