// Stand-in for the Baidu content (CPU) SDK com.baidu.mobads.sdk.api: only the members the app calls, no network.
package com.baidu.mobads.sdk.api;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/** One content item of the feed. */
public interface IBasicCPUData {
    String getType();

    void setStatusListener(CpuNativeStatusCB cb);

    void markDislike(String[] reasons);

    String getChannelId();

    String getChannelName();

    boolean isNeedDownloadApp();

    boolean isCanGoLp();

    String getAuthor();

    String getThumbUrl();

    int getThumbWidth();

    int getThumbHeight();

    String getImage();

    List<String> getImageUrls();

    List<String> getSmallImageUrls();

    int getAdWidth();

    int getAdHeight();

    String getLabel();

    String getUpdateTime();

    int getPresentationType();

    String getTitle();

    double getScore();

    String getContentClickUrl();

    String getVUrl();

    int getDuration();

    int getPlayCounts();

    String getBaiduLogoUrl();

    String getAdLogoUrl();

    String getBrandName();

    String getDesc();

    long getCtime();

    int getDownloadStatus();

    void handleClick(View view);

    void onImpression(View view);

    void handleDislikeClick(View view, int position);

    String getAppPackageName();

    String getAppVersion();

    String getAppPublisher();

    String getAppPrivacyUrl();

    String getAppPermissionUrl();

    boolean isAutoplay();

    String getIconUrl();

    int getCommentCounts();

    boolean isTop();

    int getAttribute();

    int getStyleTypeCpu();

    JSONArray getDislikeReasons();

    JSONObject getExtra();

    int getActionType();

    long getHotId();

    String getHotWord();

    void clickHotItem(View view);

    interface CpuNativeStatusCB {
        default void onAdDownloadWindowShow() {}

        default void onPermissionShow() {}

        default void onPermissionClose() {}

        default void onPrivacyClick() {}

        default void onPrivacyLpClose() {}

        default void onNotifyPerformance(String info) {}
    }
}
