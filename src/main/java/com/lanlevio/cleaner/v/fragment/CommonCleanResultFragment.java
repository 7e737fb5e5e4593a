/*
 * Shows the result screen after a cleaning or tuning task: a title and subtitle, one native ad at
 * the top, and, when the remote feed switch is on, a paged news feed with an ad placed inside each
 * page. initView reads the arguments before it fills the views, loads the top ad, reports the page
 * and builds the feed, because each of those steps uses the parsed values. A scroll to the bottom
 * or a tap on refresh asks the news manager for another page. Its callbacks clear loadingAd and
 * refreshing, and a refresh replaces the list while a scroll appends to it. The app bar offset
 * listener shrinks the list's side margins and shows the refresh button only when the bar is fully
 * collapsed.
 */
package com.lanlevio.cleaner.v.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.interstitial.BaseAdClickListener;
import com.lanlevio.cleaner.function.firstshow.FirstShowReporter;
import com.lanlevio.cleaner.function.newsfeed.CpuAdListenerAdapter;
import com.lanlevio.cleaner.function.newsfeed.NativeAdData;
import com.lanlevio.cleaner.function.newsfeed.NewsFeedStats;
import com.lanlevio.cleaner.function.node.feeds.bottom.FeedsBottomBar;
import com.lanlevio.cleaner.function.node.feeds.popup.FeedsPopupController;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.PageEventTracker;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lanlevio.cleaner.v.fragment.news.NewsPagerFragment;
import com.lanlevio.cleaner.v.widget.DailyTipDecoration;
import com.lanlevio.cleaner.v.widget.baidu.NativeCPUView;
import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.google.android.material.appbar.AppBarLayout;
import com.lib.common.base.BlurBackgroundFragment;
import com.lib.common.base.adapter.BaseFooterAdapter;
import com.lib.common.base.adapter.BaseViewHolder;
import com.lib.common.base.adapter.OnItemClickListener;
import com.lib.common.utils.ScreenUtils;
import com.lib.common.utils.SharedPrefs;

