package node.data;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Where and how often the promoted apps show: the ids of the FeedItems, the minutes between
 * shows, the lifetime show cap and the triggers needed before a show.
 */
public class FeedRuleConfig {
    public boolean enabled;
    public int[] nodes;
    public int timeInterval;
    public int count;
    public int triggerInterval;

    static FeedRuleConfig fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        FeedRuleConfig config = new FeedRuleConfig();
        config.enabled = json.optInt("switch") == 1;
        JSONArray ids = json.optJSONArray("nodes");
        config.nodes = new int[ids == null ? 0 : ids.length()];
        for (int i = 0; i < config.nodes.length; i++) {
            config.nodes[i] = ids.optInt(i);
        }
        config.timeInterval = json.optInt("timeInterval");
        config.count = json.optInt("count");
        config.triggerInterval = json.optInt("triggerInterval");
        return config;
    }
}
