// Stand-in for the Baidu content (CPU) SDK com.baidu.mobads.sdk.api: only the members the app calls, no network.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/** A news item built from the request that asked for it (channel, page, position). */
class CPUItem implements IBasicCPUData {
    private final int channelId;
    private final int page;
    private final int position;
    private final long ctime;
    private boolean impressed;

    CPUItem(int channelId, int page, int position, long ctime) {
        this.channelId = channelId;
        this.page = page;
        this.position = position;
        this.ctime = ctime;
    }

    @Override
    public String getType() {
        return "news";
    }

    @Override
    public void setStatusListener(CpuNativeStatusCB cb) {}

    @Override
    public void markDislike(String[] reasons) {}

    @Override
    public String getChannelId() {
        return String.valueOf(channelId);
    }

    @Override
    public String getChannelName() {
        return "channel " + channelId;
    }

    @Override
    public boolean isNeedDownloadApp() {
        return false;
    }

    @Override
    public boolean isCanGoLp() {
        return true;
    }

    @Override
    public String getAuthor() {
        return "channel " + channelId;
    }

    @Override
    public String getThumbUrl() {
        return "";
    }

    @Override
    public int getThumbWidth() {
        return 0;
    }

    @Override
    public int getThumbHeight() {
        return 0;
    }

    @Override
    public String getImage() {
        return "";
    }

    @Override
    public List<String> getImageUrls() {
        return Collections.emptyList();
    }

    @Override
    public List<String> getSmallImageUrls() {
        return Collections.emptyList();
    }

    @Override
    public int getAdWidth() {
        return 0;
    }

    @Override
    public int getAdHeight() {
        return 0;
    }

    @Override
    public String getLabel() {
        return "";
    }

    @Override
    public String getUpdateTime() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date(ctime));
    }

    @Override
    public int getPresentationType() {
        return 0;
    }

    @Override
    public String getTitle() {
        return "Channel " + channelId + " page " + page + " item " + (position + 1);
    }

    @Override
    public double getScore() {
        return 0;
    }

    @Override
    public String getContentClickUrl() {
        return "";
    }

    @Override
    public String getVUrl() {
        return "";
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getPlayCounts() {
        return 0;
    }

    @Override
    public String getBaiduLogoUrl() {
        return "";
    }

    @Override
    public String getAdLogoUrl() {
        return "";
    }

    @Override
    public String getBrandName() {
        return "";
    }

    @Override
    public String getDesc() {
        return getTitle();
    }

    @Override
    public long getCtime() {
        return ctime;
    }

    @Override
    public int getDownloadStatus() {
        return 0;
    }

    @Override
    public void handleClick(View view) {
        Context context = view.getContext();
        Intent page = new Intent(context, AppActivity.class)
                .putExtra(AppActivity.EXTRA_TITLE, getTitle())
                .putExtra(AppActivity.EXTRA_TEXT, getDesc());
        if (!(context instanceof Activity)) {
            page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(page);
    }

    @Override
    public void onImpression(View view) {
        impressed = true;
    }

    @Override
    public void handleDislikeClick(View view, int position) {}

    @Override
    public String getAppPackageName() {
        return "";
    }

    @Override
    public String getAppVersion() {
        return "";
    }

    @Override
    public String getAppPublisher() {
        return "";
    }

    @Override
    public String getAppPrivacyUrl() {
        return "";
    }

    @Override
    public String getAppPermissionUrl() {
        return "";
    }

    @Override
    public boolean isAutoplay() {
        return false;
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public int getCommentCounts() {
        return 0;
    }

    @Override
    public boolean isTop() {
        return false;
    }

    @Override
    public int getAttribute() {
        return 0;
    }

    @Override
    public int getStyleTypeCpu() {
        return 0;
    }

    @Override
    public JSONArray getDislikeReasons() {
        return new JSONArray();
    }

    @Override
    public JSONObject getExtra() {
        return new JSONObject();
    }

    @Override
    public int getActionType() {
        return 0;
    }

    @Override
    public long getHotId() {
        return 0;
    }

    @Override
    public String getHotWord() {
        return "";
    }

    @Override
    public void clickHotItem(View view) {}
}
