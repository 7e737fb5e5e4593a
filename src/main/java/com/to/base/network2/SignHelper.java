package com.to.base.network2;

import com.to.base.network.HmacSha1Utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Request signature: the fields sorted by name as "k=v&k=v", HMAC-SHA1 with the secret, in hex.
 * Without a secret there is nothing to sign with, and the signature is empty.
 */
public class SignHelper {

    public static String sign(Map<String, Object> params, String secret) {
        if (secret == null || secret.isEmpty()) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : HmacSha1Utils.hmacSha1(text.toString(), secret)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
