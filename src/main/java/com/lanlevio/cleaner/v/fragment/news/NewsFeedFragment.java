/*
 * Displays one news channel as a paged feed in a BaiduFeedsView, loading pages through a
 * NativeCPUManager. initView reads the channel id and scene from the arguments set by newInstance.
 * lazyLoad then uses them: it builds the manager with a per-install user id, wires refresh and
 * load-more to loadAd, and requests page 1. Loaded pages arrive in the listener, where a refresh
 * replaces the adapter data and a load-more appends to it. Both loads and errors end the refresh
 * indicator.
 */
package com.lanlevio.cleaner.v.fragment.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.newsfeed.CpuAdListenerAdapter;
import com.lanlevio.cleaner.function.newsfeed.NativeAdData;
import com.lanlevio.cleaner.function.newsfeed.NewsFeedStats;
import com.lanlevio.cleaner.v.widget.baidu.BaiduFeedsView;
import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.lib.common.base.BlurBackgroundFragment;
import com.lib.common.utils.SharedPrefs;

import java.util.List;
import java.util.UUID;

public class NewsFeedFragment extends BlurBackgroundFragment {
    private static final String ARG_CHANNEL_ID = "ARGS_CHANNEL_ID";
    private static final String ARG_FEEDS_SCENE = "ARGS_FEEDS_SCENE";

    @BindView(R.id.feeds)
    BaiduFeedsView mFeedsView;
    private NativeCPUManager cpuManager;
    private int channelId;
    private int page = 1;
    private String feedsScene;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_feed;
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        SharedPrefs prefs = SharedPrefs.getInstance("cleaner_cache");
        // A 16-character id is made once from a random UUID with its dashes removed. It is saved
        // with a synchronous commit, so later loads in any channel send the same custom user id.
        String uuid = prefs.getStringOrDefault("SP_KEY_BAI_DU_FEEDS_UUID", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            prefs.putStringCommit("SP_KEY_BAI_DU_FEEDS_UUID", uuid);
        }
        cpuManager = new NativeCPUManager(getActivity(),
                "YOUR_BAIDU_APP_SID",
                new CpuAdListenerAdapter() {
                        @Override
                        public void onAdLoaded(List<IBasicCPUData> list) {
                            // The callback may arrive after unbind has set mFeedsView to null.
                            if (mFeedsView != null) {
                                // Only the first CHANNELS entry gets an extra native ad item, and
                                // its scene depends on whether feedsScene is "locker".
                                if (NewsPagerFragment.CHANNELS[0].id == channelId) {
                                    boolean isLocker = "locker".equals(feedsScene);
                                    // With more than three items the ad goes at index 3, so ten
                                    // items make it the fourth. With three or fewer it is
                                    // appended, so three items also leave it at index 3.
                                    if (list.size() > 3) {
                                        list.add(3, new NativeAdData(isLocker ? AdScene.NATIVE_EXTERNAL_FEEDS : AdScene.NATIVE_INTERNAL_FEEDS));
                                    } else {
                                        list.add(new NativeAdData(isLocker ? AdScene.NATIVE_EXTERNAL_FEEDS : AdScene.NATIVE_INTERNAL_FEEDS));
                                    }
                                }
                                // The refreshing flag separates the first load or a refresh, which
                                // replace the data and record a display, from a load-more, which
                                // appends.
                                if (mFeedsView.isRefreshing()) {
                                    mFeedsView.getFooterAdapter().setData(list);
                                    NewsFeedStats.showNewsFeeds(feedsScene);
                                } else {
                                    mFeedsView.getFooterAdapter().appendData(list);
                                }
                                mFeedsView.finishRefresh();
                            }
                        }

                        @Override
                        public void onDisLikeAdClick(int position, String reason) {

                        }

                        @Override
                        public void onAdError(String message, int errorCode) {
                            if (mFeedsView != null) {
                                mFeedsView.finishRefresh();
                            }
                        }
                });
        cpuManager.setLpFontSize(CpuLpFontSize.LARGE);
        cpuManager.setLpDarkMode(false);
        final CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        builder.setDownloadAppConfirmPolicy(1);
        builder.setCustomUserId(uuid);
        cpuManager.setRequestParameter(builder.build());
        cpuManager.setRequestTimeoutMillis(10000);
        mFeedsView.setLoadAndRefreshListener(new BaiduFeedsView.LoadListener() {
            @Override
            public void onRefresh() {
                // page is never reset, so a refresh also asks for the next page number. After page
                // 1, a refresh requests page 2, and that result replaces the list.
                loadAd(++page);
            }
            @Override
            public void onLoadMore() {
                loadAd(++page);
            }
        });
        // Setting refreshing before the first load makes onAdLoaded treat page 1 as a replacement
        // and record it with showNewsFeeds.
        mFeedsView.setRefreshing(true);
        mFeedsView.setFeedsScene(feedsScene);
        loadAd(page);
        NewsFeedStats.requestNewsFeeds(feedsScene);
    }

    public static NewsFeedFragment newInstance(int channelId, String scene) {
        Bundle args = new Bundle();
        args.putInt(ARG_CHANNEL_ID, channelId);
        args.putString(ARG_FEEDS_SCENE, scene);
        NewsFeedFragment fragment = new NewsFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadAd(int pageNo) {
        // pageNo为页码，channelId为频道号
        cpuManager.loadAd(pageNo, channelId, true);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Defaults to 1022, the id of the first CHANNELS entry, when the argument is absent.
        channelId = getArguments().getInt(ARG_CHANNEL_ID, 1022);
        feedsScene = getArguments().getString(ARG_FEEDS_SCENE);
    }
}
