/*
 * Hosts the home screen. It shows how many days the app has been installed, loads one native ad
 * into a container and adds the cleaner, entry, tools and nodes child fragments. initView
 * registers on the event bus and draws the header text, and lazyLoad starts the ad load and posts
 * the child-fragment transaction. The ad controller from the load callback is kept in a field and
 * gets the fragment's pause, resume and destroy calls. Bus events hide the loading overlay and
 * refresh the header icon. handleAction forwards push actions to the entry fragment once it
 * exists.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import app.ad.AdConfig;
import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.ad.AdManager;

import ad.nativead.NativeAdController;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.AdSlot2;
import com.lanlevio.cleaner.function.firstshow.FirstShowReporter;
import com.lanlevio.cleaner.function.installedapps.AppUninstallViewModel;
import com.lanlevio.cleaner.function.interstitial.BaseAdClickListener;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.PageEventTracker;
import com.lanlevio.cleaner.v.widget.MainHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BlurBackgroundFragment;
import com.lib.common.bus.BusMessage;
import com.lib.common.bus.EventBusUtils;
import com.lib.common.utils.ClickUtils;
import com.lib.common.utils.ScreenUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main fragment, home page
 */

public class MainFragment extends BlurBackgroundFragment {

    @BindView(R.id.tool_bar)
    MainHeaderView mHeaderView;
    @BindView(R.id.tv_protect)
    TextView mTvProtect;

    @BindView(R.id.fl_loading)
    FrameLayout mFlLoading;

    @BindView(R.id.ad_layout)
    FrameLayout mAdLayout;

    /**
     * Supplies the ad source id and the slot description; an empty scene id turns off ad loading
     * entirely.
     */
    private AdScene adScene = AdScene.NATIVE_INTERNAL;
    /**
     * Null until the ad callback delivers a controller, so each lifecycle forward checks it first.
     */
    private NativeAdController adHandle;




    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentCreated(BusMessage message) {
        // Only code 265 hides the loading overlay; BusMessages with other codes are ignored here.
        if (message.getCode() == 265) {
            mFlLoading.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllPermissionAllow(AdSlot2 event) {
        mHeaderView.refreshRightIconVisibility();
    }


    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        EventBusUtils.registerSafely(this);
        StatusBarUtil.strictfp__8(getActivity(), 0, mHeaderView);
        long firstInstallTime = ClickUtils.getFirstInstallTime(requireContext());
        long diff = System.currentTimeMillis() - firstInstallTime;
        // Integer division rounds down to whole days, and the +1 counts the install day itself.
        // For example, 36 hours after install diff is 129,600,000 ms, which divides by 86,400,000
        // to 1 and is shown as day 2.
        int dayDiff = (int) (diff / (1000 * 60 * 60 * 24)) + 1;
        mTvProtect.setText(Html.fromHtml(getString(R.string.main_protect_days, dayDiff)));

        // Scoped to this fragment, so the loaded app list lives in this fragment's own ViewModel
        // store.
        AppUninstallViewModel appUninstallViewModel = new ViewModelProvider(this).get(AppUninstallViewModel.class);
        appUninstallViewModel.loadApps();

        PageEventTracker.trackPageExposure(AppSaPage.CLEAN_TAB);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adHandle != null) {
            adHandle.onDestroy();
        }
        EventBusUtils.unregisterSafely(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        if (adHandle != null) {
            adHandle.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adHandle != null) {
            adHandle.onResume();
        }
    }


    @Override
    public void lazyLoad() {
        super.lazyLoad();

        loadAd();

        // Posting to the view's queue moves the child transaction to a later main-thread message.
        // It runs only if isFragmentReady returns true at that moment, and commitAllowingStateLoss
        // lets it commit even after state has been saved.
        mTvProtect.post(new Runnable() {
            @Override
            public void run() {

                if (isFragmentReady()) {
                    getChildFragmentManager().beginTransaction()
                            .add(R.id.fragment_cleaner, new MainCleanerFragment())
                            .add(R.id.fragment_entries, new MainEntryFragment())
                            .add(R.id.fragment_tools, new MainToolsFragment())
                            .add(R.id.fragment_nodes, new MainNodesFragment())
                            .setCustomAnimations(R.anim.anim_alpha_in, R.anim.anim_alpha_out)
                            .commitAllowingStateLoss();
                }

            }
        });

    }


    private void loadAd() {
        // Returns without loading when the scene has no id or the fragment has no activity.
        if (TextUtils.isEmpty(adScene.getAdSceneId()) || getActivity() == null) {
            return;
        }
        AdConfig config = new AdConfig.AdConfigBuilder()
                .adSource(adScene.getAdSceneId())
                .slotId(adScene.getAdSceneDesc())
                .priorityAndFormat(ScreenUtils.screenWidth - ScreenUtils.dp2px(32.0F), 0)
                .width(7)
                .build();
        AdManager.getInstance().loadNativeAd(getActivity(), config, new BaseAdClickListener(adScene) {
            @Override
            public void onAdClicked(View adContainer) {
            }

            @Override
            public void onAdShowRequested(NativeAdController adHandle, AdInfoReport adInfo, boolean fromCache) {
                // The controller is stored before show so the pause, resume and destroy forwards
                // can reach it.
                MainFragment.this.adHandle = adHandle;
                adHandle.show(getActivity());
            }

            @Override
            public void onViewRendered(View adView) {
                super.onViewRendered(adView);

                // mAdLayout is null after unbind, so a late render is not attached. Clearing the
                // container first leaves only this ad in it, at full width.
                if (mAdLayout != null) {
                    mAdLayout.removeAllViews();
                    mAdLayout.addView(adView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    mAdLayout.setVisibility(View.VISIBLE);
                }

                FirstShowReporter.getInstance().reportSpeedupInfoAdShown();

            }

            @Override
            public void onAdError(AdErrorInfo error) {
            }

            @Override
            public void onClosed() {
            }
        });


    }



    public void handleAction(int action) {
        // Returns without doing anything when the entries child is not present yet, for example
        // before the transaction posted in lazyLoad has run.
        MainEntryFragment mainEntryFragment = (MainEntryFragment) getChildFragmentManager().findFragmentById(R.id.fragment_entries);
        if (mainEntryFragment != null) {
            mainEntryFragment.handleAction(action);
        }
    }
}
