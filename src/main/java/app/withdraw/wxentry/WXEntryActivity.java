/*
 * Receives the WeChat authorization reply, exchanges its code for an access token, fetches the
 * WeChat profile with that token and binds the profile to the current SDK user. onCreate passes
 * the launching intent to the WeChat API, which calls onResp. A matching ERR_OK reply starts the
 * chain requestAccessToken, then requestUserInfo, then bindWechatAccount. Because the activity is
 * the bind callback, the bind result arrives in onItemSuccess or onItemError. Every outcome
 * reports to WXLoginManager and finishes the activity. Failures after the reply was accepted also
 * toast, record an event and pass one message to WithdrawManager.rewardCallback before clearing
 * it.
 */
package app.withdraw.wxentry;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.base.common.Logger;
import com.to.base.common.SharedPrefs;
import com.to.base.common.ToastUtils;
import com.to.base.network.HttpClient;
import com.to.base.network.ResultCallback;
import com.to.base.network2.EventParams;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.SdkApi;
import com.to.base.network2.WechatUserInfo;

import app.action.ActionManager;
import app.sdk.runtime.AppConfig;
import app.user.UserInfoManager;
import app.withdraw.WithdrawManager;
import app.constants.EventCodes;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler, ItemCallback<String> {
    private static final String TAG = "ToWithdrawManager";
    /**
     * These labels go into customParam1 of the failure events so each failing stage can be told
     * apart; ERR_GET_USER_INFO is used both for a failed profile request and for a profile without
     * an openid or unionid.
     */
    private static final String ERR_USER_CANCEL = "err_user_cancel";
    private static final String ERR_GET_USER_INFO = "err_get_user_info";
    private static final String ERR_GET_ACCESS_TOKEN = "err_get_access_token";
    private static final String ERR_USER_DENY = "err_user_deny";
    private static final String ERR_DO_BIND_USER = "err_do_bind_user";
    /**
     * Created only on the ERR_OK path and null until then, which is why dismissProgress checks it
     * for null.
     */
    private ProgressDialog progressDialog;
    private IWXAPI wxApi;
    /**
     * Filled from the profile response in requestUserInfo and read straight after by
     * bindWechatAccount; it stays null when that response is empty or not JSON.
     */
    private WxUserInfo userInfo;

    /**
     * Back presses and outside touches cannot close the dialog, so it stays until a success or
     * failure callback calls dismissProgress.
     */
    private void showLoginProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("登录中，请稍后");
        progressDialog.show();
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No content view is set; the window only hosts the progress dialog.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // handleIntent parses the intent WeChat started this activity with and calls onReq or
        // onResp on this handler; the false argument turns off the WeChat SDK's signature check.
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.getAppId(), false);
        wxApi.handleIntent(getIntent(), this);
        Logger.d("ToSdk", TAG, "ToWXEntryActivity onCreate", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d("ToSdk", TAG, "ToWXEntryActivity onDestroy");
    }

    /**
     * Does nothing when the dialog was never created or is already gone, so the early error paths
     * can share the same cleanup.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Called by SdkApi.bindUser when binding succeeds. If WechatUserInfo cannot parse the result,
     * the stored user info is left unchanged but the login still counts as a success. The dialog
     * is dismissed before finish so it is not left on a finishing window. The registration event
     * and the action_wx_login local broadcast follow, with this activity as the context.
     */
    @Override
    public void onItemSuccess(final int code, final String result) {
        WechatUserInfo wechatUserInfo = WechatUserInfo.fromJson(result);
        if (wechatUserInfo != null) {
            UserInfoManager.getInstance().setUserInfo(wechatUserInfo);
        }
        dismissProgress();
        WXLoginManager.getInstance().onLoginSuccess();
        finish();
        ActionManager.getInstance().onEventRegister();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(
                "action_wx_login"));
    }

    @Override
    public void onReq(final BaseReq baseReq) {
        Logger.d("ToSdk", TAG, "onReq");
    }

    @Override
    public void onResp(final BaseResp baseResp) {//获取授权
        Logger.d("ToSdk", TAG, "onResp", "errCode = " + baseResp.errCode, "errStr = " + baseResp.errStr, this);
        String errCustomParam1 = null;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                finishWithError(baseResp.errCode);
                errCustomParam1 = ERR_USER_DENY;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finishWithError(baseResp.errCode);
                errCustomParam1 = ERR_USER_CANCEL;
                break;
            case BaseResp.ErrCode.ERR_OK:
                // Only the answer to the request sent last is taken, and only once.
                if (WXLoginManager.authState == null || !WXLoginManager.authState.equals(((SendAuth.Resp) baseResp).state)) {
                    // A stale, repeated or foreign reply is reported as ERR_AUTH_DENIED;
                    // errCustomParam1 stays null here, so no event is recorded.
                    finishWithError(BaseResp.ErrCode.ERR_AUTH_DENIED);
                    break;
                }
                // Cleared before the network calls start, so a second delivery of the same reply
                // fails the check above.
                WXLoginManager.authState = null;
                String code = ((SendAuth.Resp) baseResp).code;
                Logger.d("ToSdk", TAG, "code = " + code);
                // From here on, whichever later step ends the flow also dismisses this dialog.
                showLoginProgress();
                requestAccessToken(code);
                break;
            default:
                finishWithError(baseResp.errCode);
                break;
        }
        // Only the deny and cancel cases set the label, so only they produce this event;
        // customParam2 carries WeChat's errStr.
        if (!TextUtils.isEmpty(errCustomParam1)) {
            EventParams eventParams = new EventParams.EventParamsBuilder()
                    .setEventId("1000000044")
                    .customParam1(errCustomParam1)
                    .customParam2(baseResp.errStr)
                    .build();
            SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), eventParams, null);
        }
    }

    // WeChat's web API, or the backend stand-in when the local server setting is on.
    private static String wechatApiBase() {
        String localServer = SharedPrefs.getInstance("sp_name_debug").getString("sp_key_debug_server_url");
        return TextUtils.isEmpty(localServer) ? "https://api.weixin.qq.com/" : localServer;
    }

    /**
     * Passes an empty message. WXLoginManager drops its listener after the first report, so later
     * reports from the same flow have no effect.
     */
    private void finishWithError(final int errorCode) {
        WXLoginManager.getInstance().onLoginFailed(errorCode, "");
        finish();
    }

    /**
     * Exchanges the one-time code for an access token and openid; the values are appended to the
     * query without escaping.
     */
    private void requestAccessToken(final String code) {                            //获取access token
        Logger.d("ToSdk", TAG, "getAccessToken code = " + code);
        final StringBuilder tokenUrl = new StringBuilder();
        tokenUrl.append(wechatApiBase()).append("sns/oauth2/access_token")
                .append("?appid=")
                .append(AppConfig.getAppId())
                .append("&secret=")
                .append(AppConfig.getChannel())
                .append("&code=")
                .append(code)
                .append("&grant_type=authorization_code");
        // On failure the reward callback gets exactly one message and is then set to null, so it
        // cannot fire twice across the steps of the flow.
        HttpClient.get(tokenUrl.toString(), new ResultCallback<String>() {
            @Override
            public void onFailure(final String err) {
                Logger.d("ToSdk", TAG, "getAccessToken fail = " + err);
                dismissProgress();
                WXLoginManager.getInstance().onLoginFailed(EventCodes.EVENT_PAGE_CLOSE, err);
                finish();
                ToastUtils.showToast("获取微信access token失败！");
                if (WithdrawManager.rewardCallback != null) {
                    WithdrawManager.rewardCallback.onMessage("获取微信access token失败！");
                    WithdrawManager.rewardCallback = null;
                }
                EventParams eventParams = new EventParams.EventParamsBuilder()
                        .setEventId("1000000044")
                        .customParam1(ERR_GET_ACCESS_TOKEN)
                        .customParam2(err)
                        .build();
                SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), eventParams, null);
            }

            @Override
            public void onSuccess(final String result) {  //获取用户信息
                Logger.d("ToSdk", TAG, "getAccessToken success");
                String access_token = null;
                String openId = null;
                // optString yields an empty string for a missing key, and a parse error leaves
                // both values null. In either case requestUserInfo is still called, and
                // StringBuilder writes a null as the text null.
                try {
                    JSONObject json = new JSONObject(result);
                    access_token = json.optString("access_token");
                    openId = json.optString("openid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                requestUserInfo(access_token, openId);
            }
        });
    }

    /**
     * Fetches the WeChat profile using the token and openid from the token step.
     */
    private void requestUserInfo(final String accessToken, final String openId) {    //获取微信用户信息
        Logger.d("ToSdk", TAG, "getUserInfo", "openId = " + openId);
        final StringBuilder userInfoUrl = new StringBuilder();
        userInfoUrl.append(wechatApiBase()).append("sns/userinfo")
                .append("?access_token=")
                .append(accessToken)
                .append("&openid=")
                .append(openId);
        HttpClient.get(userInfoUrl.toString(), new ResultCallback<String>() {
            @Override
            public void onFailure(final String err) {
                Logger.d("ToSdk", TAG, "getUserInfo fail = " + err);
                dismissProgress();
                WXLoginManager.getInstance().onLoginFailed(EventCodes.EVENT_SHOW, err);
                finish();
                ToastUtils.showToast("获取微信用户信息失败！");
                if (WithdrawManager.rewardCallback != null) {
                    WithdrawManager.rewardCallback.onMessage("获取微信用户信息失败！");
                    WithdrawManager.rewardCallback = null;
                }
                EventParams eventParams = new EventParams.EventParamsBuilder()
                        .setEventId("1000000044")
                        .customParam1(ERR_GET_USER_INFO)
                        .customParam2(err)
                        .build();
                SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), eventParams, null);
            }

            @Override
            public void onSuccess(final String result) {
                Logger.d("ToSdk", TAG, "getUserInfo success = " + result);
                // fromJson returns null for an empty or non-JSON body, which bindWechatAccount
                // treats as a failure.
                userInfo = WxUserInfo.fromJson(result);
                bindWechatAccount();
            }
        });
    }

    /**
     * Binding needs both an openid and a unionid. Because fromJson uses optString, a missing key
     * arrives as an empty string and takes the failure branch. This activity is passed as the bind
     * callback, so the result lands in onItemSuccess or onItemError.
     */
    private void bindWechatAccount() {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getOpenId())
                && !TextUtils.isEmpty(userInfo.getUnionId())) {
            SdkApi.bindUser(UserInfoManager.getInstance().getToken(),
                    String.valueOf(UserInfoManager.getInstance().getCoins()),
                    userInfo.getHeadImgUrl(), userInfo.getNickname(),
                    userInfo.getOpenId(), userInfo.getUnionId(),
                    userInfo.getSex(), this);
        } else {
            dismissProgress();
            WXLoginManager.getInstance().onLoginFailed(EventCodes.EVENT_SWITCH, "微信授权失败");
            finish();
            ToastUtils.showToast("微信授权失败，请重试");
            if (WithdrawManager.rewardCallback != null) {
                WithdrawManager.rewardCallback.onMessage("微信授权失败！");
                WithdrawManager.rewardCallback = null;
            }
            EventParams eventParams = new EventParams.EventParamsBuilder()
                    .setEventId("1000000044")
                    .customParam1(ERR_GET_USER_INFO)
                    .customParam2("用户信息为空或OpenId为空或UnionId为空")
                    .build();
            SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), eventParams, null);
        }
    }

    /**
     * Holds the profile fields read from the user-info response; of these, only openid, unionid,
     * nickname, sex and headimgurl are passed to the bind call.
     */
    private static class WxUserInfo {
        private String openId;
        private String nickname;
        private int sex;
        private String province;
        private String city;
        private String country;
        private String headImgUrl;
        private ArrayList<String> privileges;
        private String unionId;
        private String language;

        public String getNickname() {
            return nickname;
        }

        public void setProvince(final String province) {
            this.province = province;
        }

        public String getOpenId() {
            return openId;
        }

        public int getSex() {
            return sex;
        }

        public String getLanguage() {
            return language;
        }

        public String getProvince() {
            return province;
        }

        public void setSex(final int sex) {
            this.sex = sex;
        }

        public String getCountry() {
            return country;
        }

        public String getUnionId() {
            return unionId;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        /**
         * Returns null for null or empty input and for text that is not a JSON object. Otherwise a
         * missing string key becomes an empty string and a missing sex becomes 0.
         */
        public static WxUserInfo fromJson(final String json) {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            try {
                JSONObject object = new JSONObject(json);
                WxUserInfo userInfo = new WxUserInfo();
                userInfo.setOpenId(object.optString("openid"));
                userInfo.setNickname(object.optString("nickname"));
                userInfo.setSex(object.optInt("sex"));
                userInfo.setLanguage(object.optString("language"));
                userInfo.setCity(object.optString("city"));
                userInfo.setProvince(object.optString("province"));
                userInfo.setCountry(object.optString("country"));
                userInfo.setHeadImgUrl(object.optString("headimgurl"));
                userInfo.setUnionId(object.optString("unionid"));
                return userInfo;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public void setNickname(final String nickname) {
            this.nickname = nickname;
        }

        public ArrayList<String> getPrivileges() {
            return privileges;
        }

        public void setOpenId(final String openId) {
            this.openId = openId;
        }

        public void setLanguage(final String language) {
            this.language = language;
        }

        public void setUnionId(final String unionId) {
            this.unionId = unionId;
        }

        public String getCity() {
            return city;
        }

        public void setCountry(final String country) {
            this.country = country;
        }

        public void setHeadImgUrl(final String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public void setCity(final String city) {
            this.city = city;
        }

        public void setPrivileges(final ArrayList<String> privileges) {
            this.privileges = privileges;
        }
    }

    /**
     * Called by SdkApi.bindUser when binding fails; the server message is reused as the toast, the
     * failure message and the event detail.
     */
    @Override
    public void onItemError(int code, String result) {
        dismissProgress();
        WXLoginManager.getInstance().onLoginFailed(code, result);
        finish();
        ToastUtils.showToast(result);
        String eventId = "1000000044";
        // Two bind codes get their own event ids and any other code keeps the general one: code
        // 10040 gives 1000000032, code 100004 gives 1000000033, and code 500 stays 1000000044.
        if (10040 == code) {
            eventId = "1000000032";
        } else if (100004 == code) {
            eventId = "1000000033";
        }
        EventParams eventParams = new EventParams.EventParamsBuilder()
                .setEventId(eventId)
                .customParam1(ERR_DO_BIND_USER)
                .customParam2(result)
                .build();
        SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), eventParams, null);
        if (WithdrawManager.rewardCallback != null) {
            WithdrawManager.rewardCallback.onMessage(result);
            WithdrawManager.rewardCallback = null;
        }
    }
}
