/*
 * Shows a centered exit-confirmation dialog with a native ad slot. showDialog stores the scene id
 * in the fragment arguments; onViewCreated reads it back, wires the confirm and cancel buttons,
 * then builds the ad request and asks AdManager to load a native ad. The load callbacks keep the
 * returned controller and place the rendered ad view into the ad container, and the fragment's
 * pause, resume and destroy are forwarded to that controller. Both buttons report an analytics
 * event, call and then clear the listener held statically by ExitDialogLauncher, and dismiss.
 */
package com.to.tosdk.exit;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

import app.ad.AdConfig;
import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.ad.AdManager;
import ad.nativead.NativeAdController;
import ad.nativead.NativeAdListener;
import app.manager.AppManager;
import app.manager.dialog.BaseDialogFragment;
import app.stats.umeng.UmengEventBuilder;

public class ExitDialogFragment extends BaseDialogFragment {

    /**
     * Set in loadAd during onViewCreated; the buttons can only be clicked after that, so it is
     * already built when cancelAdRequest preloads it.
     */
    private AdConfig adRequest;

    /**
     * Bundle key shared by showDialog, which writes the scene id, and onViewCreated, which reads
     * it.
     */
    private static final String SCENE_ID_ARG = "AD_SCENE_ID";
    /**
     * Assigned only once an ad show is requested while the activity is alive; it stays null if no
     * ad arrives, hence the null checks in the lifecycle overrides.
     */
    private NativeAdController adController;

    // 设置ad容器
    private ViewGroup adContainer;

    @Override
    protected int getLayoutResId() {
        return R.layout.to_dialog_exit;
    }

    @Override
    protected int getDialogWidth() {
        // Screen width minus 48dp, a 24dp margin per side; e.g. if 48dp is 144px on a 1080px-wide
        // screen, the dialog is 936px wide.
        return ScreenUtils.screenWidth - ScreenUtils.dpToPx(48.0F);
    }

    @Override
    protected int getDialogHeight() {
        // Height follows the content, so the dialog grows when the rendered ad is added.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected boolean isBackCancelable() {
        // Back closes the dialog but an outside tap does not; closing by back skips the button
        // handlers, which are what call and clear the listener.
        return true;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reported before the ad is requested, so it counts every display whether or not an ad
        // loads.
        UmengEventBuilder.of("show_quit_popup").report();

        Bundle arguments = getArguments();
        // getArguments is expected to be non-null: the fragment must be created through
        // showDialog, which always sets the scene id.
        String sceneId = arguments.getString(SCENE_ID_ARG);
        // Buttons are bound before loading so adContainer is already found if the render callback
        // arrives at once, such as for a cached ad.
        bindButtons(view);
        loadAd(sceneId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller exists only after onAdShowRequested has run, so each lifecycle forward is
        // guarded.
        if (adController != null) {
            adController.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adController != null) {
            adController.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adController != null) {
            adController.onResume();
        }
    }

    /**
     * Builds the request from the scene id, a fixed slot string, the same width as getDialogWidth
     * and constant values, then hands it to showAd.
     */
    private void loadAd(String sceneId) {
        // Kept in a field so the cancel button can preload the same request again.
        adRequest = new AdConfig.AdConfigBuilder()
                .adSource(sceneId)
                .slotId("\u9000\u51fa\u5e94\u7528\u5f39\u7a97")
                .priorityAndFormat(ScreenUtils.screenWidth - ScreenUtils.dpToPx(48.0F), 0)
                .width(7)
                .build();
        showAd(adRequest);

    }

    /**
     * Puts the scene id in the arguments so it reaches onViewCreated, also after recreation; the
     * listener is set separately, as ExitDialogLauncher does before calling this.
     */
    public static void showDialog(FragmentManager manager, String sceneId) {
        ExitDialogFragment dialogFragment = new ExitDialogFragment();
        Bundle args = new Bundle();
        args.putString(SCENE_ID_ARG, sceneId);
        dialogFragment.setArguments(args);
        dialogFragment.show(manager);
    }

    private void bindButtons(View view) {
        // Kept in a field so onViewRendered can later replace its children with the ad view.
        adContainer = view.findViewById(R.id.ad_lay);
        View confirmTv = view.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventBuilder.of("click_quit_popup_confirm_exit")
                        .report();
                // The listener is read from the launcher's static field and cleared after use so a
                // later dialog cannot call a stale one; without a listener the dialog still
                // dismisses.
                ExitDialogListener listener = ExitDialogLauncher.listener;
                if (listener != null) {
                    listener.onConfirm();
                    ExitDialogLauncher.listener = null;
                }
                dismiss();
            }
        });
        View cancelTv = view.findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventBuilder.of("click_quit_popup_continue_browsing")
                        .report();
                // Same read, call and clear sequence as confirm, but calling onCancel.
                ExitDialogListener listener = ExitDialogLauncher.listener;
                if (listener != null) {
                    listener.onCancel();
                    ExitDialogLauncher.listener = null;
                }
                // Only the cancel path preloads the next exit ad. Confirm just dismisses.
                cancelAdRequest();
                dismiss();
            }
        });
    }

    private void cancelAdRequest() {
        // Uses the application context because the dialog is dismissed right after this call.
        AdManager.getInstance().preloadNativeAd(AppManager.getApplication(), adRequest);
    }

    private void showAd(AdConfig adRequest) {
        // Callbacks can arrive after the dialog is gone, which is why onAdShowRequested checks the
        // activity before using it.
        AdManager.getInstance().loadNativeAd(getActivity(), adRequest, new NativeAdListener() {
            @Override
            public void onAdShowRequested(NativeAdController controller, AdInfoReport adInfoReport, boolean fromCache) {
                // Drops the ad when the fragment is detached or its activity is finishing, leaving
                // adController null.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                adController = controller;
                controller.show(getActivity());
            }

            @Override
            public void onAdError(AdErrorInfo errorInfo) {

            }

            @Override
            public void onViewRendered(View ad) {
                if (adContainer != null) {
                    // Clearing first makes a repeated render replace the old ad view instead of
                    // stacking a second one.
                    adContainer.removeAllViews();
                    adContainer.addView(ad, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }

            @Override
            public void onAdClicked(View ad) {

            }

            @Override
            public void onClosed() {

            }
        });
    }

}
