/*
 * Offers a new-user cash reward that needs a WeChat login, claims it from the server and passes
 * the outcome on. The login button asks for the reward at once if the user info is complete, or
 * else sends a WeChat auth request through wxApi, which registerWxApp creates either immediately
 * or after fetching the app config. The login result returns as the local "action_wx_login"
 * broadcast, and its receiver either dismisses or requests the reward, depending on mode and
 * sign-in state. The server reply reaches onItemSuccess or onItemError, which update the stored
 * cash, show the result and call WithdrawManager.rewardCallback before clearing it; closing the
 * dialog calls onStart on that callback and clears it. showFresherReward sets mode, amount and
 * request code before show, because onCreate and requestWithdraw read them.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.base.common.DeviceInfoUtils;
import com.to.base.common.Logger;
import com.to.base.common.ScreenUtils;
import com.to.base.common.ToastUtils;
import com.to.base.common.ViewHelper;
import com.to.base.network2.EventParams;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.SdkApi;
import com.to.base.network2.UserInfo;
import com.to.tosdk.R;
import app.sdk.runtime.AppConfig;
import app.manager.dialog.BaseDialog;
import app.user.UserInfoManager;
import app.withdraw.WithdrawHandler;
import app.withdraw.WithdrawManager;
import app.withdraw.wxentry.WXLoginManager;

import java.util.UUID;

public class FresherRewardDialog extends BaseDialog implements View.OnClickListener, ItemCallback<String> {

    /**
     * Only TYPE_STAGE_TWO is tested in the login receiver; any other mode, including the default
     * 0, takes the stage-one branch.
     */
    public static final int TYPE_STAGE_ONE = 1;
    public static final int TYPE_STAGE_TWO = 2;

    private int mode;
    private BroadcastReceiver loginReceiver;
    private ViewGroup loginButton;

    private IWXAPI wxApi;
    /**
     * Defaults to 0, and requestWithdraw turns 0 into the fixed 5.
     */
    private float rewardAmount;
    /**
     * Passed to doRedPacketAward as the request id; it stays -1 unless setRequestCode runs first.
     */
    private int requestCode = -1;

    public FresherRewardDialog(@NonNull Context context) {
        super(context);
    }

    private void sendWxAuthRequest() {
        // wxApi is still null while registerWxApp waits for the config fetch, and stays null if
        // the fetch fails or returns no app id or channel.
        if (wxApi == null) {
            ToastUtils.showToast(R.string.to_wd_network_error);
        } else if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showToast(R.string.to_wd_wx_not_install);
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // Each request gets a fresh random UUID, stored both in the request and in the static
            // WXLoginManager.authState, so every call replaces the previous state.
            req.state = WXLoginManager.authState = UUID.randomUUID().toString();
            wxApi.sendReq(req);
        }
    }

    private void handleWxLogin() {
        // request the reward when the user info is complete, else start the WeChat auth
        if (UserInfoManager.getInstance().isUserInfoComplete()) {
            requestWithdraw();
        } else {
            sendWxAuthRequest();
        }
    }

    private void requestWithdraw() {
        // only a negative amount is sent as it is, otherwise the fixed 5 is sent
        float reward = this.rewardAmount < 0 ? rewardAmount : 5f;
        // String.valueOf on a float gives e.g. "5.0" for a stored 3, or "-2.0" for a stored -2.
        // The reply comes back to this dialog's onItemSuccess or onItemError.
        SdkApi.doRedPacketAward(UserInfoManager.getInstance().getUser().getSysUserId(), String.valueOf(reward), requestCode, this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_withdraw_fresher_reward;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.btn_wx_login) {
            handleWxLogin();
            EventParams eventParams = new EventParams.EventParamsBuilder()
                    .setEventId("1000000021")
                    .build();
            SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), eventParams, null);

        } else if (resId == R.id.iv_close) {
            dismiss();
            // Closing hands control back through onStart. The static callback is then set to null,
            // so later close paths or server replies cannot call it a second time.
            WithdrawHandler handler = WithdrawManager.rewardCallback;
            if (handler != null) {
                handler.onStart();
                WithdrawManager.rewardCallback = null;
            }
            EventParams eventParams = new EventParams.EventParamsBuilder()
                    .setEventId("1000000022")
                    .build();
            SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), eventParams, null);

        } else if (resId == R.id.rl_root){
            dismiss();
            WithdrawHandler handler = WithdrawManager.rewardCallback;
            if (handler != null) {
                handler.onStart();
                WithdrawManager.rewardCallback = null;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is acted on, so a single back press does not notify on both its
                // down and up events.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

                    WithdrawHandler handler = WithdrawManager.rewardCallback;
                    if (handler != null) {
                        handler.onStart();
                        WithdrawManager.rewardCallback = null;
                    }
                }
                // Returning false leaves the key to the dialog's normal handling, so back still
                // closes it after the callback is notified.
                return false;
            }
        });

        findViewById(R.id.rl_root).setOnClickListener(this);
        // iv_bg has no branch in onClick, so taps on it are consumed and do not reach rl_root,
        // which would dismiss the dialog.
        findViewById(R.id.iv_bg).setOnClickListener(this);

        loginButton = findViewById(R.id.btn_wx_login);
        loginButton.setOnClickListener(this);
        // The pulse animation runs until onDetachedFromWindow clears it.
        ViewHelper.startPulseAnimation(loginButton);
        findViewById(R.id.iv_close).setOnClickListener(this);

        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // In both modes a signed-out user has the reward requested. A signed-in user in
                // stage two gets the dialog swapped for the cash balance dialog, while in stage
                // one they see a toast and the dialog is dismissed.
                if (TYPE_STAGE_TWO == mode) {
                    if (UserInfoManager.getInstance().isSignedIn()) {
                        dismiss();
                        CashBalanceDialog.showCashBalance(getActivity());
                    } else {
                        requestWithdraw();
                    }
                } else {
                    if (UserInfoManager.getInstance().isSignedIn()) {
                        ToastUtils.showToast(R.string.to_wd_got_new_user_reward);
                        dismiss();
                    } else {
                        requestWithdraw();
                    }
                }
            }
        };
        // Registered with the activity as context and unregistered the same way in
        // onDetachedFromWindow, so the receiver lives only while the dialog is attached.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, new IntentFilter("action_wx_login"));
        registerWxApp();

        EventParams eventParams = new EventParams.EventParamsBuilder()
                .setEventId("1000000018")
                .build();
        SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), eventParams, null);
    }

    private void registerWxApp() {
        // The log prints the app id but only "******" for the channel when it is set, so the
        // channel value is never logged.
        Logger.d("ToSdk", "ToWithdrawManager", "WX_APP_ID = " + AppConfig.getAppId(),
                "WX_APP_KEY = " + (TextUtils.isEmpty(AppConfig.getChannel()) ? "" : "******"));

        // Both app id and channel must be present to create wxApi. Otherwise they are fetched
        // first, and onItemError does nothing, leaving wxApi null.
        if (TextUtils.isEmpty(AppConfig.getAppId()) || TextUtils.isEmpty(AppConfig.getChannel())) {
            AppConfig.fetchAppConfig(getContext(), new ItemCallback<String>() {
                @Override
                public void onItemSuccess(int requestId, String info) {
                    if (!TextUtils.isEmpty(AppConfig.getAppId()) && !TextUtils.isEmpty(AppConfig.getChannel())) {
                        wxApi = WXAPIFactory.createWXAPI(getContext(), AppConfig.getAppId(), false);
                        wxApi.registerApp(AppConfig.getAppId());
                    }
                }

                @Override
                public void onItemError(int requestId, String errMsg) {

                }
            });
        } else {
            wxApi = WXAPIFactory.createWXAPI(getContext(), AppConfig.getAppId(), false);
            wxApi.registerApp(AppConfig.getAppId());
        }
    }

    @Override
    protected int getDialogWidth() {
        return RelativeLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getDialogHeight() {
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        if (loginButton != null) {
            loginButton.clearAnimation();
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onItemSuccess(int requestId, String info) {
        // If the reply does not parse into a UserInfo, nothing is stored or reported and the
        // dialog is only dismissed.
        UserInfo userInfo = UserInfo.fromJson(info);
        if (userInfo != null) {
            // The reward just granted is shown, while the remaining red packet value becomes the
            // stored cash amount and is saved.
            float reward = DeviceInfoUtils.parseFloatSafe(userInfo.getCurrentRedPacket());
            UserInfoManager.getInstance().setCashAmount(DeviceInfoUtils.parseFloatSafe(userInfo.getLeftRedpacket()));
            UserInfoManager.getInstance().saveUserInfo();
            // The separate withdraw2 manager's config, when present, is kept in step with the
            // server's current red packet sequence.
            if (app.withdraw2.WithdrawManager.config != null) {
                app.withdraw2.WithdrawManager.config.setCurrentRedPacketSeq(userInfo.getCurrentRedPacketSeq());
            }

            WithdrawRewardResultDialog.show(getActivity(), reward, true);

            WithdrawHandler handler = WithdrawManager.rewardCallback;
            if (handler != null) {
                // The callback receives the new total cash and the reward just granted, then it is
                // cleared so it runs once.
                handler.onProgressUpdate(UserInfoManager.getInstance().getCashAmount(), reward);
                WithdrawManager.rewardCallback = null;
            }
        }
        dismiss();
    }

    @Override
    public void onItemError(int requestId, String errMsg) {
        WithdrawHandler handler = WithdrawManager.rewardCallback;
        if (handler != null) {
            // The server's error text is forwarded through onMessage before the dialog closes.
            handler.onMessage(errMsg);
            WithdrawManager.rewardCallback = null;
        }
        dismiss();
    }

    public static void showFresherReward(Activity activity, int type, float reward, int requestCode) {
        FresherRewardDialog dialog = new FresherRewardDialog(activity);
        dialog.setMode(type);
        dialog.setRewardAmount(reward);
        dialog.setRequestCode(requestCode);
        dialog.show();
    }

    public void setRewardAmount(float rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
