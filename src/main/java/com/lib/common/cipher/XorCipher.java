/*
 * Implements Cipher2 by handing the key and text to AesCrypt. When AesCrypt throws a
 * GeneralSecurityException, the trace is printed and the input text is returned unchanged.
 */
package com.lib.common.cipher;

import java.security.GeneralSecurityException;

public final class XorCipher implements Cipher2 {

    private static final String CHARSET_NAME = "UTF-8";

    @Override
    public boolean exceedsLimit(String input, String key) {
        // Scales the length by 4/3 with integer division and compares the result with 0xFFFF
        // (65535). For example, 49151 chars give 65534, so false, and 49152 give 65536, so true.
        // Null input gives false.
        return input != null && (input.length() * 4 / 3) >= 0xFFFF;
    }

    @Override
    public String decrypt(String cryptograph, String key) {
        try {
            return com.lib.common.utils.AesCrypt.decrypt(key,cryptograph);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        // Reached only after the exception is caught, and the ciphertext is handed back as is.
        return cryptograph;
    }

    @Override
    public String encrypt(String plain, String key) {
        try {
            return com.lib.common.utils.AesCrypt.encrypt(key,plain);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return plain;
    }

    private static byte[] xorBytes(byte[] data, String key) {
        for (int i = 0, len = data.length, keyLens = key.length(), keyIdx = 0; i < len; i++, keyIdx++) {
            if (keyIdx >= keyLens) {
                keyIdx = 0;
            }
            data[i] ^= key.charAt(keyIdx);
        }
        return data;
    }

    public void init() {
    }
}
