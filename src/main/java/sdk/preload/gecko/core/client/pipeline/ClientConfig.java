package sdk.preload.gecko.core.client.pipeline;

import android.content.Context;

import sdk.preload.gecko.download_stats.JsonCallback;

public class ClientConfig {
    private final Context context;
    private final JsonCallback statisticCallback;

    public ClientConfig(Context context, JsonCallback statisticCallback) {
        this.context = context;
        this.statisticCallback = statisticCallback;
    }

    public Context getContext() {
        return context;
    }

    public JsonCallback getStatisticCallback() {
        return statisticCallback;
    }
}
