/*
 * Process-wide holder of one Context, reached through a single eagerly created instance. Every
 * provider in this package reads its context from it at call time.
 */
package device.probe;

import android.content.Context;

public final class AppContextHolder {
    private Context context;
    private static AppContextHolder instance = new AppContextHolder();

    public static AppContextHolder getInstance() {
        return instance;
    }

    public Context getContext() {
        return this.context;
    }

    public void setContext(Context context) {
        // Stores the application context rather than the one passed in, so an Activity is not
        // held. A null argument clears the stored context.
        this.context = context != null ? context.getApplicationContext() : null;
    }
}
