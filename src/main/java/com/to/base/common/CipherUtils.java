package com.to.base.common;

import android.text.TextUtils;

import com.lib.common.cipher.Cipher2;
import com.lib.common.cipher.XorCipher;

/** XOR text encoding of stored and sent data, through the lib cipher. Empty input gives "". */
public final class CipherUtils {

    private static final Cipher2 impl = new XorCipher();

    private static final String KEY = "YOUR_CIPHER_KEY";

    public static String encrypt(String plain) {
        return encrypt(plain, KEY);
    }

    public static String decrypt(String cryptograph) {
        return decrypt(cryptograph, KEY);
    }

    public static String decode(String cryptograph) {
        return decrypt(cryptograph, KEY);
    }

    public static String encrypt(String plain, String key) {
        if (TextUtils.isEmpty(plain)) {
            return "";
        }
        return impl.encrypt(plain, key);
    }

    public static String decrypt(String cryptograph, String key) {
        if (TextUtils.isEmpty(cryptograph)) {
            return "";
        }
        return impl.decrypt(cryptograph, key);
    }
}
