package sdk.preload.gecko.core.client.pipeline;

import android.content.Context;

import for_.volatile_.static_.static_.static_.strictfp_.download_stats.JsonCallback;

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
