package app.config;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Remote switches for native ads: whether they show, how their close (dislike) button behaves,
 * the texts of the action and "no" buttons, and the ad sources kept off the fallback style.
 */
public class ListFilterConfig {
    public boolean enabled;
    public boolean alwaysShowDislike;
    public boolean dislikeEnabled;
    public boolean flagC;
    public String keyName;
    public String valueName;
    private final Set<String> excludedSources = new HashSet<>();

    public static ListFilterConfig parse(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            ListFilterConfig config = new ListFilterConfig();
            config.enabled = json.optInt("switch") == 1;
            config.alwaysShowDislike = json.optInt("alwaysShowDislike") == 1;
            config.dislikeEnabled = json.optInt("dislikeSwitch") == 1;
            config.flagC = json.optInt("taDislikeSwitch") == 1;
            config.keyName = json.optString("buttonText");
            config.valueName = json.optString("noButtonText");
            JSONArray excluded = json.optJSONArray("excludedSources");
            if (excluded != null) {
                for (int i = 0; i < excluded.length(); i++) {
                    config.excludedSources.add(excluded.optString(i));
                }
            }
            return config;
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean isNotExcluded(String sourceName) {
        return !excludedSources.contains(sourceName);
    }
}
