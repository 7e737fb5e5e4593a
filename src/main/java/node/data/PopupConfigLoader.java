package node.data;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The remote nodes config: the promoted apps and the rules of the home list, the feeds popup and
 * the feeds bottom bar. Empty or broken config leaves everything null.
 */
public class PopupConfigLoader {
    private static List<FeedItem> nodeItems;
    private static FeedRuleConfig mainItem;
    private static FeedRuleConfig feedsPopup;
    private static FeedRuleConfig feedsBottom;

    public static void load(String json) {
        nodeItems = null;
        mainItem = null;
        feedsPopup = null;
        feedsBottom = null;
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray items = obj.optJSONArray("items");
            if (items != null) {
                nodeItems = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    if (item != null) {
                        nodeItems.add(FeedItem.fromJson(item));
                    }
                }
            }
            mainItem = FeedRuleConfig.fromJson(obj.optJSONObject("main"));
            feedsPopup = FeedRuleConfig.fromJson(obj.optJSONObject("popup"));
            feedsBottom = FeedRuleConfig.fromJson(obj.optJSONObject("bottom"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static List<FeedItem> getNodeItems() {
        return nodeItems;
    }

    public static FeedRuleConfig getMainItem() {
        return mainItem;
    }

    public static FeedRuleConfig getFeedsPopup() {
        return feedsPopup;
    }

    public static FeedRuleConfig getFeedsBottom() {
        return feedsBottom;
    }
}
