/*
 * Fronts a withdraw-and-coins SDK: one singleton sends app calls to SdkApi requests, pages and
 * dialogs, and reports results through small listener interfaces. init must run first: it stores
 * the coin name, icon and rate in static fields, copies SdkApi.appId into UserInfoManager as the
 * token and sets the static initialized flag that most methods check before doing anything. Server
 * replies are parsed into user objects and written back into UserInfoManager. The refreshed coin
 * count is then turned into a cash figure with coinRate before it reaches the caller. Static
 * resultCallback, rewardCallback and pageConfig keep the state for the withdraw page and reward
 * dialogs opened here, and the static getters at the end read pageConfig back.
 */
package app.withdraw;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.manager.AppManager;
import app.config.RemoteConfig;
import app.user.UserInfoManager;
import app.sdk.web.WebViewActivity;
import app.constants.EventCodes;
import app.withdraw.ui.LotteryActivity;
import app.withdraw.ui.fragment.WithdrawActivity;
import app.withdraw.wxentry.WXLoginManager;
import app.sdk.withdraw.widget.WidgetInitializer;
import app.withdraw2.WithdrawWidgetManager;

import com.to.base.common.DeviceInfoUtils;
import com.to.base.common.Logger;
import com.to.base.common.SharedPrefs;
import com.to.base.common.ToastUtils;
import com.to.base.network2.AppUserInfo;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.LotteryActivityConfig;
import com.to.base.network2.ListCallback;
import com.to.base.network2.SdkApi;
import com.to.base.network2.UserInfo;
import com.to.base.network2.WechatUserInfo;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawConfigList;
import com.to.tosdk.R;
import com.to.tosdk.statement.RemoteConfigLoader;
import com.to.withdraw.dialog.CashBalanceDialog;
import com.to.withdraw.dialog.FresherRewardDialog;
import com.to.withdraw.dialog.WithdrawRewardDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton entry point; the static fields hold the configuration and callbacks that outlive any
 * single call, and the only instance field is the one-shot WeChat login receiver.
 */
public class WithdrawManager {
    public static final String TAG = "ToWithdrawManager";

    /**
     * Reference rate of 10000: cash = coins / (10000 / coinRate), so at this rate one coin is one
     * cash unit, amounts are shown without decimals, and a cash value times DEFAULT_RATE /
     * coinRate gives the coin count sent to the server.
     */
    public static final float DEFAULT_RATE = 10000f;
    /**
     * Public and mutable; init overwrites it, and every coin/cash conversion below reads the
     * current value when the reply arrives, not the value at request time.
     */
    public static float coinRate = DEFAULT_RATE;
    /**
     * 金币单位名称，外部设置
     */
    private static String coinName;
    /**
     * 金币图标资源id，外部设置
     */
    private static @DrawableRes
    int iconRes;
    /**
     * 默认type
     **/
    public static final int TYPE_COIN = 0;
    /**
     * 现金type
     **/
    public static final int TYPE_CASH = 1;

    /**
     * Set by showPageWithConfig and showWithdrawBalance and read by hasPageConfig, getPageTitle
     * and getPageType; null until one of those show methods passes its checks.
     */
    private static ImmutableUserSnapshot pageConfig;
    /**
     * Task for the most recently opened withdraw page or balance dialog; each new open replaces
     * it, and it is never cleared here.
     */
    public static BaseWithdrawTask resultCallback;
    /**
     * Handler for the most recently opened cash reward dialog; it is stored only after the token
     * and cash-limit checks pass.
     */
    public static WithdrawHandler rewardCallback;
    /**
     * Holds the current WeChat login receiver so that its own onReceive can unregister it; null
     * once a broadcast has been handled.
     */
    private BroadcastReceiver receiver;

    private WithdrawManager() {
    }

