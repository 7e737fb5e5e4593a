/*
 * Static front that sends every call to one shared XorCipher, always with the public, mutable key
 * field, so changing key affects all later calls.
 */
package com.lib.common.cipher;

public final class CipherUtils {

    private static final XorCipher impl = new XorCipher();

    public static String key = "YOUR_CIPHER_KEY";

    public static final String decrypt(String cryptograph) {
        return impl.decrypt(cryptograph, key);
    }

    public static final String encrypt(String input) {
        return impl.encrypt(input, key);
    }

    public static final boolean isTooLong(String content) {
        return impl.exceedsLimit(content, key);
    }
}
