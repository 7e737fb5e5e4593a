/*
 * Parses one ad slot's JSON config into a flat list of bidding sources and a list of waterfall
 * levels, where each level is a list of sources. Every entry is built by AdSourceCfgInfo.parse
 * with the placement's adType and the entry's index in its array. Bidding entries are then flagged
 * as bidding, and waterfall entries are tagged with their level index.
 */
package com.galnonix;

import com.galnonix.api.AdSourceCfgInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSourceConfig {
    private List<AdSourceCfgInfo> biddingSources;
    private List<List<AdSourceCfgInfo>> waterfallSources;

    public List<AdSourceCfgInfo> getBiddingSources() {
        return biddingSources;
    }

    public List<List<AdSourceCfgInfo>> getWaterfallSources() {
        return waterfallSources;
    }

    public static AdSourceConfig parse(JSONObject json) {
        if (json == null) return null;

        AdSourceConfig config = new AdSourceConfig();

        JSONObject adPlacement = json.optJSONObject("adPlacement");
        // A missing adPlacement object gives adType 0, which is then passed to every entry parse.
        int adType = adPlacement != null ? adPlacement.optInt("adType") : 0;

        JSONArray biddingJsonArray = json.optJSONArray("bidding");

        // Without a bidding array, biddingSources stays null rather than empty.
        if (biddingJsonArray != null) {
            List<AdSourceCfgInfo> biddingInfos = new ArrayList<>();

            int len = biddingJsonArray.length();
            for (int i = 0; i < len; i++) {
                // Entries the parser rejects (null) are skipped, so a source's list position can
                // differ from the index passed in.
                AdSourceCfgInfo adSourceCfgInfo = AdSourceCfgInfo.parse(adType, i, biddingJsonArray.optJSONObject(i));
                if (adSourceCfgInfo != null) {
                    adSourceCfgInfo.setBidding(true);
                    biddingInfos.add(adSourceCfgInfo);
                }
            }
            config.biddingSources = biddingInfos;
        }

        JSONArray waterfallJsonArray = json.optJSONArray("waterfall");
        if (waterfallJsonArray != null) {
            List<List<AdSourceCfgInfo>> waterfallSourceLists = new ArrayList<>();
            int len = waterfallJsonArray.length();

            for (int i = 0; i < len; i++) {
                JSONArray adSourceJsonArray = waterfallJsonArray.optJSONArray(i);
                // A non-array item is skipped, but i still counts it, so levels follow JSON
                // positions; for example, [array, "x", array] gives levels 0 and 2.
                if (adSourceJsonArray == null) continue;

                List<AdSourceCfgInfo> waterfallSourceInfos = new ArrayList<>();

                int slen = adSourceJsonArray.length();
                for (int s = 0; s < slen; s++) {
                    AdSourceCfgInfo adSourceCfgInfo = AdSourceCfgInfo.parse(adType, s, adSourceJsonArray.optJSONObject(s));
                    if (adSourceCfgInfo != null) {
                        adSourceCfgInfo.setWaterfallLevel(i);
                        waterfallSourceInfos.add(adSourceCfgInfo);
                    }
                }
                // A level whose entries all fail to parse is still added, as an empty list.
                waterfallSourceLists.add(waterfallSourceInfos);
                config.waterfallSources = waterfallSourceLists;
            }
        }

        return config;
    }
}
