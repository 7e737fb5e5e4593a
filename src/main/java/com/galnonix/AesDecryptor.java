/*
 * Decrypts Base64 text with AES in CBC mode with PKCS5 padding, using the bytes of the key and IV
 * strings directly.
 */
package com.galnonix;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
    /**
     * Empty input is returned as is. Any failure, such as a null or wrongly sized key or IV, bad
     * padding, or undecodable Base64, also returns the input unchanged.
     */
    public static final String decryptAes(String encrypt, String key, String iv) {
        if (TextUtils.isEmpty(encrypt)) return encrypt;

        try {
            byte[] raw = key.getBytes("ASCII");
            SecretKeySpec sKey = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec param = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, sKey, param);

            byte[] rslt = cipher.doFinal(Base64Util.decode(encrypt));
            return new String(rslt, "utf-8");
        } catch (Exception e) {
            return encrypt;
        }
    }
}
