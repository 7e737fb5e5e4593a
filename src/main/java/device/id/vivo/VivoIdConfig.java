/*
 * Holds compile-time constants for the vivo identifier module; unlike the miui config, VERSION
 * names a jar file.
 */
package device.id.vivo;

public final class VivoIdConfig {
    public static final boolean ENABLED = false;
    public static final int CODE = 1;
    public static final String VERSION = "1.0.0.1.jar";
    public static final String BUILD_TYPE = "release";
    public static final String PACKAGE_NAME = "com.vivo.identifier";
    public static final String EMPTY = "";
}
