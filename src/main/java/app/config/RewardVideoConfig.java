/*
 * Holds two reward-video switches in static state that each parse call replaces. Both getters
 * return false until parse runs, and also after parsing a string that is not a JSON object.
 */
package app.config;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoConfig {
    private static RewardVideoState funcUseRewardAd;

    public static boolean isOutVideoEnabled() {
        return funcUseRewardAd != null && funcUseRewardAd.outVideo;
    }

    public static boolean isFuncUseRewardAd() {
        return funcUseRewardAd != null && funcUseRewardAd.funcUseRewardAd;
    }

    /**
     * A fresh all-false state is installed before reading, so a failed parse clears earlier
     * switches instead of keeping them.
     */
    public static void parse(String jsonStr) {
        funcUseRewardAd = new RewardVideoState();
        try {
            JSONObject obj = new JSONObject(jsonStr);
            funcUseRewardAd.funcUseRewardAd = obj.optInt("funcUseRewardAd") == 1;
            funcUseRewardAd.outVideo = obj.optInt("outVideo") == 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static class RewardVideoState {
        public boolean funcUseRewardAd;
        public boolean outVideo;
    }
}
