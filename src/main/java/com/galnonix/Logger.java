/*
 * Reverses a Base64-plus-XOR encoding: decryptWithKey Base64-decodes the text, XORs every byte
 * with each key byte in turn, and reads the result as UTF-8, while decrypt uses the class's own
 * key. Null input or any failure yields null.
 */
package com.galnonix;

import android.util.Log;

public final class Logger {
    private static String key = "YOUR_XOR_KEY";

    public static final byte[] xorBytes(byte[] vs, byte key) {
        byte[] re = new byte[vs.length];

        for(int i = 0; i < vs.length; ++i) {
            re[i] = (byte)(vs[i] ^ key);
        }

        return re;
    }

    /**
     * XORing with each key byte in turn equals one XOR with all key bytes combined; e.g. keys 0x0F
     * and 0xF0 flip every byte by 0xFF.
     */
    public static final byte[] xorWithKey(byte[] bs, byte[] key) {
        int i = 0;

        for(int len = key.length; i < len; ++i) {
            bs = xorBytes(bs, key[i]);
        }

        return bs;
    }

    public static final String decrypt(String minitb) {
        return decryptWithKey(minitb, key);
    }

    public static final String decryptWithKey(String minitb, String key) {
        if (minitb == null) {
            return null;
        } else {
            try {
                byte[] bs = Base64Util.decode(minitb);
                byte[] keys = key.getBytes("utf-8");
                bs = xorWithKey(bs, keys);
                return new String(bs, "utf-8");
            } catch (Exception e) {
                Log.e("test_decrypt", "解密错误 " + e.getMessage());
                return null;
            }
        }
    }
}
