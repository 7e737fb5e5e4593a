package com.lanlevio.cleaner.constant;

/**
 * Chat clean categories: 1 junk and 2 cache are path lists; 4 images and 5 videos are filtered by
 * extension; 3 files, 6 voice and 7 emoji are plain folders.
 */
public class CleanTypes {

    public static boolean isLowGroup(int type) {
        return type == 1 || type == 2;
    }

    public static boolean isMidGroup(int type) {
        return type == 4 || type == 5;
    }
}
