/*
 * Full-screen dialog presenting a cash reward: the amount credited, the resulting balance, how
 * much is left to reach 100, a carousel of tips, a pulsing earn-more button and a native ad.
 * show() sets the amount and the secondVariant flag before show(), and that order matters because
 * onCreate reads both. secondVariant selects one of two event ids for the event sent from
 * onCreate, and one of two for the earn-more tap. The ad controller is kept so
 * onDetachedFromWindow can destroy it along with the button animation.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.AdConfig;
import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.ad.AdManager;
import ad.nativead.NativeAdController;
import ad.nativead.NativeAdListener;
import app.config.RemoteConfig;
import app.manager.dialog.BaseDialog;
import app.user.UserInfoManager;
import app.ui.carousel.TextItemProvider;

import com.to.base.common.ViewHelper;
import com.to.base.network2.EventParams;
import com.to.base.network2.SdkApi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.R;
import com.to.withdraw.widget.CarouselView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class WithdrawRewardResultDialog extends BaseDialog implements View.OnClickListener {

    private float rewardAmount;
    private View btnEarnMore;
    /**
     * Chooses between two pairs of event ids; no layout change depends on it.
     */
    private boolean secondVariant;
    private ViewGroup adContainer;
    /**
     * Set when an ad is about to show. It stays null if no ad arrives, in which case detaching
     * skips destroy.
     */
    private NativeAdController adView;

    public static void show(final Activity activity, float amount, boolean secondVariant) {
        WithdrawRewardResultDialog dialog = new WithdrawRewardResultDialog(activity);
        dialog.setRewardAmount(amount);
        dialog.setSecondVariant(secondVariant);
        dialog.show();
    }

    public WithdrawRewardResultDialog(@NonNull Context context) {
        super(context);
    }

    public void setRewardAmount(float rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setSecondVariant(boolean secondVariant) {
        this.secondVariant = secondVariant;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_withdraw_reward_result;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Earn-more reports the event for the current variant and then closes, while the close
        // icon only closes. iv_bg also has this listener but matches no branch, so its taps are
        // only tracked.
        if (v.getId() == R.id.btn_earn_more) {
            String sourceId = secondVariant ? "1000000029" : "1000000030";
            EventParams eventParams = new EventParams.EventParamsBuilder()
                    .setEventId(sourceId)
                    .build();
            SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), eventParams, null);
            dismiss();
        } else if (v.getId() == R.id.close_iv) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvIncreaseCash = findViewById(R.id.tv_increase_cash);
        // Amounts are formatted with Locale.US to two decimals, so 1.5 becomes "1.50" and the
        // separator is always a dot.
        tvIncreaseCash.setText(getContext().getString(R.string.to_wd_plus_x_rmb,
                String.format(Locale.US, "%.2f", rewardAmount)));

        TextView tvBlance = findViewById(R.id.tv_balance);
        tvBlance.setText(getContext().getString(R.string.to_wd_balance,
                String.format(Locale.US, "%.2f", UserInfoManager.getInstance().getCashAmount())));

        TextView tvEarnMoreAvailable = findViewById(R.id.tv_earn_more_available);
        // Fixed target of 100: a balance of 37.25 shows 62.75 still needed. At 100 or more the
        // line turns INVISIBLE, which keeps its space in the layout.
        float withdrawDest = 100f;
        float currentCashAmount = UserInfoManager.getInstance().getCashAmount();
        if (currentCashAmount < withdrawDest) {
            tvEarnMoreAvailable.setText(getContext().getString(R.string.to_wd_earn_more_available,
                    String.format(Locale.US, "%.2f", withdrawDest - currentCashAmount)));
        } else {
            tvEarnMoreAvailable.setVisibility(View.INVISIBLE);
        }

        CarouselView carouselView = findViewById(R.id.carousel_view);
        List<String> connects;
        // The remote text is split on '|', which is escaped because split takes a regex, so
        // "a|b|c" yields three items. When the config or text is missing or empty, the three
        // bundled tips are used. Arrays.asList gives a fixed-size list.
        if (RemoteConfig.getWithdrawConfig() == null ||
                TextUtils.isEmpty(RemoteConfig.getWithdrawConfig().cashRewardCarouselText)) {
            connects = new ArrayList<>();
            connects.add(getContext().getString(R.string.to_wd_tips_1));
            connects.add(getContext().getString(R.string.to_wd_tips_2));
            connects.add(getContext().getString(R.string.to_wd_tips_3));
        } else {
            connects = Arrays.asList(RemoteConfig.getWithdrawConfig().cashRewardCarouselText.split("\\|"));
        }
        carouselView.setAdapter(new TextItemProvider(connects));
        carouselView.startFlipping();

        findViewById(R.id.close_iv).setOnClickListener(this);
        btnEarnMore = findViewById(R.id.btn_earn_more);
        btnEarnMore.setOnClickListener(this);
        ViewHelper.startPulseAnimation(btnEarnMore);
        findViewById(R.id.iv_bg).setOnClickListener(this);
        adContainer = findViewById(R.id.fl_ad_container);
        // Ad loading starts only after adContainer is bound, since onViewRendered adds into it.
        loadAd();
        String sourceId = secondVariant ? "1000000027" : "1000000028";
        EventParams eventParams = new EventParams.EventParamsBuilder()
                .setEventId(sourceId)
                .build();
        SdkApi.doDotAction(UserInfoManager.getInstance().getUserName(), eventParams, null);
    }

    private void loadAd() {
        // The same config is reused in onClosed to request a preload.
        AdConfig adConfig = new AdConfig.AdConfigBuilder()
                .adSource("49c8442579df")
                .slotId("信息流-现金红包-结果")
                .width(4)
                .build();
        AdManager.getInstance().loadNativeAd(getActivity(), adConfig, new NativeAdListener() {
            @Override
            public void onAdShowRequested(NativeAdController adController, AdInfoReport adInfoReport, boolean b) {
                // Kept so onDetachedFromWindow can release it.
                adView = adController;
                adController.show(getActivity());
            }

            @Override
            public void onAdClicked(View view) {

            }

            @Override
            public void onAdError(AdErrorInfo adErrorInfo) {
            }

            @Override
            public void onViewRendered(View view) {
                // The rendered ad fills the container width and takes its own height.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                adContainer.addView(view, layoutParams);
            }

            @Override
            public void onClosed() {
                // Once the ad is closed, the content is re-centred: the bottom margin is cleared,
                // CENTER_VERTICAL is added and the ABOVE anchor is reset by passing 0. The cast
                // needs rl_content's parent to be a RelativeLayout.
                View contentView = findViewById(R.id.rl_content);
                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                relativeLayoutParams.bottomMargin = 0;
                relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                relativeLayoutParams.addRule(RelativeLayout.ABOVE, 0);
                contentView.setLayoutParams(relativeLayoutParams);
                AdManager.getInstance().preloadNativeAd(getActivity(), adConfig);
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the pulse started in onCreate and destroys the ad controller if one was shown, so
        // neither outlives the dialog window.
        if (btnEarnMore != null) {
            btnEarnMore.clearAnimation();
        }
        if (adView != null) {
            adView.onDestroy();
        }
    }


}
