/*
 * Shows a full-screen red packet card dialog that, when the user qualifies, ties opening the card
 * to a rewarded video ad and a server award request. onCreate decides eligibility, starts loading
 * the ad and wires the views. Tapping the open button shows the ad once its controller has
 * arrived, and the ad's play start or reward triggers the award request. The award reply updates
 * the card, the shared user info and sends a refresh broadcast. Ad and award events are forwarded
 * to the static WithdrawManager.cardRewardCallback, which is cleared once the award reply and the
 * ad flow have both completed, or when the dialog is closed; boolean flags shared by the callbacks
 * record how far each flow has got.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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
import app.manager.dialog.BaseDialog;
import app.user.UserInfoManager;
import withdraw.manager.WithdrawManager;

public class RedPacketCardDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Set once the ad listener has handed over a controller in onAdPlayEndNoop; onOpenClicked and
     * showCardIfReady both require it before the ad can be shown.
     */
    private boolean requested;
    /**
     * Set in onAdShowRequestNoop; together with responded it lets clearCashRewardCallback drop the
     * static callback.
     */
    private boolean finished;
    private boolean responded; // 是否已收到接口回调
    private boolean eligible; // 是否已满足领取条件
    private boolean loading; // 是否已发起接口请求
    private boolean withdrawing; // 是否已展示广告
    private boolean networkError; // 是否发生过网络异常

    private String errorMessage; // 请求接口的错误信息
    private RewardVideoAdController pendingTask; // 展示任务
    private ImageView cardImage;
    private ImageView openButton;
    private TextView cardResultText;
    private TextView availableText;
    private TextView continueButton;

    public RedPacketCardDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Builds the reward ad config and loads the ad. Every listener method forwards its event to
     * WithdrawManager.cardRewardCallback when one is set, and some also drive this dialog's state.
     */
    private void loadAd() {
        final AdConfig adConfig = new AdConfig.AdConfigBuilder()
                .adSource("YOUR_AD_POS_ID")
                .slotId("红包激励")
                .build();
        AdManager.getInstance().loadRewardVideoAd(getActivity(), adConfig, new RewardVideoListenerAdapter() {
            @Override
            public void onAdShowRequestNoop(AdInfoReport adInfoReport) {
                // Marks the ad flow as done, then reports any award failure that onItemError
                // stored while the ad was up. A network error wins over a server message, and
                // nothing is shown when neither is set.
                finished = true;
                if (WithdrawManager.cardRewardCallback != null) {
                    WithdrawManager.cardRewardCallback.onAdLoaded(adInfoReport);
                }

                if (networkError) {
                    ToastUtils.showToast(R.string.to_wd_network_error);
                } else if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.showToast(errorMessage);
                }

                clearCashRewardCallback();
                // Asks AdManager to preload the same slot again once this ad flow has ended.
                AdManager.getInstance().preloadRewardVideoAd(getActivity(), adConfig);
            }

            @Override
            public void onAdShowNoop(AdInfoReport adInfoReport) {
                if (WithdrawManager.cardRewardCallback != null) {
                    WithdrawManager.cardRewardCallback.onAdShow(adInfoReport);
                }
            }

            @Override
            public void onAdErrorNoop(AdErrorInfo adErrorInfo, AdInfoReport adInfoReport) {
                if (WithdrawManager.cardRewardCallback != null) {
                    WithdrawManager.cardRewardCallback.onAdError(adErrorInfo, adInfoReport);
                }
            }

            @Override
            public void onRewardNoop(AdInfoReport adInfoReport) {
                if (WithdrawManager.cardRewardCallback != null) {
                    WithdrawManager.cardRewardCallback.onReward(adInfoReport);
                }

                // Both this and onAdPlayStartNoop call requestRedPacket; the loading guard turns
                // whichever call comes second into a no-op.
                requestRedPacket();
            }

            @Override
            public void onAdPlayStartNoop(AdInfoReport adInfoReport) {
                requestRedPacket();

                if (WithdrawManager.cardRewardCallback != null) {
                    WithdrawManager.cardRewardCallback.onAdPlayStart(adInfoReport);
                }
            }

            @Override
            public void onAdPlayEndNoop(RewardVideoAdController controller, AdInfoReport adInfoReport, boolean used) {
                // This callback delivers the controller that showCardIfReady later shows, so it is
                // stored here and requested marks the ad as ready.
                requested = true;
                pendingTask = controller;

                if (WithdrawManager.cardRewardCallback != null) {
                    WithdrawManager.cardRewardCallback.onAdReady(controller, adInfoReport, used);
                }
            }

            @Override
            public void onAdPlayClickedNoop(AdInfoReport adInfoReport) {
                if (WithdrawManager.cardRewardCallback != null) {
                    WithdrawManager.cardRewardCallback.onAdPlayClicked(adInfoReport);
                }
            }

            @Override
            public void onAdClosedNoop(AdInfoReport adInfoReport) {
                if (WithdrawManager.cardRewardCallback != null) {
                    WithdrawManager.cardRewardCallback.onAdClosed(adInfoReport);
                }
            }

            @Override
            public void onAdPlayFailedNoop(AdInfoReport adInfoReport, AdErrorInfo adErrorInfo) {
                if (WithdrawManager.cardRewardCallback != null) {
                    WithdrawManager.cardRewardCallback.onAdFailed(adInfoReport, adErrorInfo);
                }
            }
        });
    }

    /**
     * The interval check runs first, so a blocked tap changes nothing. Without eligibility there
     * is no ad, so the award is requested directly; with it, the ad is shown only once its
     * controller has arrived, otherwise a not-ready toast appears.
     */
    private void onOpenClicked() {
        if (!app.withdraw2.WithdrawManager.checkIntervalAndToast(getActivity())) {
            return;
        }

        if (!eligible) {
            requestRedPacket();
            return;
        }

        if (requested) {
            showCardIfReady();
        } else {
            ToastUtils.showToast(R.string.to_wd_ad_not_ready);
        }
    }

    private void clearCashRewardCallback() {
        // The callback is kept while an eligible ad flow is still running, so later ad events
        // still reach it. Example: eligible, award reply in, ad not finished, so it is kept; once
        // onAdShowRequestNoop sets finished, the next call clears it.
        if (responded && (finished || !eligible)) {
            Logger.d("CashReward", "set ToCashRewardCallback null");
            WithdrawManager.cardRewardCallback = null;
        }
    }

    private void showCardIfReady() {
        // After the ad is shown, a request skipped for lack of network leaves networkError set; a
        // later tap retries it once the device is online again.
        if (withdrawing && networkError) { // 从失败中恢复
            if (!MachineUtils.isNetworkConnected(AppManager.getApplication())) {
                ToastUtils.showToast(R.string.to_wd_network_error);
                return;
            }
            requestRedPacket();
        }

        // withdrawing makes the ad show at most once per dialog, even with repeated taps.
        if (requested && pendingTask != null) {
            if (!withdrawing) {
                withdrawing = true;
                pendingTask.show(getActivity());
            }
        }
    }

    private void requestRedPacket() {
        // loading is set before the call and never cleared in this class, so at most one award
        // request goes out per dialog. A check that finds no network returns before setting it,
        // which leaves a retry possible.
        if (loading) return;
        if (!MachineUtils.isNetworkConnected(AppManager.getApplication())) {
            networkError = true;
            return;
        }
        loading = true;
        networkError = false;

        String userNo = UserInfoManager.getInstance().getUserName();
        SdkApi.doCostAward(userNo, new ItemCallback<String>() {
            @Override
            public void onItemSuccess(int code, String data) {
                // On success the server's user info refreshes the shared user state, the red
                // packet sequence in the withdraw config, and the last red packet time stored in
                // shared preferences.
                UserInfo userInfo = UserInfo.fromJson(data);
                if (userInfo != null) {
                    UserInfoManager.getInstance().updateUserInfo(userInfo);

                    float curRedPack = DeviceInfoUtils.parseFloatSafe(userInfo.getCurrentRedPacket());
                    if (app.withdraw2.WithdrawManager.config != null) {
                        app.withdraw2.WithdrawManager.config.setCurrentRedPacketSeq(userInfo.getCurrentRedPacketSeq());
                    }
                    SharedPrefs.getInstance("sp_name_withdraw").putLong("sp_key_last_red_packet_time", System.currentTimeMillis());

                    // Views are only touched while the dialog still has an activity; the card
                    // switches to its opened image and shows the awarded amount.
                    if (getActivity() != null) {
                        openButton.clearAnimation();
                        openButton.setVisibility(View.INVISIBLE);
                        availableText.setVisibility(View.INVISIBLE);
                        cardImage.setImageResource(R.drawable.to_img_wd2_hongbao_popup_card_opened);
                        cardResultText.setText(getActivity().getString(R.string.to_wd2_x_rmb_card, userInfo.getCurrentRedPacket()));
                        cardResultText.setVisibility(View.VISIBLE);
                        continueButton.setVisibility(View.VISIBLE);
                    }

                    if (WithdrawManager.cardRewardCallback != null) {
                        double rate = UserInfoManager.getInstance().getWithdrawRate();
                        // Reports the withdraw rate and the parsed current red packet amount.
                        WithdrawManager.cardRewardCallback.onProgress((float) rate, curRedPack);
                    }
                }

                // responded is set even when the user info failed to parse, so the callback
                // cleanup and the refresh broadcast still happen.
                responded = true;
                clearCashRewardCallback();
                LocalBroadcastManager.getInstance(AppManager.getApplication())
                        .sendBroadcast(new Intent("action_refresh_user_ino"));
            }

            @Override
            public void onItemError(int code, String message) {
                // Without an ad there is nothing to wait for, so the message is shown now. During
                // an ad flow it is kept for onAdShowRequestNoop to show after the ad. The dialog
                // is dismissed in both cases.
                if (!eligible) {
                    ToastUtils.showToast(message);
                } else {
                    errorMessage = message;
                }
                if (WithdrawManager.cardRewardCallback != null) {
                    WithdrawManager.cardRewardCallback.onError(message);
                }

                responded = true;
                clearCashRewardCallback();
                dismiss();
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        final int id = v.getId();

        // Root, continue and close taps all close the dialog and tell the callback via onStart
        // before clearing it. Other ids, such as iv_bg, reach only the click tracking below.
        if (R.id.rl_root == id || R.id.btn_continue_earn == id || R.id.iv_close == id) {
            dismiss();
            if (WithdrawManager.cardRewardCallback != null) {
                WithdrawManager.cardRewardCallback.onStart();
                WithdrawManager.cardRewardCallback = null;
            }
        } else if (R.id.iv_open == id) {
            onOpenClicked();
        }
        // SensorsData
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning false leaves the back key to the dialog's default handling; this
                // listener only notifies and clears the callback on key down.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (WithdrawManager.cardRewardCallback != null) {
                        WithdrawManager.cardRewardCallback.onStart();
                        WithdrawManager.cardRewardCallback = null;
                    }
                }
                return false;
            }
        });

        // Eligibility is decided once here. When it is false no ad is loaded, and taps go straight
        // to the award request.
        eligible = app.withdraw2.WithdrawManager.shouldShowRedPacket();
        if (eligible) {
            loadAd();
        }

        cardImage = findViewById(R.id.iv_card);
        cardResultText = findViewById(R.id.tv_card_result);
        availableText = findViewById(R.id.tv_wd_available);
        openButton = findViewById(R.id.iv_open);
        openButton.setOnClickListener(this);
        // The pulse animation is cleared when the card opens and again in onDetachedFromWindow.
        ViewHelper.startPulseAnimation(openButton);
        continueButton = findViewById(R.id.btn_continue_earn);
        continueButton.setOnClickListener(this);

        ImageView appIconView = findViewById(R.id.iv_app_icon);
        Drawable appIcon = DeviceInfoUtils.getAppIcon(getContext());
        // Only bitmap icons are rounded, with 12dp corners; other drawables are shown as they are.
        if (appIcon instanceof BitmapDrawable) {
            appIconView.setImageBitmap(ImageLoader.toRoundedCorners(((BitmapDrawable) appIcon).getBitmap(),
                    ScreenUtils.dpToPx(12.0F)));
        } else {
            appIconView.setImageDrawable(appIcon);
        }

        TextView appNameView = findViewById(R.id.tv_app_name);
        appNameView.setText(getContext().getString(R.string.to_wd2_card_reward_tips, DeviceInfoUtils.getAppName(getContext())));

        TextView cardRewardText = findViewById(R.id.tv_card_balance);
        cardRewardText.setText(getContext().getString(R.string.to_wd_x_rmb, String.valueOf(
                UserInfoManager.getInstance().getWithdrawRate())));
        TextView balanceText = findViewById(R.id.tv_red_packet_balance);
        balanceText.setText(getContext().getString(R.string.to_wd_x_rmb, String.valueOf(
                UserInfoManager.getInstance().getBalance())));

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_bg).setOnClickListener(this);
        findViewById(R.id.rl_root).setOnClickListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (openButton != null) {
            openButton.clearAnimation();
        }
    }

    @Override
    protected int getDialogWidth() {
        // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT; the height is the full screen
        // height.
        return -1;
    }

    @Override
    protected int getDialogHeight() {
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_withdraw2_card;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    public static void showDialog(Activity activity) {
        RedPacketCardDialog dialog = new RedPacketCardDialog(activity);
        dialog.show();
    }

}
