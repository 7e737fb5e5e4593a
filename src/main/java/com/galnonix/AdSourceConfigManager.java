/*
 * Keeps one AdSourceConfig per slot id, parsed from a JSON object whose keys are slot ids, in a
 * single lazily created shared instance. parseConfig adds or replaces entries, and getConfig looks
 * one up by slot id.
 */
package com.galnonix;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSourceConfigManager {
    private Map<String, AdSourceConfig> adSourceConfigs = new HashMap<>();

    public static AdSourceConfigManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Nothing is cleared first, so slots missing from the new JSON keep their earlier config. An
     * empty or malformed string throws inside the JSONObject constructor, which is caught, leaving
     * the map unchanged.
     */
    public void parseConfig(String json) {
        try {
            JSONObject root = new JSONObject(json);
            Iterator<String> iterator = root.keys();
            while (iterator.hasNext()) {
                String id = iterator.next();
                AdSourceConfig config = AdSourceConfig.parse(root.optJSONObject(id));
                // A key whose value is not a JSON object yields null and is skipped.
                if (config != null) {
                    adSourceConfigs.put(id, config);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private AdSourceConfigManager() {
    }

    public AdSourceConfig getConfig(String adSlotId) {
        if (adSourceConfigs == null) return null;
        return adSourceConfigs.get(adSlotId);
    }

    static final class SingletonHolder {
        static final AdSourceConfigManager INSTANCE = new AdSourceConfigManager();
    }
}
