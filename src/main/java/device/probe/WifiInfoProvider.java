/*
 * Builds a text record from two StringDecryptor strings, separators and a hash of an integer read
 * from the current Wi-Fi connection. The integer comes from a WifiInfo method found by a
 * hex-decoded name and invoked by reflection, and its decimal string is passed to HashUtil.hash.
 * If any of that throws, HashUtil.hash(null) is used instead. Both paths then append the same
 * pieces in the same order and trim the result.
 */
package device.probe;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

final class WifiInfoProvider extends ProviderRegistry.ProviderBase {
    @Override
    public Object provide(int callerId, long handle, String name, Object arg) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        String first = (String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{});
        String second = (String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{});
        String value;
        StringBuilder builder;
        Object suffix;
        try {
            // getConnectionInfo can return null. getClass then throws, and the catch builds the
            // record from the null hash.
            WifiInfo connectionInfo = ((WifiManager) context.getSystemService((String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{}))).getConnectionInfo();
            Method method = connectionInfo.getClass()
                    .getDeclaredMethod(new String(CurrentActivityFinder.hexToBytes((String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{}))));
            method.setAccessible(true);
            // The invoked method must return an Integer. Any other type throws ClassCastException
            // and takes the catch path.
            value = Integer.toString(((Integer) method.invoke(connectionInfo)).intValue());
        } catch (Throwable th) {
            // The catch path builds the record in the same order as the success path, so the two
            // must be changed together.
            String hashed = HashUtil.hash(null);
            builder = new StringBuilder();
            builder.append(first);
            builder.append((String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{}));
            builder.append(second);
            builder.append((String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{}));
            // A null or empty hash is replaced by a StringDecryptor string, and a non-empty hash
            // is trimmed before it is appended.
            builder.append(hashed != null && hashed.length() > 0 ? hashed.trim()
                    : (String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{}));
            suffix = StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{});
            // The final trim strips leading and trailing whitespace from the whole record,
            // including any that comes from first or the suffix.
            return builder.append((String) suffix).toString().trim();
        }
        String hashed = HashUtil.hash(value);
        builder = new StringBuilder();
        builder.append(first);
        builder.append((String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{}));
        builder.append(second);
        builder.append((String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{}));
        // A null or empty hash is replaced by a StringDecryptor string, and a non-empty hash is
        // trimmed before it is appended.
        builder.append(hashed != null && hashed.length() > 0 ? hashed.trim()
                : (String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{}));
        suffix = StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{});
        return builder.append((String) suffix).toString().trim();
    }
}
