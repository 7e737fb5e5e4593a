/*
 * Turns a bitmap into a 16-digit hex average hash. The image is shrunk to 8x8 and each pixel
 * becomes a gray level. Each of the 64 pixels then becomes one bit, set when its gray is at or
 * above the mean. computeHash returns only the string, while buildItem runs the same steps and
 * also keeps the mean gray on a SimilarPicItem. hammingDistance compares two such strings. Both
 * hash methods recycle the bitmap passed in, so callers must not use it afterwards.
 */
package com.lanlevio.cleaner.ui.similar_pic;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 图片hash工具
 *
 */
public class ImageHashUtils {
    private static final String TAG = "SIMILAR_IMAGE";

    public static void saveBitmap(Bitmap bitmap, String outPath) throws FileNotFoundException {
        FileOutputStream fos = new FileOutputStream(new File(outPath));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
    }

    private static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 生成缩略图
     */
    public static Bitmap createThumbnail(Bitmap src, int width, int height) {
        // ThumbnailUtils scales src and center-crops it to fill width by height, so a non-square
        // photo loses its edges before hashing.
        return ThumbnailUtils.extractThumbnail(src, width, height);
    }

    /**
     * 计算像素的灰度值
     *
     */
    public static int toGray(int pixels) {
        int red = Color.red(pixels);
        int green = Color.green(pixels);
        int blue = Color.blue(pixels);
        // The weights sum to 1, so the result stays within 0 to 255: red 100, green 200 and blue
        // 50 give about 30 + 118 + 5.5 = 153.5, truncated to 153.
        return (int) (red * 0.3 + green * 0.59 + blue * 0.11);
    }


    /**
     * 生成感知hash
     */
    public static String computeHash(Bitmap bitmap) {
        Bitmap thumb = createThumbnail(bitmap, 8, 8);
        int[] pixels = new int[8 * 8];
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                // Index x * 8 + y fills the grid column by column; every hash uses the same order,
                // so bit positions line up between images.
                pixels[x * 8 + y] = toGray(thumb.getPixel(x, y));
            }
        }

        int avgPixel = average(pixels);

        Log.i(TAG, "平均灰度值为:" + String.valueOf(avgPixel));

        int[] comps = new int[8 * 8];

        for (int i = 0; i < comps.length; i++) {
            // At-or-above counts as 1, so a flat image whose pixels all equal the mean hashes to
            // all ones, "ffffffffffffffff".
            if (pixels[i] >= avgPixel) {
                comps[i] = 1;
            } else {
                comps[i] = 0;
            }
        }

        StringBuffer hashString = new StringBuffer();

        // Packs each run of four bits into one hex digit, most significant first: bits 1, 0, 1, 1
        // give 8 + 0 + 2 + 1 = 11, written as 'b'.
        for (int i = 0; i < comps.length; i += 4) {
            int result = comps[i] * (int) Math.pow(2, 3) + comps[i + 1]
                    * (int) Math.pow(2, 2) + comps[i + 2]
                    * (int) Math.pow(2, 1) + comps[i + 3];
            hashString.append(toHexChar(result));
        }

        recycleBitmap(thumb);
        recycleBitmap(bitmap);

        return hashString.toString();
    }

    /**
     * 计算平均值
     */
    public static int average(int[] pixels) {
        // Sums in a float and truncates the quotient, so a mean of 127.9 becomes 127; 64 gray
        // values sum to at most 16320, which a float holds exactly.
        float m = 0;
        for (int i1 = 0; i1 < pixels.length; ++i1) {
            m += pixels[i1];
        }
        m = m / pixels.length;
        return (int) m;
    }

    /**
     * 计算汉明距离
     */
    public static int hammingDistance(String s1, String s2) {
        int distance = 0;
        // Walks the length of s1 and counts hex digits that differ, so one differing digit can
        // stand for one to four differing bits.
        for (int i = 0; i < s1.length(); i++) {
            if (s1.charAt(i) != s2.charAt(i)) {
                distance++;
            }
        }
        return distance;
    }

    /**
     * Creates the item with a null hash, runs the same steps as computeHash, and stores both the
     * mean gray and the hash, which isSimilar in SimilarPicViewModel compares.
     */
    public static SimilarPicItem buildItem(Bitmap bitmap, String path, long size, String id) {
        SimilarPicItem similarPicItem = new SimilarPicItem(null, path, size, id);
        Bitmap thumb = createThumbnail(bitmap, 8, 8);
        int[] pixels = new int[8 * 8];
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                pixels[x * 8 + y] = toGray(thumb.getPixel(x, y));
            }
        }

        int avgPixel = average(pixels);

        Log.i(TAG, "平均灰度值为:" + String.valueOf(avgPixel));
        similarPicItem.setAvgGray(avgPixel);

        int[] comps = new int[8 * 8];

        for (int i = 0; i < comps.length; i++) {
            if (pixels[i] >= avgPixel) {
                comps[i] = 1;
            } else {
                comps[i] = 0;
            }
        }

        StringBuffer hashString = new StringBuffer();

        for (int i = 0; i < comps.length; i += 4) {
            int result = comps[i] * (int) Math.pow(2, 3) + comps[i + 1]
                    * (int) Math.pow(2, 2) + comps[i + 2]
                    * (int) Math.pow(2, 1) + comps[i + 3];
            hashString.append(toHexChar(result));
        }

        recycleBitmap(thumb);
        recycleBitmap(bitmap);

        similarPicItem.setHash(hashString.toString());
        return similarPicItem;
    }

    /**
     * The nibble sums passed in are always 0 to 15 and map to lowercase hex; any other value
     * yields a space.
     */
    private static char toHexChar(int val) {
        switch (val) {
            case 0:
                return '0';
            case 1:
                return '1';
            case 2:
                return '2';
            case 3:
                return '3';
            case 4:
                return '4';
            case 5:
                return '5';
            case 6:
                return '6';
            case 7:
                return '7';
            case 8:
                return '8';
            case 9:
                return '9';
            case 10:
                return 'a';
            case 11:
                return 'b';
            case 12:
                return 'c';
            case 13:
                return 'd';
            case 14:
                return 'e';
            case 15:
                return 'f';
        }
        return ' ';
    }

}
