/*
 * Guesses a file's type from its first three bytes. readFileHeader turns them into an uppercase
 * hex string, getFileExtension looks that string up in signatures, and isVideoFile is true
 * whenever the lookup finds any entry.
 */
package com.lib.common.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 判断文件的标准类型
 */
public class FileTypeUtils {
    /**
     * Keys are compared exactly with the six-character hex string from readFileHeader; a header
     * with no entry makes getFileExtension return null.
     */
    private static final HashMap<String, String> signatures = new HashMap<>();

    static {
        signatures.put("2E524D", "rmvb");
        signatures.put("464C56", "flv");
        signatures.put("000000", "mp4");
        signatures.put("000001", "mpg");
        signatures.put("3026B2", "wmv");
        signatures.put("524946", "wav");
        signatures.put("6d6f6f", "mov");

    }

    public static String readFileHeader(String filePath) {
        File file = new File(filePath);
        // Requires at least 4 bytes, though only 3 are read. A missing or shorter file returns the
        // four-letter string "null", not null, while an exception during reading returns real
        // null; either way the lookup finds nothing.
        if (file.exists() && file.length() >= 4) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                byte[] b = new byte[3];
                fis.read(b, 0, b.length);
                return bytesToHex(b);
            } catch (Exception e) {
                return null;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {

                    }
                }
            }

        }
        return "null";
    }

    public static String getFileExtension(String filePath) {
        String header = readFileHeader(filePath);
        return signatures.get(header);
    }

    public static boolean isVideoFile(String filePath) {
        return !TextUtils.isEmpty(getFileExtension(filePath));
    }

    private static String bytesToHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        // Null or empty input gives null.
        if (b == null || b.length <= 0) {
            return null;
        }
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF maps a negative byte into 0..255, so -1 becomes 255 and prints FF.
            // A value under 16, such as 10, gives A and is padded to 0A, so each byte always takes
            // two characters.
            int v = b[i] & 0xFF;
            String t = Integer.toHexString(v).toUpperCase();
            if (t.length() < 2) {
                sb.append(0);
            }
            sb.append(t);
        }
        return sb.toString();
    }
}
