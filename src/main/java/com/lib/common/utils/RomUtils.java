/*
 * Identifies which vendor Android build the device runs, and its version string. It queries system
 * properties through the getprop shell command and falls back to Build.DISPLAY and then
 * Build.MANUFACTURER. checkRom does this detection once and caches the answer in cachedRom and
 * romVersion. Every is* helper, getRom and getRomVersion go through it, so getprop processes are
 * spawned only on the first call. isOnePlus and isSamsung skip the cache and match the
 * manufacturer name directly.
 */
package com.lib.common.utils;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Rom帮助类
 */
public class RomUtils {
    public static final String ROM_MIUI = "MIUI";
    public static final String ROM_EMUI = "EMUI";
    public static final String ROM_OPPO = "OPPO";
    public static final String ROM_VIVO = "VIVO";
    public static final String ROM_SMARTISAN = "SMARTISAN";
    public static final String ROM_FLYME = "FLYME";
    public static final String ROM_QIKU = "QIKU";

    private static final String PROP_MIUI_VERSION = "ro.miui.ui.version.name";
    private static final String PROP_EMUI_VERSION = "ro.build.version.emui";
    private static final String PROP_OPPO_VERSION = "ro.build.version.opporom";
    private static final String PROP_VIVO_VERSION = "ro.vivo.os.version";
    private static final String PROP_SMARTISAN_VERSION = "ro.smartisan.version";

    /**
     * Both fields are filled together by the first checkRom call and are never reset afterwards.
     */
    private static String romVersion = null;
    private static String cachedRom = null;

    public static boolean isSmartisan() {
        return checkRom(ROM_SMARTISAN);
    }

    public static boolean isEmui() {
        return checkRom(ROM_EMUI);
    }

    public static boolean isMiui() {
        return checkRom(ROM_MIUI);
    }

    public static boolean isFlyme() {
        return checkRom(ROM_FLYME);
    }

    public static boolean isOppo() {
        return checkRom(ROM_OPPO);
    }

    public static boolean isQiku() {
        // QIKU has no property check, so either name can only come from the
        // uppercased-manufacturer fallback in checkRom.
        return checkRom(ROM_QIKU) || checkRom("360");
    }

    public static boolean isVivo() {
        return checkRom(ROM_VIVO);
    }

    public static boolean isOnePlus() {
        final String manufacturer = getManufacturer();
        // Lowercasing before contains makes the match ignore case, so "OnePlus" matches.
        return manufacturer.toLowerCase().contains("oneplus");
    }

    /**
     * 检查是否为指定系统
     */
    public static boolean checkRom(String rom) {
        // After detection, calls only compare strings, and case must match exactly; callers should
        // pass a ROM_ constant or an uppercase manufacturer name.
        if (cachedRom != null) {
            return cachedRom.equals(rom);
        }

        // Order matters: the first property with a non-empty value wins, so a device that reports
        // both MIUI and EMUI properties counts as MIUI. romVersion keeps that property's value. A
        // null from getSystemProperty counts as absent.
        if (!TextUtils.isEmpty((romVersion = getSystemProperty(PROP_MIUI_VERSION)))) {
            cachedRom = ROM_MIUI;
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty(PROP_EMUI_VERSION))) {
            cachedRom = ROM_EMUI;
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty(PROP_OPPO_VERSION))) {
            cachedRom = ROM_OPPO;
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty(PROP_VIVO_VERSION))) {
            cachedRom = ROM_VIVO;
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty(PROP_SMARTISAN_VERSION))) {
            cachedRom = ROM_SMARTISAN;
        } else if ((romVersion = Build.DISPLAY).toUpperCase().contains(ROM_FLYME)) {
            cachedRom = ROM_FLYME;
        } else {
            romVersion = "unknown";
            // Otherwise the uppercased manufacturer becomes the ROM name; "Samsung" gives
            // "SAMSUNG", so checkRom("SAMSUNG") is then true.
            cachedRom = Build.MANUFACTURER.toUpperCase();
        }
        return cachedRom.equals(rom);
    }

    public static String getRom() {
        if (cachedRom == null) {
            // Passing "" only forces detection; the boolean result is ignored.
            checkRom("");
        }
        return cachedRom;
    }

    public static boolean isSamsung() {
        final String manufacturer = getManufacturer();
        return manufacturer.toLowerCase().contains("samsung");
    }

    /**
     * 取得ROM版本
     */
    public static String getRomVersion() {
        // 强制取值
        if (romVersion == null) {
            checkRom("");
        }
        return romVersion;
    }

    public static String getSystemProperty(String propName) {
        BufferedReader input = null;
        try {
            // Only the first line of the command's output is read. An empty line gives "" and no
            // output gives null, and checkRom treats both as absent.
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            String line = input.readLine();
            input.close();
            // Setting input to null here stops the finally block from closing the reader a second
            // time on the normal path.
            input = null;
            return line;
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getManufacturer() {
        // The null guard lets isOnePlus and isSamsung call toLowerCase without checking for null
        // themselves.
        final String manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER : "";
        return manufacturer.trim();
    }
}
