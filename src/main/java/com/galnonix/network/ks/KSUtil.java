package com.galnonix.network.ks;

public class KSUtil {
    /** KS position ids are numbers; anything else gives 0. */
    public static long parseLong(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
