package node.data;

import org.json.JSONObject;

/**
 * One app that the nodes config promotes. status is kept at runtime: -1 not downloaded, 0..99
 * download percent, 100 downloaded, 101 installed, -99 failed.
 */
public class FeedItem {
    public int id;
    public String title;
    public String subtitle;
    public String url;
    public int status = -1;

    static FeedItem fromJson(JSONObject json) {
        FeedItem item = new FeedItem();
        item.id = json.optInt("id");
        item.title = json.optString("title");
        item.subtitle = json.optString("subtitle");
        item.url = json.optString("url");
        return item;
    }
}
