/*
 * Hosts a pull-to-refresh news feed: a RecyclerView with a footer adapter whose rows are either
 * feed content or native ad slots. Pulling down calls the LoadListener's onRefresh, and reaching
 * the bottom calls onLoadMore. The caller must call finishRefresh when done, or no further
 * load-more fires. Content rows are drawn by NativeCPUView. Ad rows use NativeAdData.adView, or
 * start a native ad load when it is null and cache the rendered view on the data. Shows and clicks
 * are reported to NewsFeedStats under the scene given to setFeedsScene.
 */
package com.lanlevio.cleaner.v.widget.baidu;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.interstitial.BaseAdClickListener;
import com.lanlevio.cleaner.function.newsfeed.NativeAdData;
import com.lanlevio.cleaner.function.newsfeed.NewsFeedStats;
import com.lanlevio.cleaner.function.node.feeds.bottom.FeedsBottomBar;
import com.lanlevio.cleaner.function.node.feeds.popup.FeedsPopupController;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.lib.common.base.adapter.OnItemClickListener;
import com.lib.common.base.adapter.BaseFooterAdapter;
import com.lib.common.base.adapter.BaseViewHolder;
import com.lib.common.utils.ScreenUtils;

import app.ad.AdConfig;
import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.ad.AdManager;
import ad.nativead.NativeAdController;
import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class BaiduFeedsView extends SwipeRefreshLayout {
    private RecyclerView recyclerView;
    private BaseFooterAdapter<IBasicCPUData> footerAdapter;
    private LoadListener loadListener;
    private String feedsScene;
    private boolean loading;
    /**
     * Holds the ad data whose native load is in flight. An entry is added when a load starts and
     * removed on render or error, so a row rebound in the meantime does not start a second load
     * for the same data.
     */
    private final Set<NativeAdData> loadingFeedAds = new HashSet<>();

    {
        // The initializer runs once, right after the SwipeRefreshLayout constructor inside the
        // two-argument constructor, which the one-argument one delegates to. getContext() is
        // therefore already set when initView builds the children.
        this.loading = false;
        this.initView();
    }

    public BaiduFeedsView(@NonNull Context context) {
        this(context,null);
    }

    private void initView() {
        setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.feeds_theme_color));
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Until setLoadAndRefreshListener is called a pull only shows the spinner, and it
                // stays until finishRefresh or setRefreshing(false) is called.
                if (loadListener != null) {
                    loadListener.onRefresh();
                }
            }
        });
        recyclerView = new RecyclerView(getContext());
        this.addView(this.recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // False here means the list cannot scroll further down. The check runs on every
                // scroll-state change, and loading stays true until finishRefresh is called.
                if (!recyclerView.canScrollVertically(1)) {
                    if (loadListener != null && !loading) {
                        loading = true;
                        loadListener.onLoadMore();
                    }
                }
            }
        });

        // NativeAdData rows get an ad view and all other rows a NativeCPUView. One AQuery is
        // shared by every binding.
        footerAdapter = new BaseFooterAdapter<IBasicCPUData>(getContext(), R.layout.item_feeds, new ArrayList<IBasicCPUData>()) {
            AQuery viewQuery = new AQuery(BaiduFeedsView.this.getContext());

            @Override
            public void convert(BaseViewHolder holder, IBasicCPUData data) {
                FrameLayout container = (FrameLayout) holder.getView(R.id.container);
                // The row's data is stored as a tag on its container under R.id.container. The ad
                // callback checks this tag later to tell whether the holder was rebound while the
                // ad was loading.
                container.setTag(R.id.container, data);
                if (data instanceof NativeAdData) {
                    NativeAdData nativeAdData = (NativeAdData) data;
                    bindAd(container, nativeAdData);
                } else {
                    bindCpuData(viewQuery, container, data);
                }
            }
        };
        footerAdapter.setOnItemClickListener(new OnItemClickListener<IBasicCPUData>() {
            @Override
            public void onItemClick(View view, int position, IBasicCPUData data) {
                // The data handles its own click first, and the click is then counted as either an
                // ad or a news card. Only non-ad clicks in the "main_tab" scene try the popup, and
                // the bottom bar is tried only when the popup did not show.
                data.handleClick(view);
                if (NewsFeedStats.isAd(data)) {
                    NewsFeedStats.clickNewsFeedsAd(feedsScene);
                } else {
                    if (("main_tab").equals(feedsScene)) {
                        if (!FeedsPopupController.getInstance().tryShow()) {
                            FeedsBottomBar.getInstance().tryShow();
                        }
                    }
                    NewsFeedStats.clickNewsCard(feedsScene);
                }
            }
        });
        recyclerView.setItemAnimator(null);
        recyclerView.setAnimation(null);
        footerAdapter.setFooterLayout(R.layout.item_feeds_footer);
        recyclerView.setAdapter(footerAdapter);
    }

    public void finishRefresh() {
        // Clears both the pull spinner and the load-more guard. Until this runs, reaching the
        // bottom again does nothing.
        this.setRefreshing(false);
        loading = false;
    }

    public BaseFooterAdapter<IBasicCPUData> getFooterAdapter() {
        return footerAdapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setFeedsScene(String feedsScene) {
        this.feedsScene = feedsScene;
    }

    public void setLoadAndRefreshListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public BaiduFeedsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void bindCpuData(AQuery viewQuery, FrameLayout container, IBasicCPUData data) {
        // A recycled container may hold a NativeCPUView from an earlier content row or an ad view
        // from an earlier ad row. Only a NativeCPUView is reused; anything else is removed before
        // a fresh view is added.
        if (container.getChildCount() > 0) {
            View childView = container.getChildAt(0);
            NativeCPUView nativeCPUView = null;
            if (childView instanceof NativeCPUView) {
                nativeCPUView = (NativeCPUView) childView;
            } else {
                container.removeAllViews();
                nativeCPUView = new NativeCPUView(getContext());
                container.addView(nativeCPUView);
            }
            nativeCPUView.bind(data, viewQuery);
        } else {
            NativeCPUView nativeCPUView = new NativeCPUView(getContext());
            nativeCPUView.bind(data, viewQuery);
            container.addView(nativeCPUView);
        }
        // The impression and show stats fire on every bind, so a row that is scrolled back into
        // view is reported again.
        data.onImpression(container);
        if (NewsFeedStats.isAd(data)) {
            NewsFeedStats.showNewsFeedsAd(feedsScene);
        } else {
            NewsFeedStats.showNewsCard(feedsScene);
        }
    }

    private void bindAd(FrameLayout container, NativeAdData nativeAdData) {
        // An ad view that is already rendered is moved into this container. It is first detached
        // from any previous parent, because a View can have only one parent and addView throws
        // otherwise.
        if (nativeAdData.adView != null) {
            container.removeAllViews();
            if (nativeAdData.adView.getParent() != null) {
                ((ViewGroup) nativeAdData.adView.getParent()).removeView(nativeAdData.adView);
            }
            container.addView(nativeAdData.adView);
        } else {
            // add returns false when a load for this data is already running. The row is then left
            // as it is, and the pending callback fills it if the row still shows the same data.
            if (!loadingFeedAds.add(nativeAdData)) {
                return;
            }
            AdScene adScene = nativeAdData.getScene();
            AdConfig adConfig = new AdConfig.AdConfigBuilder()
                    .adSource(adScene.getAdSceneId())
                    .slotId(adScene.getAdSceneDesc())
                    .priorityAndFormat(ScreenUtils.px2dp(ScreenUtils.screenWidth - ScreenUtils.dp2px(24)), 0)
                    .width(7)
                    .build();
            AdManager.getInstance().loadNativeAd(getContext(), adConfig, new BaseAdClickListener(AdScene.NATIVE_EXTERNAL){
                @Override
                public void onAdShowRequested(NativeAdController nativeAdController, AdInfoReport infoReport, boolean doNotShow) {
                    // The view's context is cast to Activity, so this view must be created with an
                    // Activity context.
                    nativeAdController.show((Activity) BaiduFeedsView.this.getContext());
                }

                @Override
                public void onViewRendered(View nativeAdView) {
                    super.onViewRendered(nativeAdView);
                    // The rendered view is stored on the data even if the row has moved on. The
                    // next bind of that data then takes the first branch and starts no new load.
                    nativeAdData.adView = nativeAdView;
                    loadingFeedAds.remove(nativeAdData);
                    // This is a reference comparison against the tag written in convert. If the
                    // holder now shows other data, the ad view is not inserted here.
                    if (container.getTag(R.id.container) != nativeAdData) {
                        return;
                    }
                    container.removeAllViews();
                    container.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(BaiduFeedsView.this.getContext(), R.anim.anim_native_ad_layout_animation));
                    container.addView(nativeAdView);
                }

                @Override
                public void onClosed() {

                }

                @Override
                public void onAdClicked(View view) {

                }

                @Override
                public void onAdError(AdErrorInfo adError) {
                    // Removing the entry on error lets a later bind of the same data try the load
                    // again.
                    loadingFeedAds.remove(nativeAdData);
                }
            });
        }
    }

    public interface LoadListener {
        void onRefresh();

        void onLoadMore();
    }
}
