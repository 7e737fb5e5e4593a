/*
 * Runs the WeChat login around one StatusCallback. login stores the callback, then uses
 * SdkApi.userStatus and SdkApi.isBindingUser to report success, report failure or send a WeChat
 * authorization request. If the binding status is not yet known, a 15 second CountDownTimer polls
 * it every 200 ms and fails the login with a timeout if it never arrives. The request's random
 * state is kept in authState for WXEntryActivity to check, and that activity later calls
 * onLoginSuccess or onLoginFailed. Each of these reports to the stored callback at most once and
 * then drops it.
 */
package app.withdraw.wxentry;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.base.common.Logger;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;

import java.util.UUID;

import app.sdk.runtime.AppConfig;
import app.withdraw.StatusCallback;
import app.constants.EventCodes;

/**
 * <p>
 * 登录逻辑
 */
public class WXLoginManager {
    private static final String TAG = "ToWXEntryManager";
    /**
     * At most one timer runs at a time, because every start and every outcome cancels the previous
     * timer first.
     */
    private CountDownTimer timeoutTimer;
    private StatusCallback listener;
    /**
     * Set by checkWxState while the binding status is unknown, so that login knows to start the
     * timer.
     */
    private boolean timeoutPending;
    /**
     * The state sent with the last authorization request. WXEntryActivity takes a response only
     * when it carries this back, and then clears it.
     */
    public static String authState;

    private void startTimeoutTimer(final Context context) {
        Logger.d("ToSdk", TAG, "startTimeoutTimer");
        cancelTimeoutTimer();
        // With 15000 ms and 200 ms ticks, the status is checked about 75 times. Once it is 0 or 1,
        // doWxLogin, onLoginSuccess or onLoginFailed cancels the timer, so the decision is taken
        // only once.
        timeoutTimer = new CountDownTimer(15000L, 200L) {
            @Override
            public void onFinish() {
                Logger.d("ToSdk", TAG, "onFinish");
                onLoginFailed(EventCodes.EVENT_LOGIN, "登录超时");
            }

            @Override
            public void onTick(final long millisUntilFinished) {
                Logger.d("ToSdk", TAG, "onTick", millisUntilFinished);
                if (SdkApi.isBindingUser >= 0) {
                    checkWxState(context);
                }
            }
        }.start();
    }

    private static class Holder {
        private static final WXLoginManager INSTANCE = new WXLoginManager();
    }

    public static WXLoginManager getInstance() {
        return Holder.INSTANCE;
    }

    private WXLoginManager() {
    }

    /**
     * A userStatus of 1 fails the login before the binding status is looked at. Status 0 needs
     * WeChat authorization, 1 is already bound and succeeds at once, and any other value only
     * marks the check as pending.
     */
    private void checkWxState(final Context context) {
        if (SdkApi.userStatus == 1) {
            onLoginFailed(EventCodes.EVENT_INVITE, "图灵盾检测异常用户");
            return;
        }
        switch (SdkApi.isBindingUser) {
            case 0://未绑定，通过微信授权
                doWxLogin(context);
                break;
            case 1://已绑定，无需授权
                onLoginSuccess();
                break;
            default://未获取到服务器返回的是否绑定信息，等获取服务器返回后再调用
                timeoutPending = true;
                break;
        }
    }

    /**
     * The app id must be set. The state is a fresh UUID, stored in authState before sendReq so the
     * reply can be matched to this request.
     */
    private void sendAuthRequest(final Context context) {
        Logger.d("ToSdk", TAG, "registerToWx");
        if (!TextUtils.isEmpty(AppConfig.getAppId())) {
            IWXAPI wxApi = WXAPIFactory.createWXAPI(context, AppConfig.getAppId(), false);
            wxApi.registerApp(AppConfig.getAppId());
            if (!wxApi.isWXAppInstalled()) {
                onLoginFailed(EventCodes.EVENT_POPUP, context.getString(R.string.to_wd_wx_not_install));
                return;
            }
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = authState = UUID.randomUUID().toString();
            wxApi.sendReq(req);
            Logger.d("ToSdk", TAG, "sendReq");
        } else {
            onLoginFailed(EventCodes.EVENT_BANNER, "配置错误,appId为空");
        }
    }

    /**
     * Clears the pending flag and any running timer before the check, because checkWxState may set
     * the flag and only then does login start the timer.
     */
    public void login(final Context context, final StatusCallback listener) {
        Logger.d("ToSdk", TAG, "login");
        timeoutPending = false;
        cancelTimeoutTimer();
        this.listener = listener;
        checkWxState(context);
        if (timeoutPending) {
            startTimeoutTimer(context);
        }
    }

    private void cancelTimeoutTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    /**
     * Success is passed to the listener's onCancel. The listener is then cleared, so later success
     * or failure calls do nothing.
     */
    public void onLoginSuccess() {
        if (listener != null) {
            Logger.d("ToSdk", TAG, "onWxLoginSuccess");
            listener.onCancel();
            listener = null;
        }
        cancelTimeoutTimer();
    }

    public void onLoginFailed(final int errorCode, final String errMsg) {
        // The timer is cancelled first so that a timeout cannot report a second failure.
        cancelTimeoutTimer();
        if (listener != null) {
            Logger.d("ToSdk", TAG, "onWxLoginFailed", errorCode, errMsg);
            listener.onFailure(errorCode, errMsg);
            listener = null;
        }
    }

    /**
     * Stops the poll timer because the binding status is now known. If the app id is empty it is
     * fetched first and the request is sent from the callback; a fetch error fails the login with
     * its own code and message.
     */
    private void doWxLogin(final Context context) {
        cancelTimeoutTimer();
        Logger.d("ToSdk", TAG, "doWxLogin", "getWXAppId", AppConfig.getAppId());
        if (TextUtils.isEmpty(AppConfig.getAppId())) {
            AppConfig.fetchAppConfig(context, new ItemCallback<String>() {
                @Override
                public void onItemSuccess(final int statusCode, final String result) {
                    sendAuthRequest(context);
                }

                @Override
                public void onItemError(final int statusCode, final String message) {
                    onLoginFailed(statusCode, message);
                }
            });
        } else {
            sendAuthRequest(context);
        }
    }
}
