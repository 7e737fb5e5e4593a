/*
 * Common base for the reward-video wrappers: it passes the slot to BaseAdWrap and requires each
 * subclass to implement showAd. It also offers a static helper that builds the adInfo JSON string
 * from SdkApi.appId and a trace id.
 */
package com.to.adsdk.rewardvideo;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.to.adsdk.AdSceneConfig;
import com.to.adsdk.wrapper.base.BaseAdWrap;
import com.to.base.network2.SdkApi;
import ad.reward.RewardVideoListener;

public abstract class RewardAdBase extends BaseAdWrap {
    public RewardAdBase(AdSceneConfig slot) {
        super(slot);
    }

    /**
     * 获取adInfo字段数据
     *
     * @param adTraceId adTraceId
     * @return adinfo
     */
    public static String buildAdInfoJson(String adTraceId) {
        JSONObject adInfo = new JSONObject();
        // A JSONException is only printed, and whatever JSON was built so far is still returned as
        // a string.
        try {
            adInfo.put("appId", SdkApi.appId);
            adInfo.put("adTraceId", adTraceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adInfo.toString();
    }

    public abstract void showAd(Activity activity, RewardVideoListener listener);

    public interface RewardAdListener {
        void onAdShow();

        void onAdError();
    }
}
