package com.to.base.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CacheKeyUtils {

    /** MD5 hex of the url, usable as a disk cache key. */
    public static String hashKey(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(url.hashCode());
        }
    }
}
