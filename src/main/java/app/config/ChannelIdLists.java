/*
 * Turns a JSON object with optional "internal" and "external" arrays into two integer lists, built
 * through the static fromJson factory. A list is created only when its key holds an array, so a
 * missing or non-array key leaves that list null rather than empty.
 */
package app.config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelIdLists {

    public List<Integer> internalIds;
    public List<Integer> externalIds;

    /**
     * Only the JSONObject constructor can throw; that exception is swallowed, so malformed text
     * yields an object with both lists null, and a non-numeric element such as "x" becomes 0
     * through optInt.
     */
    public static ChannelIdLists fromJson(String json) {
        ChannelIdLists config = new ChannelIdLists();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray internalArray = jsonObject.optJSONArray("internal");
            if (internalArray != null) {
                config.internalIds = new ArrayList<>();
                for(int i = 0; i < internalArray.length(); i++) {
                    config.internalIds.add(internalArray.optInt(i));
                }
            }
            JSONArray externalArray  = jsonObject.optJSONArray("external");
            if (externalArray != null) {
                config.externalIds =  new ArrayList<>();
                for(int i = 0; i < externalArray.length(); i++) {
                    config.externalIds.add(externalArray.optInt(i));
                }
            }
        } catch (  JSONException e) {
        }
        return config;
    }
}