import app.ad.AdConfig;
import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.ad.AdManager;
import ad.nativead.NativeAdController;
import app.config.RemoteConfig;
import com.androidquery.AQuery;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class CommonCleanResultFragment extends BlurBackgroundFragment {

    /**
     * Key for the entry-point string that trackResultPage switches on to pick which exposure and
     * event to report.
     */
    public static final String ARG_RESULT_FROM = "args_result_from";

    private static final String ARG_TITLE = "args_title";
    private static final String ARG_SUBTITLE = "args_subtitle";
    private static final String ARG_AD_SCENE = "args_ad_scene";

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_subtitle)
    TextView mTvSubtitle;
    @BindView(R.id.ad_layout)
    ViewGroup mAdLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.coordinator)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.iv_refresh)
    ImageView mIvRefresh;
    @BindView(R.id.fl_refresh)
    FrameLayout mFlRefresh;
    @BindView(R.id.ll_refreshing)
    View mRefreshingView;

    private CharSequence title;
    private CharSequence subtitle;

    private AdScene adScene;

    /**
     * Created only when the feed switch is on; loadCpuAd uses it, so feed loading depends on
     * setupFeedList having run.
     */
    private NativeCPUManager cpuManager;
    /**
     * Starts at 1 for the first request and is pre-incremented before every later request, whether
     * from scrolling or from refresh.
     */
    private int pageIndex = 1;
    private String resultFrom;
    /**
     * While true, the next loaded page replaces the list instead of being appended; setRefreshing
     * keeps it in step with the spinner.
     */
    private boolean refreshing;
    /**
     * Set in loadCpuAd and cleared in both manager callbacks; the scroll listener checks it so
     * that only one page request runs at a time.
     */
    private boolean loadingAd;

    private BaseFooterAdapter<IBasicCPUData> feedAdapter;
    /**
     * Passed as the second argument of each cpuManager.loadAd call; it takes the id of the first
     * entry in NewsPagerFragment.CHANNELS.
     */
    private int adCount = NewsPagerFragment.CHANNELS[0].id;

    /**
     * Shared by every NativeCPUView bind in the feed; created in initView before the adapter can
     * call convert.
     */
    private AQuery adCache;

    /**
     * Key passed to every NewsFeedStats call so that request, show and click counts for this
     * screen are grouped together.
     */
    private String resultCacheKey = "result";

    /**
     * Set only once the top ad asks to be shown, so the lifecycle callbacks forward to it only
     * after that.
     */
    private NativeAdController adController;

    /**
     * Feed ad items whose native ad request is still in flight; a rebind of the same item while
     * its request runs does not start a second one.
     */
    private final Set<NativeAdData> loadingFeedAds = new HashSet<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adController != null) {
            adController.onDestroy();
        }
        // The offset listener is added only when the feed switch is on; the null check covers the
        // case where the views are already unbound.
        if (mAppBarLayout != null) {
            mAppBarLayout.removeOnOffsetChangedListener(offsetListener);
        }
        // Posts an event that carries this screen's ad scene and a width of the screen width minus
        // 32dp, the same width used for the top ad.
        EventBus.getDefault().post(new com.lanlevio.cleaner.function.ad.AdConfig(adScene, ScreenUtils.screenWidth - ScreenUtils.dp2px(32)));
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

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_clean_result;
    }

    public CommonCleanResultFragment() {
    }

    /**
     * The scene is stored by its description string, and readArguments rebuilds it with
     * AdScene.createAdScene, so the description must be enough to recreate it.
     */
    public static CommonCleanResultFragment newInstance(CharSequence title, CharSequence subTitle, AdScene adScene, String resultFrom) {
        CommonCleanResultFragment fragment = new CommonCleanResultFragment();
        Bundle args = new Bundle();
        args.putCharSequence(ARG_TITLE, title);
        args.putCharSequence(ARG_SUBTITLE, subTitle);
        args.putString(CommonCleanResultFragment.ARG_AD_SCENE, adScene.getAdSceneDesc());
        args.putString(CommonCleanResultFragment.ARG_RESULT_FROM, resultFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Created before setupFeedList because the adapter's convert hands it to each
        // NativeCPUView.
        adCache = new AQuery(getContext());
        // Must run first: setupViews, loadAd and trackResultPage read title, subtitle, adScene and
        // resultFrom.
        readArguments();
        setupViews();
        loadAd();
        trackResultPage();
        setupFeedList();

        FirstShowReporter.getInstance().reportSpeedupResultShown();
    }

    private void setupFeedList() {
        if (RemoteConfig.isFlowInfoSwitchOn()) {
            mAppBarLayout.addOnOffsetChangedListener(offsetListener);

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (!isFragmentReady()) {
                        return;
                    }

                    // If the list cannot scroll any further down, the footer has been reached, and
                    // the next page is requested unless one is already loading.
                    if (!recyclerView.canScrollVertically(1)) { // reach the footer
                        if (!loadingAd) {
                            loadCpuAd(++pageIndex);
                        }
                    }
                }
            });

            feedAdapter = new BaseFooterAdapter<IBasicCPUData>(getContext(), R.layout.item_feeds, new ArrayList<>()) {

                @Override
                public void convert(BaseViewHolder holder, IBasicCPUData data) {
                    // The item is stored as the container's tag so that a late ad callback can
                    // tell whether the recycled container still shows the same item.
                    FrameLayout container = (FrameLayout) holder.getView(R.id.container);
                    container.setTag(R.id.container, data);
                    // Ad placeholders inserted in onAdLoaded are NativeAdData and get a native ad
                    // view; every other item is a news or ad card from the manager.
                    if (data instanceof NativeAdData) {
                        bindAdView(container, (NativeAdData) data);
                    } else {
                        bindNativeCpuView(adCache, container, data);
                    }
                }
            };
            feedAdapter.setOnItemClickListener(new OnItemClickListener<IBasicCPUData>() {
                @Override
                public void onItemClick(View view, int position, IBasicCPUData data) {
                    // The item handles its own click first; then ad clicks and news clicks are
                    // counted apart, and a news click also tries the popup and falls back to the
                    // bottom bar.
                    data.handleClick(view);
                    if (NewsFeedStats.isAd(data)) {
                        NewsFeedStats.clickNewsFeedsAd(resultCacheKey);
                    } else {
                        if (!FeedsPopupController.getInstance().tryShow()) {
                            FeedsBottomBar.getInstance().tryShow();
                        }

                        NewsFeedStats.clickNewsCard(resultCacheKey);
                    }
                }
            });
            mRecyclerView.setAdapter(feedAdapter);

            SharedPrefs mPrefs = SharedPrefs.getInstance("cleaner_cache");
            // A stable per-install user id for the feed: if none is stored, a UUID without dashes
            // (32 hex chars) is cut to its first 16 and committed, so later launches reuse it.
            String uuid = mPrefs.getStringOrDefault("SP_KEY_BAI_DU_FEEDS_UUID", "");
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                mPrefs.putStringCommit("SP_KEY_BAI_DU_FEEDS_UUID", uuid);
            }

            cpuManager = new NativeCPUManager(getActivity(), "YOUR_BAIDU_CPU_APP_ID", new CpuAdListenerAdapter() {

                @Override
                public void onAdError(String message, int code) {
                    super.onAdError(message, code);
                    if (!isFragmentReady()) {
                        return;
                    }

                    // A failed request ends both loading and refreshing, so a new scroll or
                    // refresh can try again.
                    loadingAd = false;
                    setRefreshing(false);
                }

                @Override
                public void onAdLoaded(List<IBasicCPUData> ads) {
                    if (!isFragmentReady()) {
                        return;
                    }

                    // The list is made visible only after the first page arrives.
                    mRecyclerView.setVisibility(View.VISIBLE);
                    loadingAd = false;

                    NewsFeedStats.showNewsFeeds(resultCacheKey);

                    // 加一个广告
                    ads.add(Math.min(3, ads.size()), new NativeAdData(AdScene.NATIVE_INTERNAL_FEEDS));

                    // A refresh swaps in the new page and stops the spinner; a scroll-triggered
                    // page is added after the existing items.
                    if (refreshing) {
                        feedAdapter.setData(ads);
                        setRefreshing(false);
                    } else {
                        feedAdapter.appendData(ads);
                    }
                }
            });

            cpuManager.setLpFontSize(CpuLpFontSize.LARGE);
            cpuManager.setLpDarkMode(false);

            CPUAdRequest.Builder cpuAdRequestBuilder = new CPUAdRequest.Builder();
            cpuAdRequestBuilder.setDownloadAppConfirmPolicy(1);
            cpuAdRequestBuilder.setCustomUserId(uuid);
            CPUAdRequest cpuAdRequest = cpuAdRequestBuilder.build();
            cpuManager.setRequestParameter(cpuAdRequest);
            // Requests time out after 10 seconds and ask for 20 items per page.
            cpuManager.setRequestTimeoutMillis(10000);
            cpuManager.setPageSize(20);

            // Item animations are turned off, so items added or replaced from each page are not
            // animated.
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setAnimation(null);
            feedAdapter.setFooterLayout(R.layout.item_feeds_footer);

            // The first request uses page 1; later pages come from the scroll listener and the
            // refresh button.
            loadCpuAd(pageIndex);

            mIvRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refresh scrolls to the top, starts the spinner and loads the next page
                    // number, which onAdLoaded then puts in place of the current list.
                    mRecyclerView.scrollToPosition(0);
                    setRefreshing(true);
                    loadCpuAd(++pageIndex);

                    UmengEventBuilder.of("click_result_feeds_refresh").report();
                }
            });
        }
    }

    private void readArguments() {
        if (getArguments() != null) {
            Bundle args = getArguments();
            title = args.getCharSequence(ARG_TITLE);
            subtitle = args.getCharSequence(ARG_SUBTITLE);
            adScene = AdScene.createAdScene(args.getString(ARG_AD_SCENE));
            // resultFrom falls back to an empty string, which matches no case in trackResultPage
            // and so reports nothing.
            resultFrom = args.getString(ARG_RESULT_FROM, "");
        }
    }

    private void loadAd() {
        // The top ad loads only when the scene has an id and the fragment is attached to an
        // activity.
        if (!TextUtils.isEmpty(adScene.getAdSceneId()) && getActivity() != null) {
            AdConfig.AdConfigBuilder builder = new AdConfig.AdConfigBuilder();
            AdConfig adConfig = builder.adSource(adScene.getAdSceneId())
                    .slotId(adScene.getAdSceneDesc())
                    .priorityAndFormat(ScreenUtils.screenWidth - ScreenUtils.dp2px(32), 0)
                    .width(6)
                    .build();
            AdManager.getInstance().loadNativeAd(getActivity(), adConfig, new BaseAdClickListener(adScene) {
                @Override
                public void onAdShowRequested(NativeAdController controller, AdInfoReport infoReport, boolean isPreload) {
                    // The controller is kept so that onPause, onResume and onDestroy can forward
                    // to it.
                    adController = controller;
                    adController.show(getActivity());
                }

                @Override
                public void onViewRendered(View view) {
                    super.onViewRendered(view);
                    // mAdLayout is null once the views are unbound; otherwise the rendered view
                    // replaces any earlier one, full width and its own height, and the app bar is
                    // redrawn.
                    if (mAdLayout != null) {
                        mAdLayout.removeAllViews();
                        mAdLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        mAdLayout.setVisibility(View.VISIBLE);
                        mAppBarLayout.postInvalidate();
                    }
                    FirstShowReporter.getInstance().reportSpeedupInfoAdShown();
                }

                @Override
                public void onClosed() {
                }

                @Override
                public void onAdClicked(View view) {
                }

                @Override
                public void onAdError(AdErrorInfo error) {
                }
            });
        }
    }

    private void setupViews() {
        mTvTitle.setText(title);
        mTvSubtitle.setText(subtitle);

        // Removing the outline provider removes the app bar's outline, so it casts no elevation
        // shadow.
        mAppBarLayout.setOutlineProvider(null);

        mRecyclerView.addItemDecoration(new DailyTipDecoration());
    }

    private void trackResultPage() {
        String event = null;
        // Each entry key maps to a page exposure, an event name, or both; events are reported once
        // after the switch, and the cooling case reports its own event directly.
        switch (resultFrom) {
            case "key_main_entry_speedup":
                PageEventTracker.trackPageExposure(AppSaPage.ACC_RESULT);
                event = "show_phone_speed_result";
                break;
            case "key_main_entry_qq":
                PageEventTracker.trackPageExposure(AppSaPage.QQ_CLEAN_RESULT);
                event = "show_qq_clean_result";
                break;
            case "key_main_entry_we_chat":
                PageEventTracker.trackPageExposure(AppSaPage.WX_CLEAN_RESULT);
                event = "show_wechat_clean_result";
                break;
            case "key_entry_main_clean":
                event = "show_rubbish_clean_result";
                break;
            case "key_main_entry_short_video":
                PageEventTracker.trackPageExposure(AppSaPage.SHORT_VIDEO_CLEAN_RESULT);
                event = "show_video_clean_result";
                break;
            case "key_main_entry_cooling":
                UmengEventBuilder.of("show_phone_cool_result").report();
                PageEventTracker.trackPageExposure(AppSaPage.COOLING_RESULT);
                break;
            case "key_main_entry_deep_clean":
                break;
            case "key_main_entry_network":
                PageEventTracker.trackPageExposure(AppSaPage.NET_OPT_RESULT);
                break;
            case "ENTRY_MAIN_TOOLS_NOTIFICATION":
                PageEventTracker.trackPageExposure(AppSaPage.NOTIFICATION_CLEAN_RESULT);
                break;
            case "ENTRY_MAIN_TOOLS_CCTV":
                PageEventTracker.trackPageExposure(AppSaPage.CCTV_DETECT_RESULT);
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(event)) {
            UmengEventBuilder.of(event).report();
        }
    }

    /**
     * Counts the request, marks loading and asks the manager for the given page; results come back
     * through onAdLoaded or onAdError.
     */
    private void loadCpuAd(int pageIndex) {
        NewsFeedStats.requestNewsFeeds(resultCacheKey);
        loadingAd = true;
        cpuManager.loadAd(pageIndex, adCount, true);
    }

    private void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // Spins the refresh icon about its centre, one turn every 888 ms, repeating until
            // clearAnimation is called.
            RotateAnimation rotateAnim = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnim.setDuration(888L);
            rotateAnim.setRepeatCount(Animation.INFINITE);
            mIvRefresh.startAnimation(rotateAnim);
        } else {
            mIvRefresh.clearAnimation();
        }

        this.refreshing = refreshing;
        // The refreshing indicator is shown only while a refresh is in progress.
        mRefreshingView.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    private final AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (!isFragmentReady()) {
                return;
            }

            // visible height of the app bar
            int offset = verticalOffset + appBarLayout.getHeight();
            int x = Math.max(ScreenUtils.dp2px(16) - offset, 0);

            // The margin works out to min(16dp, visible height): at 3x density, with 16dp = 48px,
            // a visible height of 600 gives 48, 20 gives 20, and 0 gives 0, so the list widens to
            // full width as the bar collapses.
            int margin = ScreenUtils.dp2px(16) - x;

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
            // A relayout is requested only when the margin changes, not on every offset callback.
            if (layoutParams.leftMargin != margin || layoutParams.rightMargin != margin) {
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
                mRecyclerView.requestLayout();
            }

            // The refresh button shows only when the app bar is fully collapsed.
            mFlRefresh.setVisibility(offset != 0 ? View.GONE : View.VISIBLE);
        }
    };

    /**
     * A recycled container keeps its NativeCPUView if it has one; any other child, such as an ad
     * view from an earlier item, is replaced with a new card.
     */
    private void bindNativeCpuView(AQuery viewQuery, FrameLayout container, IBasicCPUData data) {
        if (container.getChildCount() > 0) {
            View child = container.getChildAt(0);
            NativeCPUView cpuView;
            if (child instanceof NativeCPUView) {
                cpuView = (NativeCPUView) child;
            } else {
                container.removeAllViews();
                cpuView = new NativeCPUView(getContext());
                container.addView(cpuView);
            }
            cpuView.bind(data, viewQuery);
        } else {
            NativeCPUView cpuView = new NativeCPUView(getContext());
            cpuView.bind(data, viewQuery);
            container.addView(cpuView);
        }

        // Impressions and show counts are reported on every bind, so a card scrolled back into
        // view is counted again.
        data.onImpression(container);

        if (NewsFeedStats.isAd(data)) {
            NewsFeedStats.showNewsFeedsAd(resultCacheKey);
        } else {
            NewsFeedStats.showNewsCard(resultCacheKey);
        }
    }

    private void bindAdView(FrameLayout container, NativeAdData data) {
        // An ad that has already rendered is moved into this container; it is removed from its
        // previous parent first, because a view can have only one parent.
        if (data.adView != null) {
            container.removeAllViews();
            if (data.adView.getParent() != null) {
                ((ViewGroup) data.adView.getParent()).removeView(data.adView);
            }
            container.addView(data.adView);
        } else {
            // add returns false if a request for this item is already running, so the bind just
            // waits for that request.
            if (!loadingFeedAds.add(data)) {
                return;
            }
            AdScene adScene = data.getScene();
            AdConfig.AdConfigBuilder builder = new AdConfig.AdConfigBuilder();
            AdConfig adConfig = builder.adSource(adScene.getAdSceneId())
                    .slotId(adScene.getAdSceneDesc())
                    .priorityAndFormat(ScreenUtils.px2dp(ScreenUtils.screenWidth - ScreenUtils.dp2px(24)), 0)
                    .width(7)
                    .build();

            AdManager.getInstance().loadNativeAd(getContext(), adConfig, new BaseAdClickListener(AdScene.NATIVE_EXTERNAL) {
                @Override
                public void onAdShowRequested(NativeAdController controller, AdInfoReport infoReport, boolean isPreload) {
                    controller.show((Activity) getContext());
                }

                @Override
                public void onViewRendered(View view) {
                    super.onViewRendered(view);
                    // The rendered view is saved on the item even if the container has moved on,
                    // so the next bind of this item can show it without a new request.
                    data.adView = view;
                    loadingFeedAds.remove(data);

                    // If the container was recycled for another item while the ad loaded, the view
                    // is not added here.
                    if (container.getTag(R.id.container) != data) {
                        return;
                    }
                    container.removeAllViews();
                    container.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getContext(), R.anim.anim_native_ad_layout_animation));
                    container.addView(view);
                }

                @Override
                public void onClosed() {
                }

                @Override
                public void onAdClicked(View view) {
                }

                @Override
                public void onAdError(AdErrorInfo error) {
                    // Clearing the in-flight entry on error lets a later bind of the same item
                    // request the ad again.
                    loadingFeedAds.remove(data);
                }
            });
        }
    }
}
