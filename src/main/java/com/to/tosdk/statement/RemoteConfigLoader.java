/*
 * Decides whether the compliance statement dialog must be shown, and passes its outcome to
 * callers. init stores local fallback texts, URLs and layout overrides from the SDK config. It
 * then either answers at once, when agreement is already saved in shared preferences, or parks the
 * callback in pendingCallback. check later shows StatementDialog, waiting up to three seconds for
 * the remote config to load. A final agreement is saved and sent to both the parked callback and
 * the per-check callback.
 */
package com.to.tosdk.statement;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.to.base.common.Logger;
import com.to.base.network2.AppConfig;
import com.to.tosdk.SdkConfig2;
import com.to.tosdk.delegate.AdDelegates;

import app.sdk.runtime.ForegroundMonitor;

public class RemoteConfigLoader {
    private static final String TAG = "ToAppStatementHelper";

    public static boolean statementEnabled;
    public static String agreementTitle;
    public static String privacyPolicyUrl;
    public static String userAgreementUrl;
    /**
     * Layout overrides read by StatementDialog and StatementRetainDialog; a value of 0 or below
     * makes them use their built-in layouts.
     */
    public static int statementLayoutRes;
    public static int retainLayoutRes;

    public static String getUserAgreementUrl() {
        String url = null;
        AppConfig cloudControlConfig = app.sdk.runtime.AppConfig.appConfig;
        if (cloudControlConfig != null) {
            url = cloudControlConfig.getServiceAgreementUrl();
        }
        // The remote value wins; a null config or an empty remote URL falls back to the local one
        // from init, e.g. remote "" yields userAgreementUrl.
        return TextUtils.isEmpty(url) ? userAgreementUrl : url;
    }

    public static String getPrivacyPolicyUrl() {
        String url = null;
        AppConfig cloudControlConfig = app.sdk.runtime.AppConfig.appConfig;
        if (cloudControlConfig != null) {
            url = cloudControlConfig.getPrivacyAgreementUrl();
        }
        return TextUtils.isEmpty(url) ? privacyPolicyUrl : url;
    }

    public static String getStatementDetail() {
        String content = null;
        AppConfig cloudControlConfig = app.sdk.runtime.AppConfig.appConfig;
        if (cloudControlConfig != null) {
            content = cloudControlConfig.getAgreementIntro();
        }
        // Same precedence as the URL getters; agreementTitle is the fallback and is null until
        // init has run.
        return TextUtils.isEmpty(content) ? agreementTitle : content;
    }

    /**
     * 是否应该展示声明
     */
    public static boolean shouldShowStatement() {
        AppConfig cloudControlConfig = app.sdk.runtime.AppConfig.appConfig;
        // A switch of 0 or more means the remote config has set it: 1 shows the statement and any
        // other non-negative value, such as 0, skips it. A negative switch or no config leaves the
        // decision to AdDelegates.isEnabled().
        if (cloudControlConfig != null && cloudControlConfig.getAgreementSwitch() >= 0) {
            // 若被设置过
            return app.sdk.runtime.AppConfig.appConfig.getAgreementSwitch() == 1;
        }

        return AdDelegates.isEnabled();
    }

    /**
     * 等待声明结果的回调
     */
    public static StatementCallback pendingCallback;

