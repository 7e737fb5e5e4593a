/*
 * Holds a single shared tag constant, TAG.
 */
package app.manager;

public class SdkTag {
    public final static String TAG = "ToSdk";
}
