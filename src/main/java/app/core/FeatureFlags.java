package app.core;

public final class FeatureFlags {
    private static final boolean ENABLED = false;

    public static boolean isEnabled() {
        return ENABLED;
    }
}
