/*
 * Static shortcuts that forward stop, reset and start to the gate object returned by
 * ServiceLocator.
 */
package app.core.service;

import app.core.FeatureFlags;
import app.core.ServiceLocator;

public class ServiceGate {

    public static void stop() {
        ServiceLocator.getServiceGate().stopService();
    }

    public static void reset() {
        ServiceLocator.getServiceGate().resetService();
    }

    public static  boolean start() {

        // Only start is gated: it returns false without touching the gate while FeatureFlags is
        // disabled.
        if (!FeatureFlags.isEnabled()){
            return false;
        }
        ServiceLocator.getServiceGate().startService();

        return true;
    }
}
