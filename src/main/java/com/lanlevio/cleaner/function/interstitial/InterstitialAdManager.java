package com.lanlevio.cleaner.function.interstitial;

import android.app.Activity;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.statistic.UmengEventBuilder;
import com.lib.common.utils.DateUtils;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.SharedPrefs;

import app.ad.AdConfig;
import app.ad.AdErrorInfo;
import app.ad.AdInfoReport;
import app.ad.AdManager;
import app.ad.interstitial.InterstitialAdWrapper;
import app.config.RemoteConfig;

/**
 * InterstitialAdManager
 */
public class InterstitialAdManager {

    private static final String TAG = "InterstitialAdManager";

    private final Activity activity;
    private final SharedPrefs cachePrefs;
    private final boolean isFirstEnterMain;
    private InterstitialAdWrapper loadedAd;

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
        cachePrefs = SharedPrefs.getInstance("cleaner_cache");
        // The flag is read before it is cleared, so only the first instance ever created sees
        // true. That instance neither loads nor shows interstitials, while later instances read
        // false.
        isFirstEnterMain = cachePrefs.getBooleanOrDefault("sp_key_first_enter_main", true);
        if(isFirstEnterMain) {
            cachePrefs.putBoolean2("sp_key_first_enter_main", false);
        }
        loadAd();
    }

    /**
     * When the stored date is not today, this stores today's date and resets the count to 0 before
     * returning 0. The daily cap therefore restarts at the first check of a new day.
     */
    private int getTodayShowCount() {
        String todayStr = DateUtils.getTodayDate();
        String lastAdDateStr = cachePrefs.getString("sp_key_interstitial_ad_today_str");
        int count = 0;
        if(todayStr.equalsIgnoreCase(lastAdDateStr)) {
            count = cachePrefs.getInt("sp_key_interstitial_ad_show_times");
        } else {
            cachePrefs.putInt2("sp_key_interstitial_ad_show_times", 0);
            cachePrefs.putString2("sp_key_interstitial_ad_today_str", todayStr);
        }
        return count;
    }

    private long getLastShowTime() {
        return cachePrefs.getLong("sp_key_interstitial_ad_show_time");
    }

    /**
     * Runs from onAdShow. It stores the show time for the interval check and adds one to today's
     * count without checking the stored date.
     */
    public void recordShown() {
        cachePrefs.putLong2("sp_key_interstitial_ad_show_time", System.currentTimeMillis());
        int count = cachePrefs.getInt("sp_key_interstitial_ad_show_times");
        cachePrefs.putInt2("sp_key_interstitial_ad_show_times", count + 1);
    }

    /**
     * Each early return leaves loadedAd unchanged. Loading uses the same gates as tryShow except
     * the interval, so a loaded ad can still be held back later by the interval.
     */
    public void loadAd() {
        if(isFirstEnterMain) {
            LogUtils.debug(TAG, "首次进入主页，不加载插屏广告");
            return;
        }
        if(!RemoteConfig.isInterstitialAdEnabled()) {
            LogUtils.debug(TAG, "配置为关，不加载插屏广告");
            return;
        }
        int showCount = getTodayShowCount();
        if(showCount >= RemoteConfig.getInterstitialCount()) {
            LogUtils.debug(TAG, "插屏广告今天弹出已达到次数，不加载插屏广告");
            return;
        }
        LogUtils.debug(TAG, "开始加载插屏广告");
        AdConfig adConfig = new AdConfig.AdConfigBuilder().adSource(AdScene.INTERACTION_PICTURE_INTERNAL.getAdSceneId())
                .slotId(AdScene.INTERACTION_PICTURE_INTERNAL.getAdSceneDesc())
                .build();
        AdManager.getInstance().loadInterstitialAd(activity, adConfig, new InterstitialLoadErrorHandler() {

            @Override
            public void onAdShow(AdInfoReport adInfo) {
                super.onAdShow(adInfo);
                recordShown();
            }

            @Override
            public void onAdReady(AdInfoReport adInfo) {
                super.onAdReady(adInfo);
            }

            @Override
            public void onAdClose(AdInfoReport adInfo) {
                super.onAdClose(adInfo);
                // Loads the next ad after a close. The super call comes first, so the base
                // handler's close message is still posted.
                loadAd();
            }

            @Override
            public void onAdLoadResult(InterstitialAdWrapper wrapper, AdInfoReport adInfo, boolean b) {
                super.onAdLoadResult(wrapper, adInfo, b);
                // Replaces any earlier wrapper, and tryShow shows whichever one is held.
                loadedAd = wrapper;
                LogUtils.debug(TAG, "加载插屏广告成功");
            }

            @Override
            public void onAdClicked(AdInfoReport adInfo) {
                super.onAdClicked(adInfo);
            }

            @Override
            public void onVideoEnd(AdInfoReport adInfo) {
                super.onVideoEnd(adInfo);
            }

            @Override
            public void onAdFailed(AdErrorInfo adErrorInfo, AdInfoReport adInfo) {
                super.onAdFailed(adErrorInfo, adInfo);
            }

            @Override
            public void onVideoStart(AdInfoReport adInfo) {
                super.onVideoStart(adInfo);
            }

            @Override
            public void onVideoError(AdInfoReport adInfo, AdErrorInfo adErrorInfo) {
                super.onVideoError(adInfo, adErrorInfo);
            }
        });
    }

    private void reportShow(int from) {
        UmengEventBuilder.of("insert_photo_ad_show")
                .addParam("from", String.valueOf(from))
                .report();
    }

    /**
     * Gates run in order: first entry, loaded ad, remote switch, daily cap, then interval. A
     * missing ad triggers a load and this call returns false.
     */
    public boolean tryShow(int from) {
        LogUtils.debug(TAG, "开关：" + RemoteConfig.isInterstitialAdEnabled(),
                "次数：" + RemoteConfig.getInterstitialCount(),
                "间隔：" + RemoteConfig.getInterstitialInterval());
        if(isFirstEnterMain) {
            LogUtils.debug(TAG, "首次进入主页，不展示插屏广告");
            return false;
        }
        if(loadedAd == null) {
            loadAd();
            LogUtils.debug(TAG, "插屏广告加载未成功，重新加载");
            return false;
        }
        if(!RemoteConfig.isInterstitialAdEnabled()) {
            LogUtils.debug(TAG, "配置为关，不弹出插屏广告");
            return false;
        }
        int showCount = getTodayShowCount();
        if(showCount >= RemoteConfig.getInterstitialCount()) {
            LogUtils.debug(TAG, "插屏广告今天弹出已达到次数");
            return false;
        }
        long lastShowTime = getLastShowTime();
        int interval = RemoteConfig.getInterstitialInterval();
        long diffMs = (System.currentTimeMillis() - lastShowTime);
        // The interval is in minutes. For example, 30 gives 1,800,000 ms, and a gap of exactly
        // that length still blocks the show.
        if(diffMs <= interval * 60 * 1000) {
            LogUtils.debug(TAG, "插屏广告时间间隔未满足");
            return false;
        }
        LogUtils.debug(TAG, "插屏广告通过所有条件判断");
        loadedAd.show(activity);
        loadedAd = null;
        // Reported as soon as show is requested. The count and time are only recorded later, when
        // onAdShow fires.
        reportShow(from);
        return true;
    }

}
