/*
 * Returns the last stored error's stack trace, formatted by Arrays.toString as a bracketed,
 * comma-separated list of frames. It returns "" when StackTraceTracker holds no error.
 */
package device.probe;

import java.util.Arrays;

final class StackTraceStringProvider extends ProviderRegistry.ProviderBase {
    @Override
    protected Object provide(int callerId, long handle, String name, Object arg) throws Throwable {
        Throwable error = StackTraceTracker.getInstance().getLastError();
        return error != null ? Arrays.toString(error.getStackTrace()) : "";
    }
}
