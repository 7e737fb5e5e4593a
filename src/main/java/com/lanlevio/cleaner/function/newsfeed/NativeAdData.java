/*
 * Stands in a news feed list as an IBasicCPUData item that marks where a native ad view goes, next
 * to the SDK's content items. It carries only an AdScene and a View. getType returns the
 * "native_ad" constant, and every other interface method returns null, zero or false, or does
 * nothing. Code walking the list can tell these entries apart by type and read the scene and view.
 * A caller that treats them as ordinary content gets only empty values.
 */
package com.lanlevio.cleaner.function.newsfeed;

import android.view.View;

import com.lanlevio.cleaner.constant.AdScene;
import com.baidu.mobads.sdk.api.IBasicCPUData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeAdData implements IBasicCPUData {

    /**
     * This differs from "ad", the type NewsFeedStats.isAd matches case-insensitively, so that
     * check does not count these entries.
     */
    public static final String TYPE_NATIVE_AD = "native_ad";

    /**
     * Set once in the constructor; no setter changes it.
     */
    private AdScene scene;
    /**
     * Public and mutable with no initial value, so it stays null until a caller assigns the
     * rendered ad view.
     */
    public View adView;

    public NativeAdData(AdScene scene) {
        this.scene = scene;
    }

    public AdScene getScene() {
        return scene;
    }

    /**
     * The only member that tells this entry apart. Callers should check it before reading any
     * content getter.
     */
    @Override
    public String getType() {
        return TYPE_NATIVE_AD;
    }

    /**
     * Status callbacks are dropped because no SDK object stands behind this entry.
     */
    @Override
    public void setStatusListener(CpuNativeStatusCB cpuNativeStatusCB) {

    }

    @Override
    public void markDislike(String[] strings) {

    }

    /**
     * From here on, content getters return null, so code rendering feed items must filter by type
     * or null-check first.
     */
    @Override
    public String getChannelId() {
        return null;
    }

    @Override
    public String getChannelName() {
        return null;
    }

    @Override
    public boolean isNeedDownloadApp() {
        return false;
    }

    /**
     * Both flags are false, so this entry never asks for an app download or a landing page.
     */
    @Override
    public boolean isCanGoLp() {
        return false;
    }

    @Override
    public String getAuthor() {
        return null;
    }

    @Override
    public String getThumbUrl() {
        return null;
    }

    /**
     * Size getters return 0, so a layout gets no known dimensions from this entry.
     */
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
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        return null;
    }

    @Override
    public List<String> getSmallImageUrls() {
        return null;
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
        return null;
    }

    @Override
    public String getUpdateTime() {
        return null;
    }

    @Override
    public int getPresentationType() {
        return 0;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public double getScore() {
        return 0;
    }

    @Override
    public String getContentClickUrl() {
        return null;
    }

    @Override
    public String getVUrl() {
        return null;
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
        return null;
    }

    @Override
    public String getAdLogoUrl() {
        return null;
    }

    @Override
    public String getBrandName() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public long getCtime() {
        return 0;
    }

    @Override
    public int getDownloadStatus() {
        return 0;
    }

    /**
     * Click, impression and dislike calls do nothing, so any ad interaction has to be wired on
     * adView itself.
     */
    @Override
    public void handleClick(View view) {

    }

    @Override
    public void onImpression(View view) {

    }

    @Override
    public void handleDislikeClick(View view, int i) {

    }

    @Override
    public String getAppPackageName() {
        return null;
    }

    @Override
    public String getAppVersion() {
        return null;
    }

    @Override
    public String getAppPublisher() {
        return null;
    }

    @Override
    public String getAppPrivacyUrl() {
        return null;
    }

    @Override
    public String getAppPermissionUrl() {
        return null;
    }

    @Override
    public boolean isAutoplay() {
        return false;
    }

    @Override
    public String getIconUrl() {
        return null;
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

    /**
     * JSON getters return null rather than empty objects, so callers must null-check before
     * iterating.
     */
    @Override
    public JSONArray getDislikeReasons() {
        return null;
    }

    @Override
    public JSONObject getExtra() {
        return null;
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
        return null;
    }

    /**
     * A hot-item click is ignored like the other interaction calls.
     */
    @Override
    public void clickHotItem(View view) {

    }
}
