package device.probe;

/**
 * The strings these calls carried are hidden; each call hands back the text it was given.
 */
final class StringDecryptor {
    static Object decrypt(int id, int flags, long handle, String text, byte[] data) {
        return text;
    }
}
