/*
 * Static resource ids that the launcher splash records once its statement result arrives.
 */
package app.splash;

public class SplashResources {

    public static int bgImgResId;

    public static int progressResId;
}
