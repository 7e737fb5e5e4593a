/*
 * Retention dialog that asks the user whether to stay for the reward, with yes and no buttons and
 * a native ad under the content. onCreate attaches the click handlers, fills the subtitle with the
 * shortfall to 100 and calls loadAd. The ad callbacks either add the rendered view to
 * fl_ad_container or, on error or close, re-centre rl_content. The controller kept from
 * onAdShowRequested is destroyed in onDetachedFromWindow, which also preloads the next ad. Yes and
 * no dismiss and then call the listener passed to the constructor.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.R;
import app.ad.AdConfig;
import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.ad.AdManager;
import ad.nativead.NativeAdController;
import ad.nativead.NativeAdListener;
import app.manager.dialog.BaseDialog;
import app.user.UserInfoManager;

import java.util.Locale;

public class RewardStayDialog extends BaseDialog implements View.OnClickListener {

    /**
     * May be null; the buttons then only dismiss.
     */
    private RewardStayListener listener;
    private ViewGroup adContainer;
    /**
     * Set only once an ad show is requested, so it stays null if the ad fails or never loads.
     */
    private NativeAdController adView;

    public RewardStayDialog(@NonNull Context context, RewardStayListener listener) {
        super(context);
        this.listener = listener;
    }

    private void loadAd() {
        // Kept final so the anonymous listener's onClosed can reuse the same config for its
        // preload.
        final AdConfig adConfig = new AdConfig.AdConfigBuilder()
                .adSource("49c8442579df")
                .slotId("信息流-现金红包-挽留")
                .width(3)
                .build();

        AdManager.getInstance().loadNativeAd(getActivity(), adConfig, new NativeAdListener() {
            @Override
            public void onAdError(AdErrorInfo errorInfo) {
                View view = findViewById(R.id.rl_content);
                // On error the content drops its bottom margin and its ABOVE rule (an anchor of 0
                // removes the rule) and is centred vertically, so no empty space is left for an
                // ad.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                params.bottomMargin = 0;
                params.addRule(RelativeLayout.ABOVE, 0);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                view.setLayoutParams(params);
            }

            @Override
            public void onViewRendered(View adView) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // adContainer is assigned in onCreate before loadAd runs, so it is set when the
                // rendered view arrives.
                adContainer.addView(adView, layoutParams);
            }

            @Override
            public void onAdShowRequested(NativeAdController adController, AdInfoReport adInfoReport, boolean b) {
                // Kept so onDetachedFromWindow can destroy the ad along with the dialog.
                RewardStayDialog.this.adView = adController;
                adController.show(getActivity());
            }

            @Override
            public void onAdClicked(View adView) {

            }

            @Override
            public void onClosed() {
                // Once the ad is closed, the content is re-centred the same way as on error, and
                // the next ad is preloaded.
                View view = findViewById(R.id.rl_content);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                params.bottomMargin = 0;
                params.addRule(RelativeLayout.ABOVE, 0);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                view.setLayoutParams(params);

                AdManager.getInstance().preloadNativeAd(getActivity(), adConfig);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_withdraw_reward_stay;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int resId = v.getId();
        // A tap outside the content dismisses without calling the listener, which differs from
        // pressing no.
        if (R.id.rl_root == resId) {
            dismiss();
        } else if (R.id.btn_no == resId) {
            dismiss();
            if (listener != null) {
                listener.onNoClicked();
            }
        } else if (R.id.btn_yes == resId) {
            dismiss();
            if (listener != null) {
                listener.onYesClicked();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adContainer = findViewById(R.id.fl_ad_container);
        findViewById(R.id.rl_root).setOnClickListener(this);
        findViewById(R.id.btn_no).setOnClickListener(this);
        findViewById(R.id.btn_yes).setOnClickListener(this);

        TextView tvSubtitle = findViewById(R.id.tv_subtitle);
        float cash = UserInfoManager.getInstance().getCashAmount();
        // Html.fromHtml lets the string resource carry markup around the amount; cash 37.5 gives
        // "62.50". At 100 or more the subtitle keeps the text from the layout.
        if (cash < 100) {
            Spanned tip = Html.fromHtml(getContext().getString(R.string.to_wd_save_subtitle, String.format(Locale.US, "%.2f", 100 - cash)));
            tvSubtitle.setText(tip);
        }

        loadAd();
    }

    @Override
    protected int getDialogWidth() {
        return RelativeLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getDialogHeight() {
        return RelativeLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected float getDimAmount() {
        // A darker dim than the window default puts the focus on the retention prompt.
        return 0.80f;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (adView != null) {
            adView.onDestroy();
        }
        // This config is built again with the same position id and name as in loadAd, but without
        // a priority, to preload the next ad.
        AdConfig adConfig = new AdConfig.AdConfigBuilder()
                .adSource("49c8442579df")
                .slotId("信息流-现金红包-挽留")
                .build();
        AdManager.getInstance().preloadNativeAd(getActivity(), adConfig);
    }

    public interface RewardStayListener {
        void onYesClicked();

        void onNoClicked();
    }

    public static void showRewardStay(Activity activity, RewardStayListener listener) {
        RewardStayDialog dialog = new RewardStayDialog(activity, listener);
        dialog.show();
    }
}
