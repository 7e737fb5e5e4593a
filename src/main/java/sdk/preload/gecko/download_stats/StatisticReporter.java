package sdk.preload.gecko.download_stats;

import com.bykv.vk.openvk.preload.geckox.statistic.model.static__2;
import com.google.gson.Gson;

import org.json.JSONObject;

import sdk.preload.gecko.core.client.pipeline.ClientConfig;

/* Hands each channel's model of a holder to the client's statistic callback. */
class StatisticReporter {
    static final String EVENT_NAME = "download_stats";
    private static final Gson gson = new Gson();

    static void report(ClientConfig config, StatisticsHolder holder) {
        JsonCallback callback = config.getStatisticCallback();
        if (callback == null) {
            return;
        }
        for (static__2 model : holder.getAllModels()) {
            try {
                callback.onEvent(EVENT_NAME, new JSONObject(gson.toJson(model)));
            } catch (Exception ignored) {
            }
        }
    }
}
