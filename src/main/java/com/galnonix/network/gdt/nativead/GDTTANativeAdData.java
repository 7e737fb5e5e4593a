/*
 * Adapts one loaded GDT unified native ad to the TANativeAdData interface, so that a custom
 * renderer can read the ad's title, description, icon and image URLs, a call-to-action label and
 * an optional video view. The text getters pass straight through to the wrapped ad. The media view
 * is built lazily and kept for reuse. When the SDK gives no CTA text, the button label is worked
 * out from the ad's app state.
 */
package com.galnonix.network.gdt.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.galnonix.api.AdSourceCfgInfo;
import com.galnonix.api.nativead.TANativeAdData;

public class GDTTANativeAdData implements TANativeAdData {
    private NativeUnifiedADData adData;
    /**
     * Created on the first getAdMediaView call for a video ad, then returned unchanged, so
     * repeated calls hand back the same instance.
     */
    private MediaView mediaView;
    public GDTTANativeAdData(@NonNull NativeUnifiedADData adData, AdSourceCfgInfo infoModel){
        this.adData = adData;
    }

    @Override
    public String getTitle() {
        return adData.getTitle();
    }

    @Override
    public String getDescription() {
        return adData.getDesc();
    }

    @Override
    public String getIconUrl() {
        return adData.getIconUrl();
    }

    @Override
    public String getAdImageUrl() {
        return adData.getImgUrl();
    }

    @Override
    public View getAdMediaView(Context context) {
        if(mediaView != null){
            return mediaView;
        }else {
            // pattern type 2: video ad
            if(adData.getAdPatternType() == 2){
                mediaView = new MediaView(context);
                mediaView.setBackgroundColor(Color.parseColor("#000000"));
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mediaView.setLayoutParams(layoutParams);
                return mediaView;
            }
            // Non-video ads get no media view, and because nothing is cached for them, every call
            // returns null again.
            return null;
        }

    }

    @Override
    public String getButtonText() {
        // Non-empty SDK CTA text always wins; only a null or empty value falls back to a label
        // chosen from isAppAd and getAppStatus.
        String callToAction = adData.getCTAText();
        if (TextUtils.isEmpty(callToAction)) {
            if (!adData.isAppAd()) {
                callToAction = "浏览";
            } else {
                switch (adData.getAppStatus()) {
                    case 0:
                    case 32:
                        callToAction = "下载";
                        break;
                    case 1:
                        callToAction = "启动";
                        break;
                    case 4:
                        // Shows the download progress as a percentage; for example, progress 37
                        // yields "37%".
                        callToAction = adData.getProgress() + "%";
                        break;
                    case 8:
                        callToAction = "安装";
                        break;
                    case 16:
                        callToAction = "下载失败，重新下载";
                        break;
                    // Any unlisted status falls back to the same label used for non-app ads.
                    default:
                        callToAction = "浏览";
                        break;
                }
            }
        }
        return callToAction;
    }

    /**
     * No separate icon view or logo bitmap is supplied, so callers get null for both and must draw
     * the icon from getIconUrl.
     */
    @Override
    public View getAdIconView() {
        return null;
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }


}
