/*
 * Contract for encrypting and decrypting strings with a caller-supplied key, plus a length check.
 */
package com.lib.common.cipher;

public interface Cipher2 {

    String decrypt(String cryptograph, String key);

    String encrypt(String input, String key);

    boolean exceedsLimit(String content, String key);
}
