/*
 * Declares one callback that takes a string and a JSON object.
 */
package sdk.preload.gecko.download_stats;

import org.json.JSONObject;

public interface JsonCallback {
    void onEvent(String str, JSONObject jSONObject);
}
