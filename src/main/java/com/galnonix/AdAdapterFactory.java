/*
 * Maps a source-type string and a numeric ad type to a fully qualified adapter class name, then
 * creates that class by reflection through its no-argument constructor. There is one private
 * lookup table per source type. createAdapter picks the table, loads the class, and reports any
 * miss through ErrorReporter before returning. When nothing matches or loading fails, it returns
 * null rather than throwing.
 */
package com.galnonix;

import android.text.TextUtils;

import com.galnonix.api.TABaseAdAdapter;

public class AdAdapterFactory {
    /**
     * The result is cast unchecked to the caller's T, so a T the loaded class does not extend
     * shows up as a ClassCastException at the call site, not here.
     */
    public static <T extends TABaseAdAdapter> T createAdapter(String sourceType, int adType) {
        TABaseAdAdapter adapter = null;

        String className = null;

        // An empty or null sourceType skips the lookup and goes straight to the not-found report.
        if (!TextUtils.isEmpty(sourceType)) {

            switch (sourceType) {
                case "toutiao":
                    className = ttAdapterClass(adType);
                    break;
                case "kshou":
                    className = ksAdapterClass(adType);
                    break;
                case "gdt":
                    className = gdtAdapterClass(adType);
                    break;
                default:
                    break;
            }

            if (!TextUtils.isEmpty(className)) {
                try {
                    // Errors are caught as well as Exceptions, so a class absent from the build or
                    // one that fails to link leaves adapter null instead of crashing.
                    adapter = (TABaseAdAdapter) Class.forName(className).newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        }

        // Every failure path ends at this one report: an unknown source type, an unmapped adType,
        // or a failed reflective load.
        if (adapter == null) {
            ErrorReporter.report("TAAdAdapterFactory", "adAdapter not found", sourceType, adType);
        }
        return (T) adapter;
    }

    /**
     * There is no case 3 in this table, so adType 3 gives null and the factory reports no adapter.
     */
    private static String gdtAdapterClass(int adType) {
        String className = null;
        switch (adType) {
            case 1:
                className = "com.galnonix.network.gdt.GDTTASplashAdAdapter";
                break;
            case 2:
                className = "com.galnonix.network.gdt.GDTTANativeAdAdapter";
                break;
            case 4:
                className = "com.galnonix.network.gdt.GDTTAInterstitialAdAdapter";
                break;
            case 5:
                className = "com.galnonix.network.gdt.GDTTARewardVideoAdAdapter";
                break;
        }
        return className;
    }

    /**
     * As with gdt, adType 3 has no entry here and yields null.
     */
    private static String ksAdapterClass(int adType) {
        String className = null;
        switch (adType) {
            case 1:
                className = "com.galnonix.network.ks.KSTASplashAdAdapter";
                break;
            case 2:
                className = "com.galnonix.network.ks.KSTANativeAdAdapter";
                break;
            case 4:
                className = "com.galnonix.network.ks.KSTAInterstitialAdAdapter";
                break;
            case 5:
                className = "com.galnonix.network.ks.KSTARewardVideoAdAdapter";
                break;
        }
        return className;
    }

    /**
     * Only this table maps adType 3, to the banner adapter.
     */
    private static String ttAdapterClass(int adType) {
        String className = null;
        switch (adType) {
            case 1:
                className = "com.galnonix.network.tt.TTTASplashAdAdapter";
                break;
            case 2:
                className = "com.galnonix.network.tt.TTTANativeAdAdapter";
                break;
            case 3:
                className = "com.galnonix.network.tt.TTTABannerAdAdapter";
                break;
            case 4:
                className = "com.galnonix.network.tt.TTTAInterstitialAdAdapter";
                break;
            case 5:
                className = "com.galnonix.network.tt.TTTARewardVideoAdAdapter";
                break;
        }
        return className;
    }
}
