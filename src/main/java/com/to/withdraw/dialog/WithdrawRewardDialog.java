/*
 * Shows a cash red-packet dialog that pays the given reward either directly or after a rewarded
 * video ad, and passes ad and payout events on to the shared WithdrawManager.rewardCallback. If
 * shouldShowRedPacket is true at creation, an ad is loaded and its controller is saved. Receive
 * taps, login broadcasts and the stay dialog's yes all go through tryReceive, which either shows
 * that ad or, when the flag is false, asks the server for the red packet at once. The ad
 * callbacks, the single request in requestRedPacket and clearCallback coordinate through the
 * boolean fields. A back key press, a root tap or the stay dialog's no notifies onStart and drops
 * the shared callback.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceInfoUtils;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.SharedPrefs;
import com.to.base.common.ToastUtils;
import com.to.base.common.ViewHelper;
import com.to.base.network2.EventParams;
import com.to.base.network2.ItemCallback;
import com.to.base.network2.SdkApi;
import com.to.base.network2.UserInfo;
import com.to.tosdk.R;

import app.ad.AdConfig;
import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.ad.AdManager;
import ad.reward.RewardVideoAdController;
import ad.reward.RewardVideoListenerAdapter;
import app.manager.AppManager;
import app.config.RemoteConfig;
import app.manager.dialog.BaseDialog;
import app.user.UserInfoManager;
import app.withdraw.WithdrawManager;
import app.withdraw.WithdrawHandler;
import app.withdraw.ui.WithdrawLoginActivity;

public class WithdrawRewardDialog extends BaseDialog implements View.OnClickListener, RewardStayDialog.RewardStayListener {

    /**
     * Amount sent to the server as a string by requestRedPacket.
     */
    private float reward;
    /**
     * The constructor always overwrites this value, and requestRedPacket passes it to
     * doRedPacketAward.
     */
    private int activityId = -1;
    //最大奖励金额
    private int maxReward;
    /**
     * Set once the red-packet request has returned, whether it succeeded or failed; this is one of
     * the conditions clearCallback checks.
     */
    private boolean finished;
    private boolean dismissPending;
    /**
     * Ad controller saved in onAdPlayEndNoop and shown later by requestReward.
     */
    private RewardVideoAdController callback;
    private View receiveButton;
    /**
     * Becomes true once an ad controller has been saved; tryReceive uses it to choose the ad path.
     */
    private boolean waitingForAd;
    /**
     * Set by onAdShowRequestNoop to mark that the ad flow has ended.
     */
    private boolean taskDone;
    /**
     * Set when the ad is shown, so a second tap cannot show it again. It also enables the network
     * retry in requestReward.
     */
    private boolean requesting;
    /**
     * Result of shouldShowRedPacket at creation. When false, no ad is loaded and receiving pays
     * out directly.
     */
    private boolean loggedIn;
    /**
     * Set when requestRedPacket finds no network, and cleared when a request is actually sent.
     */
    private boolean networkError;
    /**
     * Ensures the server is asked at most once per dialog, even though both onAdPlayStartNoop and
     * onRewardNoop call requestRedPacket. It stays true after a server error, so a failed request
     * is not retried.
     */
    private boolean requested;
    /**
     * Server error text kept on the ad path and shown later by onAdShowRequestNoop instead of
     * immediately.
     */
    private String errorMessage;
    private BroadcastReceiver loginReceiver;

    public WithdrawRewardDialog(@NonNull Context context, float reward, int maxReward, int activityId) {
        super(context);
        this.reward = reward;
        this.maxReward = maxReward;
        this.activityId = activityId;
    }

    /**
     * Loads a rewarded video ad whose listener forwards each ad event to a fixed
     * WithdrawManager.rewardCallback method when a callback is set. Code implementing that
     * callback depends on the event-to-method pairing made here.
     */
    private void startAdTask() {
        AdConfig adConfig = new AdConfig.AdConfigBuilder()
                .adSource("b0643b954602")
                .slotId("红包激励")
                .build();
        AdManager.getInstance().loadRewardVideoAd(getActivity(), adConfig,
                new RewardVideoListenerAdapter() {

                    @Override
                    public void onAdShowRequestNoop(AdInfoReport adInfoReport) {
                        // Marks the ad flow as ended. If a network error is pending, the dialog
                        // stays open so receive can retry; otherwise any stored server error is
                        // shown and the dialog closes. The ad is then preloaded again with the
                        // same config.
                        taskDone = true;
                        if (WithdrawManager.rewardCallback != null) {
                            WithdrawManager.rewardCallback.onTaskDone(adInfoReport);
                        }
                        if (networkError) {
                            ToastUtils.showToast(R.string.to_wd_network_error);
                        } else {
                            if (!TextUtils.isEmpty(errorMessage)) {
                                ToastUtils.showToast(errorMessage);
                            }
                            dismiss();
                        }
                        clearCallback();
                        AdManager.getInstance().preloadRewardVideoAd(getActivity(), adConfig);
                    }

                    @Override
                    public void onAdPlayStartNoop(AdInfoReport adInfoReport) {
                        if (WithdrawManager.rewardCallback != null) {
                            WithdrawManager.rewardCallback.onCashSuccess(adInfoReport);
                        }
                        // Requests the payout as soon as playback starts. Once this request is
                        // sent, the requested flag turns the later onRewardNoop call into a no-op.
                        requestRedPacket();
                    }

                    //保存广告控制器，点击领取时再展示
                    @Override
                    public void onAdPlayEndNoop(RewardVideoAdController controller, AdInfoReport adInfoReport, boolean manual) {
                        // The ad is not shown here; only the controller is kept.
                        waitingForAd = true;
                        callback = controller;
                        if (WithdrawManager.rewardCallback != null) {
                            WithdrawManager.rewardCallback.onDialogShow(controller, adInfoReport, manual);
                        }
                    }

                    @Override
                    public void onRewardNoop(AdInfoReport adInfoReport) {
                        requestRedPacket();
                        if (WithdrawManager.rewardCallback != null) {
                            WithdrawManager.rewardCallback.onComplete(adInfoReport);
                        }
                    }

                    @Override
                    public void onAdClosedNoop(AdInfoReport adInfoReport) {
                        if (WithdrawManager.rewardCallback != null) {
                            WithdrawManager.rewardCallback.onCashFailure(adInfoReport);
                        }
                    }

                    @Override
                    public void onAdPlayClickedNoop(AdInfoReport adInfoReport) {
                        if (WithdrawManager.rewardCallback != null) {
                            WithdrawManager.rewardCallback.onCancel(adInfoReport);
                        }
                    }

                    @Override
                    public void onAdErrorNoop(AdErrorInfo adErrorInfo, AdInfoReport adInfoReport) {
                        if (WithdrawManager.rewardCallback != null) {
                            WithdrawManager.rewardCallback.onTaskAttach(adErrorInfo, adInfoReport);
                        }
                    }

                    @Override
                    public void onAdPlayFailedNoop(AdInfoReport adInfoReport, AdErrorInfo adErrorInfo) {
                        if (WithdrawManager.rewardCallback != null) {
                            WithdrawManager.rewardCallback.onTaskBind(adInfoReport, adErrorInfo);
                        }
                    }

                    @Override
                    public void onAdShowNoop(AdInfoReport adInfoReport) {
                        if (WithdrawManager.rewardCallback != null) {
                            WithdrawManager.rewardCallback.onSignFailure(adInfoReport);
                        }
                        // Preloads the native ad again each time the reward ad is reported shown.
                        reportInfo();
                    }
                });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_withdraw_reward_receive;
    }

    /**
     * Runs only after the interval check passes. If loggedIn is false, it pays out directly. If an
     * ad controller is stored, it goes through requestReward. Otherwise it shows the ad-not-ready
     * toast.
     */
    private void tryReceive() {
        if (!app.withdraw2.WithdrawManager.checkIntervalAndToast(getActivity())) {
            return;
        }
        if (!loggedIn) {
            requestRedPacket();
            return;
        }
        if (waitingForAd) {
            requestReward();
            return;
        }
        if (dismissPending) {
            dismiss();
        }
        ToastUtils.showToast(R.string.to_wd_ad_not_ready);
    }

    private void clearCallback() {
        // Example: on the ad path, if the server reply arrives first, finished is true but
        // taskDone is false, so the callback is kept; the later onAdShowRequestNoop sets taskDone,
        // and that call clears it. When loggedIn is false, the server reply alone is enough.
        if (finished && (taskDone || !loggedIn)) {
            Logger.d("CashReward", "set ToCashRewardCallback null");
            WithdrawManager.rewardCallback = null;
        }
    }

    private void requestReward() {
        // Reached when the ad has been shown but the payout request found no network. The tap
        // retries the request, or only toasts if the network is still down. The ad is shown at
        // most once, because requesting stays true after the first show.
        if (requesting && networkError) {
            if (!MachineUtils.isNetworkAvailable(AppManager.getApplication())) {
                ToastUtils.showToast(R.string.to_wd_network_error);
                return;
            }
            requestRedPacket();
        }
        if (waitingForAd) {
            if (callback != null && !requesting) {
                requesting = true;
                callback.show(getActivity());
            }
        }
    }

    /**
     * Preloads a native ad with a fixed config; it is called at creation and again when the reward
     * ad shows.
     */
    private void reportInfo() {
        AdConfig dspAdConfig = new AdConfig.AdConfigBuilder()
                .adSource("49c8442579df")
                .slotId("信息流-现金红包-挽留")
                .build();
        AdManager.getInstance().preloadNativeAd(getActivity(), dspAdConfig);
    }


    private void requestRedPacket() {
        // When offline, this returns without setting requested, so a later call can still send the
        // request. Once the request is sent, both success and error set finished, try
        // clearCallback and dismiss the dialog.
        if (requested) {
            return;
        }
        if (!MachineUtils.isNetworkAvailable(AppManager.getApplication())) {
            networkError = true;
            return;
        }
        requested = true;
        networkError = false;
        SdkApi.doRedPacketAward(UserInfoManager.getInstance().getUser().getSysUserId(), String.valueOf(reward), activityId, new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String data) {
                UserInfo userInfo = UserInfo.fromJson(data);
                if (userInfo != null) {
                    // diff is the amount just awarded. It is shown in the result dialog and passed
                    // to onProgressUpdate along with the new cash amount read from
                    // getLeftRedpacket.
                    float diff = DeviceInfoUtils.parseFloatSafe(userInfo.getCurrentRedPacket());
                    UserInfoManager.getInstance().setCashAmount(DeviceInfoUtils.parseFloatSafe(userInfo.getLeftRedpacket()));
                    if (app.withdraw2.WithdrawManager.config != null)
                        app.withdraw2.WithdrawManager.config.setCurrentRedPacketSeq(userInfo.getCurrentRedPacketSeq());
                    // Stores the time of this payout under sp_key_last_red_packet_time in the
                    // withdraw preferences.
                    SharedPrefs.getInstance("sp_name_withdraw")
                            .putLong("sp_key_last_red_packet_time", System.currentTimeMillis());
                    // The result dialog is shown only while the activity is not finishing, since
                    // this reply can arrive after the activity has begun to finish.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        WithdrawRewardResultDialog.show(getActivity(), diff, false);
                    }
                    if (WithdrawManager.rewardCallback != null) {
                        WithdrawManager.rewardCallback.onProgressUpdate(UserInfoManager.getInstance().getCashAmount(), diff);
                    }
                }
                finished = true;
                clearCallback();
                dismiss();
            }

            @Override
            public void onItemError(int code, String data) {
                // Without the ad path, the error is toasted right away. With it, the message is
                // stored and toasted later by onAdShowRequestNoop.
                if (!loggedIn) {
                    ToastUtils.showToast(data);
                } else {
                    errorMessage = data;
                }
                if (WithdrawManager.rewardCallback != null) {
                    WithdrawManager.rewardCallback.onMessage(data);
                }
                finished = true;
                clearCallback();
                dismiss();
            }
        });
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_close) {
            // The close button does not dismiss directly; RewardStayDialog reports back through
            // onYesClicked or onNoClicked.
            RewardStayDialog.showRewardStay(getActivity(), this);
            EventParams params = new EventParams.EventParamsBuilder()
                    .setEventId("1000000024")
                    .build();
            SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), params, null);
        } else if (i == R.id.btn_receive) {
            // Users with incomplete info are sent to the login screen. Tracking is called here
            // because the early return skips the call at the end of the method.
            if (!UserInfoManager.getInstance().isUserInfoComplete()) {
                //跳转登录页
                ToastUtils.showToast(R.string.to_wd_toast_login);
                WithdrawLoginActivity.start(getActivity());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            tryReceive();
            EventParams params = new EventParams.EventParamsBuilder()
                    .setEventId("1000000023")
                    .build();
            SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), params, null);
        } else if (i == R.id.rl_root) {
            // Tapping the root gives up the reward; onStart fires once and the shared callback is
            // cleared so it is not notified again.
            dismiss();
            if (WithdrawManager.rewardCallback != null) {
                WithdrawManager.rewardCallback.onStart();
                WithdrawManager.rewardCallback = null;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acts only on key down, so one press notifies onStart once. Returning false
                // leaves the dialog's normal back handling in place.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (WithdrawManager.rewardCallback != null) {
                        WithdrawManager.rewardCallback.onStart();
                        WithdrawManager.rewardCallback = null;
                    }
                }
                return false;
            }
        });
        // Decides the path before any listener is set; an ad is loaded only when this is true.
        loggedIn = app.withdraw2.WithdrawManager.shouldShowRedPacket();
        if (loggedIn) {
            startAdTask();
        }
        findViewById(R.id.rl_root).setOnClickListener(this);
        // Giving iv_bg a listener makes it consume taps. onClick has no branch for its id, so a
        // tap on it is only tracked.
        findViewById(R.id.iv_bg).setOnClickListener(this);
        receiveButton = findViewById(R.id.btn_receive);
        receiveButton.setOnClickListener(this);
        ViewHelper.startPulseAnimation(receiveButton);
        ImageView icon = findViewById(R.id.iv_icon);
        Drawable iconDrawable = DeviceInfoUtils.getAppIcon(getContext());
        // Only a BitmapDrawable icon gets 5dp rounded corners; other drawable types are set
        // unchanged.
        if (iconDrawable instanceof BitmapDrawable) {
            icon.setImageBitmap(ImageLoader.toRoundedCorners(((BitmapDrawable) iconDrawable).getBitmap(), ScreenUtils.dpToPx(5.0F)));
        } else {
            icon.setImageDrawable(iconDrawable);
        }

        TextView appName = findViewById(R.id.tv_app_name);
        if (RemoteConfig.getWithdrawConfig() != null && !TextUtils.isEmpty(RemoteConfig.getWithdrawConfig().cashRewardTips)) {
            TextView tipsName = findViewById(R.id.tv_tips);
            tipsName.setText(RemoteConfig.getWithdrawConfig().cashRewardTips);
        }
        appName.setText(DeviceInfoUtils.getAppName(getContext()));
        TextView maxRewardView = findViewById(R.id.tv_max_reward);
        // The formatted max-reward string is parsed as HTML, so markup in the resource is rendered
        // rather than shown as text.
        maxRewardView.setText(Html.fromHtml(getContext().getString(R.string.to_wd_max_reward, maxReward)));
        findViewById(R.id.iv_close).setOnClickListener(this);
        //监听微信登录广播
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tryReceive();
            }
        };
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(loginReceiver, new IntentFilter("action_wx_login"));
        reportInfo();
        EventParams params = new EventParams.EventParamsBuilder()
                .setEventId("1000000019")
                .build();
        SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), params, null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here stops a later login broadcast from calling tryReceive on this dialog
        // after it has been detached.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        if (receiveButton != null) {
            receiveButton.clearAnimation();
        }
    }

    @Override
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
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
    public void onYesClicked() {
        // Goes through onClick, so the login check and the receive event apply exactly as they do
        // for a real tap.
        findViewById(R.id.btn_receive).performClick();
    }


    public static void show(Activity activity, float reward, int maxReward, int activityId) {
        new WithdrawRewardDialog(activity, reward, maxReward, activityId).show();
    }

    @Override
    public void onNoClicked() {
        // Same outcome as a root tap: the dialog closes, onStart fires and the shared callback is
        // dropped.
        dismiss();
        if (WithdrawManager.rewardCallback != null) {
            WithdrawManager.rewardCallback.onStart();
            WithdrawManager.rewardCallback = null;
        }
    }

}
