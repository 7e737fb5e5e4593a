// Stand-in for the app's backend: galnonix's "toads/" endpoints (com.galnonix.RemoteConfigLoader):
// the ad source config of the TA placements with the networks' app ids, and the ad event reports.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class AdsEndpoints {

    public static void register(BackendServer server) {
        server.register("toads/getAdSource", (req, state) -> {
            JsonObject o = new JsonObject();
            o.add("appInfo", state.taApps.deepCopy());
            o.add("adSources", state.taPlacements.deepCopy());
            return o;
        });
        server.register("toads/doToAdsEvent", (req, state) -> {
            for (JsonElement e : req.param.getAsJsonArray("logList")) {
                state.taEvents.add(e.getAsJsonObject());
            }
            return new JsonObject();
        });
    }
}
