/*
 * Build flags and a package name string, held as compile-time static constants.
 */
package app.action;

public final class ActionConstants {

    public static final boolean IS_DEBUG = false;
    public static final String PACKAGE_NAME = "com.to.action";
    public static final String BUILD_TYPE = "release";

}
