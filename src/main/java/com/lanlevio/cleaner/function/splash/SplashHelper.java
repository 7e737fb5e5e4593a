/*
 * Reads and writes an int source code under KEY_SPLASH_FROM in Intent extras or in a Bundle, and
 * classifies those codes. A missing value reads back as 0, the same value as SOURCE_0.
 */
package com.lanlevio.cleaner.function.splash;

import android.content.Intent;
import android.os.Bundle;

public class SplashHelper {

    public static final String KEY_SPLASH_FROM = "key_splash_from";

    /**
     * A bare annotation with no IntDef and no retention, so it marks the int parameters but does
     * not restrict which values callers pass.
     */
    public @interface SplashFrom {}

    public static final int SOURCE_0 = 0;
    public static final int SOURCE_1 = 1;
    public static final int SOURCE_2 = 2;
    public static final int SOURCE_3 = 3;
    public static final int SOURCE_4 = 4;
    public static final int SOURCE_5 = 5;
    public static final int SOURCE_6 = 6;
    public static final int SOURCE_7 = 7;
    public static final int SOURCE_8 = 8;
    public static final int SOURCE_9 = 9;
    public static final int SOURCE_10 = 10;
    public static final int SOURCE_11 = 11;
    public static final int SOURCE_12 = 12;
    public static final int SOURCE_13 = 13;
    public static final int SOURCE_14 = 14;
    public static final int SOURCE_15 = 15;
    /**
     * No SOURCE_16 constant exists, so the value 16 appears in none of the checks below.
     */
    public static final int SOURCE_17 = 17;
    public static final int SOURCE_18 = 18;
    public static final int SOURCE_19 = 19;

    public static final int SOURCE_20 = 20;
    public static final int SOURCE_21 = 21;
    public static final int SOURCE_22 = 22;

    public static void putSplashFrom(Intent intent, @SplashFrom int from) {
        intent.putExtra(KEY_SPLASH_FROM, from);
    }

    public static int getSplashFrom(Intent intent) {
        return intent.getIntExtra(KEY_SPLASH_FROM, 0);
    }

    public static void putSplashFrom(Bundle bundle, @SplashFrom int from) {
        bundle.putInt(KEY_SPLASH_FROM, from);
    }

    public static
    @SplashFrom
    int getSplashFrom(Bundle bundle) {
        return bundle.getInt(KEY_SPLASH_FROM, 0);
    }

    public static boolean isFromSplash(Intent intent) {
        // Only SOURCE_15 counts here; an Intent with no extra yields 0 and returns false.
        return getSplashFrom(intent) == SOURCE_15;
    }

    public static boolean isSplashSourceType(@SplashFrom int source) {
        // Returns true for 6 through 14 and for 17 through 22. The values 0 through 5, 15, 16 and
        // any others fall out of the switch to false, so 15 gives false while 17 gives true.
        switch (source) {
            case SOURCE_6:
            case SOURCE_7:
            case SOURCE_8:
            case SOURCE_9:
            case SOURCE_10:
            case SOURCE_11:
            case SOURCE_12:
            case SOURCE_13:
            case SOURCE_14:
            case SOURCE_17:
            case SOURCE_18:
            case SOURCE_19:
            case SOURCE_20:
            case SOURCE_21:
            case SOURCE_22:
                return true;
        }
        return false;
    }
}
