package com.bykv.vk.openvk.preload.geckox.utils;

import java.io.File;

public final class FileUtils {
    /** The highest version among the directory's numerically named subdirectories, or null. */
    public static Long getVersion(File dir) {
        String[] names = dir.list();
        if (names == null) {
            return null;
        }
        Long latest = null;
        for (String name : names) {
            if (!new File(dir, name).isDirectory()) {
                continue;
            }
            try {
                long version = Long.parseLong(name);
                if (latest == null || version > latest) {
                    latest = version;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return latest;
    }
}