    public static void init(Context context, SdkConfig2 sdkConfig, StatementCallback callback) {
        agreementTitle = sdkConfig.thirdPartyKeyD;
        privacyPolicyUrl = sdkConfig.thirdPartyKeyF;
        userAgreementUrl = sdkConfig.thirdPartyKeyE;
        statementLayoutRes = sdkConfig.timeoutSeconds;
        retainLayoutRes = sdkConfig.retryCount;

        SharedPreferences preferences = context.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE);
        boolean isAppStatementAgreed = preferences.getBoolean("sp_key_is_app_statement_agreed", false);
        // With a callback and a saved agreement, onResult(false) is sent at once, false meaning no
        // dialog was answered now; otherwise the callback waits in pendingCallback for
        // saveAndNotify. With a null callback nothing is stored and isAgreed stays unchanged.
        if (callback != null) {
            if (isAppStatementAgreed) {
                Logger.d(TAG, "已同意过直接回调");
                isAgreed = true;
                callback.onResult(false);
            } else {
                pendingCallback = callback;
            }
        }
    }

    public static boolean isAgreed;

    public static boolean isAgreed() {
        return isAgreed;
    }

    /**
     * Lets the timer ticks, the timer finish and a direct call produce at most one dialog per
     * check; check resets it.
     */
    private static boolean isShowing;

    private static void saveAndNotify(boolean success, SharedPreferences preferences, StatementCallback callback) {
        // The agreed flag is saved even when success is false, i.e. when the statement was
        // skipped, so later check calls return early with onResult(false).
        preferences.edit().putBoolean("sp_key_is_app_statement_agreed", true).apply();
        isAgreed = true;

        // Read into a local and cleared after delivery, so the callback parked by init receives
        // onResult only once.
        StatementCallback pendingCallback0 = pendingCallback;
        if (pendingCallback0 != null) {
            pendingCallback0.onResult(success);
            pendingCallback = null;
        }

        if (callback != null) {
            callback.onResult(success);
        }
    }

    private static void showDialog(SharedPreferences preferences, FragmentManager manager, StatementCallback callback) {
        Logger.d(TAG, "showAppStatementDialog");

        if (isShowing) {
            return;
        }
        isShowing = true;

        // Stopping the timer here keeps later ticks from reaching this method again.
        cancelTimer();

        // When this returns true the method ends with isShowing still set and no callback
        // notified, so nothing more happens until the next check.
        if (ForegroundMonitor.showAdIfReady()) {
            return;
        }

        if (!shouldShowStatement()) {
            saveAndNotify(false, preferences, callback);
            return;
        }
        Logger.d(TAG, "展示弹窗");
        // Every dialog event goes to both pendingCallback and the per-check callback; onResult
        // ignores its argument and always reports true through saveAndNotify.
        StatementDialog.setCallback(new StatementCallback() {
            @Override
            public void onCancel() {
                if (pendingCallback != null) {
                    pendingCallback.onCancel();
                }
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onResult(boolean finish) {
                saveAndNotify(true, preferences, callback);
            }

            @Override
            public void onShow() {
                if (pendingCallback != null) {
                    pendingCallback.onShow();
                }
                if (callback != null) {
                    callback.onShow();
                }
            }

            @Override
            public void onRefuse() {
                if (pendingCallback != null) {
                    pendingCallback.onRefuse();
                }
                if (callback != null) {
                    callback.onRefuse();
                }
            }

            @Override
            public void onClose() {
                if (pendingCallback != null) {
                    pendingCallback.onClose();
                }
                if (callback != null) {
                    callback.onClose();
                }
            }
        });
        StatementDialog.showDialog(manager);
    }

    private static CountDownTimer delayTimer;

    /**
     * 检查是否已同意合规声明，未同意时展示弹窗（云控配置未就绪时最多等待 3 秒）
     */
    public static void check(Context context, FragmentManager manager, StatementCallback callback) {
        // Reset so each check may show the dialog again.
        isShowing = false;

        SharedPreferences preferences = context.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE);
        boolean isAppStatementAgreed = preferences.getBoolean("sp_key_is_app_statement_agreed", false);

        // Unlike init, this path does not set isAgreed.
        if (isAppStatementAgreed) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }

        if (app.sdk.runtime.AppConfig.configLoaded) {
            showDialog(preferences, manager, callback);
        } else {
            // Polls every 50 ms for up to 3000 ms; the first tick that sees the config loaded
            // shows the dialog, and if none does, onFinish shows it anyway.
            delayTimer = new CountDownTimer(3000, 50) {
                @Override
                public void onTick(long l) {
                    if (app.sdk.runtime.AppConfig.configLoaded) {
                        showDialog(preferences, manager, callback);
                    }
                }

                @Override
                public void onFinish() {
                    showDialog(preferences, manager, callback);
                }
            };
            delayTimer.start();
        }
    }

    private static void cancelTimer() {
        if (delayTimer != null) {
            delayTimer.cancel();
            delayTimer = null;
        }
    }
}
