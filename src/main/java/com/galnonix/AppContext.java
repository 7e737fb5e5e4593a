/*
 * Process-wide holder for the Application object; setApplication must run before getApplication,
 * which otherwise returns null.
 */
package com.galnonix;

import android.app.Application;

public class AppContext {
    private Application application;

    private AppContext() {
    }


    public static AppContext getInstance() {
        return AppContext.Holder.INSTANCE;
    }

    public static Application getApplication() {
        return getInstance().application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * The nested holder creates the single instance when getInstance first touches it.
     */
    private static class Holder {
        private static final AppContext INSTANCE = new AppContext();
    }
}
