/*
 * Encrypts and decrypts UTF-8 text with AES in CBC mode. A password is hashed with SHA-256 into a
 * key, the text is encrypted with the class's fixed IV, and the ciphertext travels as single-line
 * Base64. encrypt and decrypt are the string entry points: each calls deriveKey and then
 * encryptBytes or decryptBytes. Those two build a new Cipher on every call, so no cipher state is
 * kept between calls. Because the key and IV come out the same for the same password, decrypt
 * recovers text from encrypt only when given the same password.
 */
package com.lib.common.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypt {


    private static final String TAG = "AESCrypt";

    public static boolean enabled = false;

    private AesCrypt() {
    }

    /**
     * 密钥算法
     */
    private static final String HASH_ALGORITHM = "SHA-256";

    /**
     * 加解密算法/模式/填充方式
     */
    private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS7Padding";

    /**
     * 编码
     */
    private static final String CHARSET = "UTF-8";

    /**
     * 16字节向量
     */
    private static final byte[] IV = {
            0,0,0,0,0,0,0,0,0,
            0,0,0,0,0,0,0
    };

    /**
     * A SHA-256 digest is always 32 bytes, so the key is AES-256 whatever the password length; a
     * 3-character and a 1000-character password both give 32 key bytes. A null password throws
     * NullPointerException from getBytes.
     */
    private static SecretKeySpec deriveKey(String password) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digester = MessageDigest.getInstance(HASH_ALGORITHM);
        byte[] bytes = password.getBytes(CHARSET);
        digester.update(bytes, 0, bytes.length);
        byte[] key = digester.digest();

        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");

        return secretKeySpec;
    }

    /**
     * AES 加密操作
     *
     * @param password 口令
     * @param message  待加密信息
     * @return 返回Base64编码过的加密字符串
     */
    public static String encrypt(String password, String message) throws GeneralSecurityException {
        try {
            SecretKeySpec key = deriveKey(password);

            // PKCS7 always pads the plaintext up to the next 16-byte block, so a 5-byte message
            // gives 16 bytes of ciphertext and a 16-byte message gives 32.
            byte[] encryptedBytes = encryptBytes(key, IV, message.getBytes(CHARSET));

            // NO_WRAP keeps the output on one line with no line breaks; decrypt decodes with the
            // same flag.
            return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            // The charset name is fixed, so this only turns the checked encoding exception into
            // the method's declared exception type.
            throw new GeneralSecurityException(e);
        }
    }

    public static byte[] encryptBytes(SecretKeySpec key, byte[] IV_, byte[] message) throws GeneralSecurityException {

        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        // The IV must be exactly 16 bytes, the AES block size, or init throws
        // InvalidAlgorithmParameterException.
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(IV_));
        return cipher.doFinal(message);
    }


    /**
     * AES 解密操作
     */
    public static String decrypt(String password, String base64EncryptedString) throws GeneralSecurityException {

        try {
            SecretKeySpec key = deriveKey(password);
            byte[] decodedBytes = Base64.decode(base64EncryptedString, Base64.NO_WRAP);
            // A wrong password or altered ciphertext usually fails the padding check and throws
            // BadPaddingException, but it can occasionally pass and return wrong text.
            byte[] decryptedBytes = decryptBytes(key, IV, decodedBytes);
            return new String(decryptedBytes, CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }
    }

    public static byte[] decryptBytes(SecretKeySpec key, byte[] IV_, byte[] decodedBytes) throws GeneralSecurityException {

        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(IV_));
        return cipher.doFinal(decodedBytes);
    }


    /**
     * Each byte becomes two uppercase hex digits, high nibble first; 0x3F gives high 3 and low 15,
     * so "3F". Masking with 0xf0 before the shift stops a negative byte from sign-extending into
     * an index past the table.
     */
    private static String toHex(byte[] buf) {
        char DIGITS[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] result = new char[2 * buf.length];
        for (int i = 0; i < buf.length; i++) {
            int low = (buf[i] & 0x0f);
            int high = ((buf[i] & 0xf0) >> 4);
            result[2 * i] = DIGITS[high];
            result[2 * i + 1] = DIGITS[low];
        }
        return new String(result);
    }

}
