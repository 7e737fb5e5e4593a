/*
 * Creates an instance of a class named at run time, passing the shared context, and calls one of
 * its String-taking methods by reflection. It returns the Double result truncated to an int, as a
 * decimal string. The class name, method name and argument come from StringDecryptor strings
 * hex-decoded by CurrentActivityFinder.hexToBytes and read with the platform default charset. Any
 * failure leaves the value at 0, so the result is "0".
 */
package device.probe;

import android.content.Context;

import java.lang.reflect.Method;

final class ReflectiveValueProvider extends ProviderRegistry.ProviderBase {
    @Override
    public Object provide(int callerId, long handle, String name, Object arg) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        double value = 0.0;
        try {
            Class cls = Class.forName(new String(CurrentActivityFinder.hexToBytes((String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{}))));
            Object instance = cls.getConstructor(new Class[] {Context.class}).newInstance(context);
            Method method = cls.getDeclaredMethod(new String(CurrentActivityFinder.hexToBytes((String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{}))), new Class[] {String.class});
            method.setAccessible(true);
            value = ((Double) method.invoke(instance, new Object[] {new String(CurrentActivityFinder.hexToBytes((String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{})))})).doubleValue();
        } catch (Throwable th) {
        }
        // The int cast truncates toward zero: 3.9 gives "3", -2.7 gives "-2", and NaN gives "0".
        return Integer.toString((int) value);
    }
}
