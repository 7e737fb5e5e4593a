/*
 * Produces random identifiers. generateId returns a random UUID's 32 hex digits with the hyphens
 * removed, and randomString draws characters uniformly from the digits and both cases of the
 * letters.
 */
package com.galnonix;

import android.text.TextUtils;

import java.util.Random;
import java.util.UUID;

public class IdGenerator {
    /**
     * A length of 0 or less returns an empty string.
     */
    public static String randomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        String sources = "0123456789AaBbCcDdEeFfGgHhIiJjKkLlMmNnOoPpQqRrSsTtUuVvWwXxYyZz";
        for (int i = 0; i < length; i++) {
            sb.append(sources.charAt(random.nextInt(sources.length())));
        }
        return sb.toString();
    }

    public static String generateId() {
        String id = UUID.randomUUID().toString().replaceAll("-", "");
        if (TextUtils.isEmpty(id)) {
            id = randomString(32);
        }
        return id;
    }
}
