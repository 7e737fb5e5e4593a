package app.sdk.withdraw.widget;

import app.withdraw2.WithdrawWidgetManager;

public class WidgetInitializer {

    /**
     * The widget registers itself through the manifest receiver; here the scene state of the
     * widget manager is loaded before the first widget refresh.
     */
    public static void init() {
        WithdrawWidgetManager.getInstance();
    }
}