    /**
     * Lazy holder idiom: the JVM creates INSTANCE only when SingletonHolder is first touched, and
     * class initialization makes that creation thread-safe without locking.
     */
    public static WithdrawManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final WithdrawManager INSTANCE = new WithdrawManager();
    }

    /**
     * Before init the callback gets onFailure with EventCodes.EVENT_SHARE at once; after init the
     * WeChat login flow owns the callback and reports through it.
     */
    public void initWithdraw(Context context, StatusCallback callback) {
        if (!initialized) {
            Logger.d("ToSdk", TAG, "mInitSuccess failed");
            callback.onFailure(EventCodes.EVENT_SHARE, "初始化失败");
            return;
        }
        WXLoginManager.getInstance().login(context, callback);
    }

    /**
     * Rank -1 is the same value getPageType returns when no page config exists.
     */
    public void showWithdrawPage(Activity activity, @NonNull BaseWithdrawTask task) {
        showPage(activity, -1, task);
    }

    public void showPage(Activity activity, int rank, BaseWithdrawTask task) {
        // The snapshot carries only the rank; the enabled flag and label read by hasPageConfig and
        // getPageTitle come from the Builder's defaults.
        ImmutableUserSnapshot snapshot = ImmutableUserSnapshot.Builder.create().setRank(rank).build();
        showPageWithConfig(activity, snapshot, task);
    }

    public void showPageWithConfig(Activity activity, ImmutableUserSnapshot config, BaseWithdrawTask task) {
        if (!initialized) {
            Logger.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        Logger.d("ToSdk", TAG, "showWithdrawPage");
        // The token is the appId copied in by init. When it is empty and a task exists, the task
        // gets onError and nothing opens; when task is null this check does not stop the page from
        // opening.
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getToken()) && task != null) {
            task.onError("appId为空, 未初始化");
            return;
        }
        // Both statics are written before the activity starts, so the page sees this call's task
        // and config, not the previous ones.
        resultCallback = task;
        pageConfig = config;
        WithdrawActivity.start(activity, 0);
    }

    /**
     * Order matters: the token has to be set and initialized raised before requestWithdrawInfo
     * runs at the end, since the other entry points gate on these. If SdkApi.appId is empty here,
     * the token stays empty and the later token checks stop those calls.
     */
    public void init(String coinName, @DrawableRes int iconRes, float coinRate) {
        WithdrawManager.coinName = coinName;

        WithdrawManager.iconRes = iconRes;
        UserInfoManager.getInstance().setToken(SdkApi.appId);
        WithdrawManager.coinRate = coinRate;
        WidgetInitializer.init();
        initialized = true;
        Logger.i("ToSdk", "requestLocation end");
        WithdrawWidgetManager.getInstance().requestWithdrawInfo();
    }

    public static String getCoinName() {
        // Returns the string resource whenever coinName is null or empty, including before init.
        return TextUtils.isEmpty(coinName) ? AppManager.getApplication().getString(R.string.to_wd_default_coin_text) : coinName;
    }

    public boolean canShowCashReward() {
        // Strict limit of 95 on the stored cash amount: 94.99 still allows a reward, 95 does not.
        // The value comes from the last user info stored, with no new request.
        return UserInfoManager.getInstance().getCashAmount() < 95;
    }

    /**
     * Overloads below fill the defaults for showCashRewardDialog: amount -1f, count 10, rank -1.
     */
    public void showCashRewardDefault(@NonNull Activity activity, @NonNull WithdrawHandler callback) {
        showCashRewardAt(activity, -1, callback);
    }

    public void showCashRewardAt(@NonNull Activity activity, int rank, @NonNull WithdrawHandler callback) {
        showCashRewardDialog(activity, -1f, 10, rank, callback);
    }

    public void showCashRewardCount(@NonNull Activity activity, int count, @NonNull WithdrawHandler callback) {
        showCashRewardDialog(activity, -1f, count, -1, callback);
    }

    public void showCashRewardAmount(@NonNull Activity activity, float amount, @NonNull WithdrawHandler callback) {
        showCashRewardDialog(activity, amount, 10, -1, callback);
    }

    public void showCashRewardAmountCount(@NonNull Activity activity, float amount, int count, @NonNull WithdrawHandler callback) {
        showCashRewardDialog(activity, amount, count, -1, callback);
    }

    /**
     * Checks run in order: initialized, then token, then the cash limit. Only the last two tell
     * the callback why nothing opened, through onMessage.
     */
    public void showCashRewardDialog(@NonNull Activity activity, float amount, int count, int rank, @NonNull WithdrawHandler callback) {
        if (!initialized) {
            Logger.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        Logger.d("ToSdk", TAG, "showCashReward");
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getToken())) {
            Logger.i("ToSdk", "appId为空, 未初始化");
            if (callback != null) {
                callback.onMessage("初始化异常，appId为空");
            }
            return;
        }
        if (!canShowCashReward()) {
            Logger.i("ToSdk", "cash reward is not available");
            if (callback != null) {
                callback.onMessage("cash reward is not available");
            }
            return;
        }
        // Stored before the dialog opens and kept after this method returns; a later call replaces
        // it.
        rewardCallback = callback;
        // Only a user with complete info who is also signed in gets WithdrawRewardDialog with the
        // count. Both other cases open FresherRewardDialog in mode 1 and drop count.
        if (UserInfoManager.getInstance().isUserInfoComplete()) {
            if (UserInfoManager.getInstance().isSignedIn()) {
                WithdrawRewardDialog.show(activity, amount, count, rank);
            } else {
                FresherRewardDialog.showFresherReward(activity, 1, amount, rank);
            }
        } else {
            FresherRewardDialog.showFresherReward(activity, 1, amount, rank);
        }
    }

    /**
     * Before init it returns without calling back. An empty key gets onError. Otherwise the server
     * reply's "num" field is delivered.
     */
    public void queryAmount(String key, ResultCallback<Double> callback) {
        if (!initialized) {
            Logger.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.onError("key is empty!");
            }
            Logger.d("ToSdk", TAG, "key is empty!");
            return;
        }
        SdkApi.getCommonUserNum(key, new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // org.json's optDouble yields NaN when "num" is absent or not numeric, so NaN
                    // can reach onResult.
                    double num = jsonObject.optDouble("num");
                    if (callback != null) {
                        callback.onResult(num);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemError(int code, String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * Same gating and reply handling as queryAmount, but sends coins for key through
     * handleCommonUserNum and returns the "num" from that reply.
     */
    public void submitCoins(String key, double coins, ResultCallback<Double> callback) {
        if (!initialized) {
            Logger.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.onError("key is empty!");
            }
            Logger.d("ToSdk", TAG, "key is empty!");
            return;
        }
        SdkApi.handleCommonUserNum(key, coins, new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    double num = jsonObject.optDouble("num");
                    if (callback != null) {
                        callback.onResult(num);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemError(int code, String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * Sends config under key with setCommonUserConfig and hands back the reply's "config" string.
     * optString yields an empty string when that field is missing.
     */
    public void fetchConfig(String key, String config, ResultCallback<String> callback) {
        if (!initialized) {
            Logger.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.onError("key is empty!");
            }
            Logger.d("ToSdk", TAG, "key is empty!");
            return;
        }
        SdkApi.setCommonUserConfig(key, config, new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String config = jsonObject.optString("config");
                    if (callback != null) {
                        callback.onResult(config);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemError(int code, String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * Read counterpart of fetchConfig; same gating, parsing and error paths.
     */
    public void fetchConfigByKey(String key, ResultCallback<String> callback) {
        if (!initialized) {
            Logger.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.onError("key is empty!");
            }
            Logger.d("ToSdk", TAG, "key is empty!");
            return;
        }
        SdkApi.getCommonUserConfig(key, new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String config = jsonObject.optString("config");
                    if (callback != null) {
                        callback.onResult(config);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemError(int code, String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * No initialized check. The current user name and times go to reportUserActiveValue, and the
     * reply becomes a CoinRange of active day count and value.
     */
    public void fetchWithdrawRecords(int times, ResultListener listener) {
        SdkApi.reportUserActiveValue(UserInfoManager.getInstance().getUserName(), times, new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String data) {
                AppUserInfo userInfo = AppUserInfo.fromJson(data);
                // An unparseable reply returns quietly: the listener hears neither result nor
                // failure.
                if (userInfo == null) {
                    return;
                }
                if (listener != null) {
                    CoinRange range = new CoinRange(userInfo.getActiveDayCount(), userInfo.getValue());
                    listener.onResult(range);
                }
            }

            @Override
            public void onItemError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * Same as fetchWithdrawRecords but reads the active value through getUserActiveValue without
     * sending a count.
     */
    public void fetchWithdrawRecordsDefault(ResultListener listener) {
        SdkApi.getUserActiveValue(UserInfoManager.getInstance().getUserName(), new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String data) {
                AppUserInfo userInfo = AppUserInfo.fromJson(data);
                if (userInfo == null) {
                    return;
                }
                if (listener != null) {
                    CoinRange range = new CoinRange(userInfo.getActiveDayCount(), userInfo.getValue());
                    listener.onResult(range);
                }
            }

            @Override
            public void onItemError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * 读取缓存的广告配置，没有缓存时等待远程配置加载完成
     *
     * @param callback 返回值
     */
    public void loadAdChance(ReportListener callback) {
        // A null callback exits before the preferences are read, so nothing is registered.
        if (callback == null) {
            return;
        }
        SharedPrefs prefs = SharedPrefs.getInstance("to_sdk_sp_name_ad_config");
        String chance = prefs.getString("sp_key_ad_chance");
        // A cached non-empty string is handed over through onError at once, and no remote wait is
        // set up.
        if (!TextUtils.isEmpty(chance)) {
            callback.onError(chance);
            return;
        }
        // While RemoteConfig is still loading, this callback becomes its single pendingCallback; a
        // second call during the same load replaces the first. Success content and error message
        // both arrive through onError.
        if (RemoteConfig.loading) {
            RemoteConfig.pendingCallback = new RemoteConfig.ConfigCallback() {
                @Override
                public void onSuccess(String content) {
                    callback.onError(content);
                }

                @Override
                public void onFailure(final int errCode, final String errMsg) {
                    callback.onError(errMsg);
                }
            };
        } else {
            // Nothing cached and no load in progress: onFailure with code 0.
            callback.onFailure(0, "no config");
        }
    }

    /**
     * No initialized check; the event name and params go straight to SdkApi.postEvent, and the raw
     * reply string or error code is passed through.
     */
    public void postRequest(String name, Map<String, Object> params, RequestCallback callback) {
        SdkApi.postEvent(name, params, new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onItemError(int code, String message) {
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }
        });
    }

    /**
     * Delegates with type -1; showWithdrawBalance repeats the initialized check.
     */
    public void showCashBalance(@NonNull Activity activity, @NonNull BaseWithdrawTask task) {
        if (!initialized) {
            Logger.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        showCashBalanceWithType(activity, -1, task);
    }

    public void showCashBalanceWithType(Activity activity, int type, BaseWithdrawTask task) {
        showWithdrawBalance(activity, type, -1, task);
    }

    /**
     * type becomes the rank of the stored page config. expect is only used when the fresher dialog
     * opens, as its last argument.
     */
    public void showWithdrawBalance(Activity activity, int type, int expect, BaseWithdrawTask task) {
        if (!initialized) {
            Logger.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        Logger.d("ToSdk", TAG, "showCashBalance");
        // Unlike showPageWithConfig, an empty token shows a toast and the task is not told.
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getToken())) {
            ToastUtils.showToast("appId为空, 未初始化");
            return;
        }
        resultCallback = task;
        ImmutableUserSnapshot snapshot = ImmutableUserSnapshot.Builder.create().setRank(type).build();
        pageConfig = snapshot;
        // Complete user info opens the cash balance dialog. Otherwise FresherRewardDialog opens in
        // mode 2 with amount -1.
        if (UserInfoManager.getInstance().isUserInfoComplete()) {
            CashBalanceDialog.showCashBalance(activity);
        } else {
            FresherRewardDialog.showFresherReward(activity, 2, -1, expect);
        }
    }

    /**
     * 刷新用户信息并返回现金金额
     *
     * @param listener 返回值
     */
    public void loadUserInfo(CoinListener listener) {
        if (!initialized) {
            Logger.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        SdkApi.getSysUserInfo(new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String data) {
                // The reply is stored only when it parses, but the listener is called either way,
                // so a bad reply yields the cash amount already held.
                WechatUserInfo user = WechatUserInfo.fromJson(data);
                if (user != null) {
                    UserInfoManager.getInstance().setUserInfo(user);
                }
                if (listener != null) {
                    listener.onAmount(UserInfoManager.getInstance().getCashAmount());
                }
            }

            @Override
            public void onItemError(int code, String msg) {
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        });
    }

    /**
     * Refreshes user info like loadUserInfo, then reports the coin balance converted to cash.
     */
    public void loadBalance(RateListener listener) {
        if (!initialized) {
            Logger.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        SdkApi.getSysUserInfo(new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String data) {
                WechatUserInfo user = WechatUserInfo.fromJson(data);
                if (user != null) {
                    UserInfoManager.getInstance().setUserInfo(user);
                }
                if (listener != null) {
                    float coins = UserInfoManager.getInstance().getCoins();
                    // 10000 / coinRate is int-by-float division, so it stays float. With coinRate
                    // 100 the divisor is 100 and 12345 coins become 123.45; with coinRate 10000
                    // the divisor is 1.
                    float amount = coins / (10000 / WithdrawManager.coinRate);
                    // Going through Float.toString gives BigDecimal the short decimal form of the
                    // float rather than its full binary expansion, so the cut to two places works
                    // on visible digits.
                    BigDecimal decimal = new BigDecimal(Float.toString(amount));
                    amount = decimal.setScale(2, BigDecimal.ROUND_DOWN).floatValue();
                    // At the reference rate the amount equals the coin count and is printed with
                    // no decimals (12345.00 to "12345"); any other rate keeps two decimals (123.45
                    // to "123.45").
                    String cashAmount = WithdrawManager.coinRate - 10000 == 0 ? "%.0f" : "%.2f";
                    listener.onRate(DeviceInfoUtils.parseFloatSafe(String.format(cashAmount, amount)));
                }
            }

            @Override
            public void onItemError(int code, String msg) {
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        });
    }

    /**
     * 返回用户信息
     *
     * @param listener 返回值
     */
    public void loadWithdrawInfo(ActionListener listener) {
        // Same refresh as loadUserInfo, but the listener gets a WithdrawUser built from the stored
        // user rather than a number.
        if (!initialized) {
            Logger.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        SdkApi.getSysUserInfo(new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String data) {
                WechatUserInfo user = WechatUserInfo.fromJson(data);
                if (user != null) {
                    UserInfoManager.getInstance().setUserInfo(user);
                }
                if (listener != null) {
                    listener.onUserLoaded(buildWithdrawInfo());
                }
            }

            @Override
            public void onItemError(int code, String msg) {
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        });
    }

    /**
     * Reads the stored user with no null check, so UserInfoManager must already hold one. WeChat
     * binding counts as done when the union id is non-empty.
     */
    private WithdrawUser buildWithdrawInfo() {
        WechatUserInfo info = UserInfoManager.getInstance().getUser();
        boolean success = !TextUtils.isEmpty(info.getWechatUnionId());
        return new WithdrawUser(success, info);
    }

    /**
     * Reward variant: a null map is replaced, and configType 1 is written into the map the caller
     * passed, which changes that map.
     */
    public void getCoinsReward(Map<String, Object> params, @NonNull CashListener callback) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("configType", 1);
        requestCoinsReward(true, params, callback);
    }

    /**
     * Plain variant: params go through unchanged, null included, and useAd is false.
     */
    public void getCoins(Map<String, Object> params, @NonNull CashListener callback) {
        requestCoinsReward(false, params, callback);
    }

    private void requestCoinsReward(boolean useAd, Map<String, Object> params, @NonNull CashListener callback) {
        if (!initialized) {
            Logger.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        Logger.d("ToSdk", TAG, "getCoinsReward");
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getToken())) {
            ToastUtils.showToast("appId为空, 未初始化");
            return;
        }
        // Without a stored user an empty user id is sent instead of failing here.
        String userId = UserInfoManager.getInstance().getUser() == null ?
                "" : UserInfoManager.getInstance().getUser().getSysUserId();
        SdkApi.doGoldAwardV2(UserInfoManager.getInstance().getToken(), userId, useAd, params, new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String data) {
                UserInfo user = UserInfo.fromJson(data);
                if (user != null) {
                    // updateUserInfo merges the reward reply into the stored user, so the coin
                    // count read just below already includes the award.
                    UserInfoManager.getInstance().updateUserInfo(user);
                }
                if (callback != null) {
                    float coins = UserInfoManager.getInstance().getCoins();
                    float amount = coins / (10000 / WithdrawManager.coinRate);
                    BigDecimal decimal = new BigDecimal(Float.toString(amount));
                    amount = decimal.setScale(2, BigDecimal.ROUND_DOWN).floatValue();
                    String cashAmount = WithdrawManager.coinRate - 10000 == 0 ? "%.0f" : "%.2f";
                    callback.onAmount(DeviceInfoUtils.parseFloatSafe(String.format(cashAmount, amount)));
                }
                // The widget info is refreshed after every success, even when there is no
                // callback.
                WithdrawWidgetManager.getInstance().requestWithdrawInfo();
            }

            @Override
            public void onItemError(int code, String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * 领取金币
     *
     * @param value    金币现金价值
     * @param callback 返回值
     */
    public void claimCoins(float value, @NonNull CashListener callback) {
        if (!initialized) {
            Logger.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        Logger.d("ToSdk", TAG, "getCoinsReward");
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getToken())) {
            ToastUtils.showToast("appId为空, 未初始化");
            return;
        }
        // Zero and negative values are refused before any request; the callback gets onError.
        if (value <= 0) {
            if (callback != null) {
                callback.onError("领取金币必须大于0");
            }
            return;
        }
        String userId = UserInfoManager.getInstance().getUser() == null ?
                "" : UserInfoManager.getInstance().getUser().getSysUserId();
        // Cash value to coins: value times DEFAULT_RATE / coinRate, cut toward zero by the int
        // cast. With coinRate 100, value 1.5 gives 150 coins, and 0.005 gives 0.5, sent as "0".
        int coins = (int) (value * (WithdrawManager.DEFAULT_RATE / coinRate));
        // Uses the older doGoldAward with a fixed coin count as a string, unlike
        // requestCoinsReward's param map.
        SdkApi.doGoldAward(UserInfoManager.getInstance().getToken(), userId, false, String.valueOf(coins),
                new ItemCallback<String>() {
                    @Override
                    public void onItemSuccess(int code, String data) {
                        UserInfo user = UserInfo.fromJson(data);
                        if (user != null) {
                            UserInfoManager.getInstance().updateUserInfo(user);
                        }
                        if (callback != null) {
                            float coins = UserInfoManager.getInstance().getCoins();
                            float amount = coins / (10000 / WithdrawManager.coinRate);
                            BigDecimal decimal = new BigDecimal(Float.toString(amount));
                            amount = decimal.setScale(2, BigDecimal.ROUND_DOWN).floatValue();
                            String cashAmount = WithdrawManager.coinRate - 10000 == 0 ? "%.0f" : "%.2f";
                            callback.onAmount(DeviceInfoUtils.parseFloatSafe(String.format(cashAmount, amount)));
                        }
                        WithdrawWidgetManager.getInstance().requestWithdrawInfo();
                    }

                    @Override
                    public void onItemError(int code, String msg) {
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }
                });
    }

    /**
     * 消耗金币
     *
     * @param value    需要消耗的金币现金价值
     * @param callback 返回值
     */
    public void consumeCoins(float value, @NonNull AmountListener callback) {
        // The value check comes before the user id lookup; unlike claimCoins there is no token
        // check, so an empty token is sent as is.
        if (!initialized) {
            Logger.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (value <= 0) {
            if (callback != null) {
                callback.onError("消耗金币必须大于0");
            }
            return;
        }
        Logger.d("ToSdk", TAG, "consumeCoins");
        String userId = UserInfoManager.getInstance().getUser() == null ?
                "" : UserInfoManager.getInstance().getUser().getSysUserId();
        // Same cash-to-coins conversion as claimCoins, with the same truncation.
        int coins = (int) (value * (WithdrawManager.DEFAULT_RATE / coinRate));
        SdkApi.doGoldConsume(UserInfoManager.getInstance().getToken(), userId, String.valueOf(coins),
                new ItemCallback<String>() {
                    @Override
                    public void onItemSuccess(int code, String data) {
                        UserInfo user = UserInfo.fromJson(data);
                        if (user != null) {
                            UserInfoManager.getInstance().updateUserInfo(user);
                        }
                        if (callback != null) {
                            float coins = UserInfoManager.getInstance().getCoins();
                            float amount = coins / (10000 / WithdrawManager.coinRate);
                            BigDecimal decimal = new BigDecimal(Float.toString(amount));
                            amount = decimal.setScale(2, BigDecimal.ROUND_DOWN).floatValue();
                            String cashAmount = WithdrawManager.coinRate - 10000 == 0 ? "%.0f" : "%.2f";
                            callback.onAmount(DeviceInfoUtils.parseFloatSafe(String.format(cashAmount, amount)));
                        }
                        WithdrawWidgetManager.getInstance().requestWithdrawInfo();
                    }

                    @Override
                    public void onItemError(int code, String msg) {
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }
                });
    }

    /**
     * 设置金币
     *
     * @param amount         设置具体的金币数
     */
    public void setBalance(int amount) {
        // Writes the stored coin count only; there is no server call and the widget is not
        // refreshed.
        if (!initialized) {
            Logger.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        UserInfoManager.getInstance().setCoins(amount);
    }

    /**
     * 重置金币
     *
     * @param listener 返回值
     */
    public void resetBalance(StartListener listener) {
        if (!initialized) {
            Logger.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        // The local count is set to 0 only after the server confirms the clear, so a failed
        // request leaves the stored count unchanged.
        SdkApi.clearCommonUserGoldCoin(new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String data) {
                UserInfoManager.getInstance().setCoins(0);
                if (listener != null) {
                    listener.onStart();
                }
                WithdrawWidgetManager.getInstance().requestWithdrawInfo();
            }

            @Override
            public void onItemError(int code, String msg) {
                if (listener != null) {
                    listener.onMessage(msg);
                }
            }
        });
    }

    /**
     * Check-in accepts 0 (only negative values are refused), converts the cash value to coins as
     * claimCoins does and reports check-in days with the new balance.
     */
    public void doCheckIn(float value, ProgressListener listener) {
        if (!initialized) {
            Logger.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        Logger.d("ToSdk", TAG, "doCheckIn");
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getToken())) {
            ToastUtils.showToast("appId为空, 未初始化");
            return;
        }
        if (value < 0) {
            if (listener != null) {
                listener.onError("签到金币必须大于等于0");
            }
            return;
        }
        String userId = UserInfoManager.getInstance().getUser() == null ?
                "" : UserInfoManager.getInstance().getUser().getSysUserId();
        int coins = (int) (value * (WithdrawManager.DEFAULT_RATE / coinRate));
        SdkApi.doCheckIn(UserInfoManager.getInstance().getToken(), userId, String.valueOf(coins),
                new ItemCallback<String>() {
                    @Override
                    public void onItemSuccess(int code, String data) {
                        UserInfo user = UserInfo.fromJson(data);
                        // An unparseable reply returns before the store is updated and without
                        // calling the listener, and the widget is not refreshed on this path.
                        if (user == null) {
                            return;
                        }
                        UserInfoManager.getInstance().updateUserInfo(user);
                        if (listener != null) {
                            float coins = UserInfoManager.getInstance().getCoins();
                            float amount = coins / (10000 / WithdrawManager.coinRate);
                            BigDecimal decimal = new BigDecimal(Float.toString(amount));
                            amount = decimal.setScale(2, BigDecimal.ROUND_DOWN).floatValue();
                            String cashAmount = WithdrawManager.coinRate - 10000 == 0 ? "%.0f" : "%.2f";
                            // totalCheckinDays comes from this reply; the cash figure comes from
                            // the store that updateUserInfo just updated.
                            listener.onProgress(user.getTotalCheckinDays(), DeviceInfoUtils.parseFloatSafe(String.format(cashAmount, amount)));
                        }
                    }

                    @Override
                    public void onItemError(int code, String msg) {
                        if (listener != null) {
                            listener.onError(msg);
                        }
                    }
                });
    }

    /**
     * 注册微信登录广播监听，收到一次后自动注销
     *
     * @param listener UserListener返回值
     */
    public void registerWxLoginReceiver(UserListener listener) {
        if (!initialized) {
            Logger.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        // A new receiver replaces the field each call, and the older one stays registered until a
        // broadcast reaches it.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (listener != null) {
                    listener.onUserLoaded(buildWithdrawInfo());
                }
                // Unregisters through the same application-level LocalBroadcastManager it was
                // registered with, so only the first matching broadcast reaches the listener.
                LocalBroadcastManager.getInstance(AppManager.getApplication()).unregisterReceiver(receiver);
                receiver = null;
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_wx_login");
        // Registered on the application context, so the receiver holds no Activity.
        LocalBroadcastManager.getInstance(AppManager.getApplication()).registerReceiver(receiver, filter);
    }

    /**
     * 获取提现金额兑换配置信息
     *
     * @param listener InfoListener返回值
     */
    public void loadWithdrawConfig(InfoListener listener) {
        if (!initialized) {
            Logger.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        String userId = UserInfoManager.getInstance().getUser() == null
                ? "" : UserInfoManager.getInstance().getUser().getSysUserId();
        // Two config requests are combined by SdkApi.ofArray, and the execute callback receives
        // their reply bodies as one list of strings.
        SdkApi.ofArray(new com.to.base.network2.ResultCallback() {
            @Override
            public void onResult(ItemCallback callback) {
                SdkApi.getWithdrawConfig(UserInfoManager.getInstance().getToken(), userId, callback);
            }
        }, new com.to.base.network2.ResultCallback() {
            @Override
            public void onResult(ItemCallback callback) {
                SdkApi.listPayWithdrawConfigList(UserInfoManager.getInstance().getToken(), userId, callback);
            }
        }).execute(new ListCallback<String>() {
            @Override
            public void onSuccess(List<String> list) {
                if (listener == null) {
                    return;
                }
                List<WithdrawConfigBean> array = new ArrayList<>();
                // Each body that parses adds all its items; bodies that do not parse add nothing.
                for (String content : list) {
                    WithdrawConfigList config = WithdrawConfigList.fromJson(content);
                    if (config != null) {
                        array.addAll(config.items);
                    }
                }
                // Ascending by gold parsed with parseIntSafe, so the loop below can stop at the
                // first tier the user cannot yet afford.
                Collections.sort(array, new Comparator<WithdrawConfigBean>() {
                    @Override
                    public int compare(WithdrawConfigBean item1, WithdrawConfigBean item2) {
                        return DeviceInfoUtils.parseIntSafe(item1.getGold())
                                - DeviceInfoUtils.parseIntSafe(item2.getGold());
                    }
                });
                // An empty merged list is reported as "parse error" even when the requests
                // succeeded.
                if (array.size() <= 0) {
                    listener.onError("parse error");
                    return;
                }
                String cashStr = null;
                String nextCashStr = null;
                int next = 0;
                int coins = UserInfoManager.getInstance().getCoins();
                int loop;
                // Walk up the tiers: cashStr keeps the income of the highest tier whose gold is at
                // most the coin count. Tiers of 1000, 5000 and 10000 gold with 6000 coins stop at
                // index 2 with next 4000, giving the middle tier's income as current cash and the
                // top tier's as next cash.
                for (loop = 0; loop < array.size(); loop++) {
                    WithdrawConfigBean config = array.get(loop);
                    int gold = DeviceInfoUtils.parseIntSafe(config.getGold());
                    if (coins < gold) {
                        nextCashStr = config.getIncome();
                        next = gold - coins;
                        break;
                    }
                    cashStr = config.getIncome();
                }
                // no higher level found: the index falls back to 0
                if (loop >= array.size()) {
                    loop = 0;
                }
                // Below the first tier cashStr stays null and current cash is 0; above every tier
                // nextCashStr stays null, so next cash and needed coins are both 0.
                float cash = (cashStr != null) ? DeviceInfoUtils.parseFloatSafe(cashStr) : 0;
                float nextCash = (nextCashStr != null) ? DeviceInfoUtils.parseFloatSafe(nextCashStr) : 0;

                WithdrawInfo info = new WithdrawInfo();
                info.curWithdrawCash = cash;
                info.nextWithdrawCash = nextCash;
                info.nextWithdrawNeedCoins = next;
                info.indexInWdList = loop;
                listener.onInfoLoaded(info);
            }

            @Override
            public void onError(final int code, final String msg) {
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        });
    }

    /**
     * 打开抽奖页面
     *
     * @param activity
     */
    public void showLotteryActivity(Activity activity) {
        // No initialized check. The page opens only when the draw config parses and the activity
        // is not finishing; otherwise the case is only logged.
        SdkApi.getDrawConfig(new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String data) {
                LotteryActivityConfig activityConfig = LotteryActivityConfig.fromJson(data);
                if (activityConfig != null && !activity.isFinishing()) {
                    LotteryActivity.launch(activity, activityConfig);
                } else {
                    Logger.d("ToSdk", TAG, "activityConfig为空");
                }
            }

            @Override
            public void onItemError(int code, String msg) {
                Logger.d("ToSdk", TAG, "failMsg = " + msg);
                // Request errors are shown to the user as a toast with the server message.
                ToastUtils.showToast(msg);
            }
        });
    }

    public void reportPageOpen(Context context) {
        WithdrawWidgetManager.getInstance().addWidget(context, "4");
    }

    /**
     * The reply's "gold" field goes to the listener, with 0 when it is absent. Request errors are
     * ignored here, so the listener then hears nothing.
     */
    public void queryTotalGold(@NonNull ValueListener listener) {
        if (!initialized) {
            Logger.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        SdkApi.getCommonUserGold(new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int value = jsonObject.optInt("gold");
                    if (listener != null) {
                        listener.onValueChanged(value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemError(int code, String msg) {

            }
        });
    }

    /**
     * Like queryTotalGold but passes type to handleCommonUserGold and forwards request errors to
     * onError.
     */
    public void queryGold(int type, @NonNull ValueListener listener) {
        if (!initialized) {
            Logger.d("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        SdkApi.handleCommonUserGold(type, new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int value = jsonObject.optInt("gold");
                    if (listener != null) {
                        listener.onValueChanged(value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemError(int code, String msg) {
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        });
    }

    public static Drawable getCoinIcon() {
        // Only -1 selects the bundled coin icon. Any other value, including the default 0 before
        // init, is looked up as given; a missing resource throws Resources.NotFoundException,
        // which is caught, and null is returned.
        int res = iconRes == -1 ? R.drawable.to_ic_wd_coin : iconRes;
        try {
            return ContextCompat.getDrawable(AppManager.getApplication(), res);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean hasPageConfig() {
        // False both before any page has been opened and when the stored snapshot is not enabled.
        return pageConfig != null && pageConfig.isEnabled();
    }

    public static String getPageTitle() {
        return pageConfig != null ? pageConfig.getLabel() : null;
    }

    public void showCashCoinsPrivacy(Activity context) {
        // Opens the privacy policy URL from RemoteConfigLoader in the in-app web view with zoom
        // on; showUserAgreement does the same for the agreement URL.
        WebViewActivity.startWithZoom(context, RemoteConfigLoader.getPrivacyPolicyUrl(), context.getString(R.string.to_privacy_policy), true);
    }

    public void showUserAgreement(Activity context) {
        WebViewActivity.startWithZoom(context, RemoteConfigLoader.getUserAgreementUrl(), context.getString(R.string.to_user_agreement), true);
    }

    public static int getPageType() {
        // -1 when no page has been opened; otherwise the rank or type stored by the last page or
        // balance open.
        return pageConfig != null ? pageConfig.getRank() : -1;
    }

    /**
     * Starts false and is set to true only in init; most public methods return early without
     * calling back while it is false.
     */
    public static boolean initialized;
}
