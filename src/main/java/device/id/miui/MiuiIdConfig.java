/*
 * Holds compile-time constants describing the miui device-id module; ENABLED is fixed to false.
 */
package device.id.miui;

public final class MiuiIdConfig {

    public static final String PACKAGE_NAME = "com.miui.deviceid";
    public static final String VERSION = "1.0";
    public static final int CODE = 1;
    public static final String EMPTY = "";
    public static final String BUILD_TYPE = "release";

    public static final boolean ENABLED = false;
}
