/*
 * Collects method descriptions for the callers recorded in the last Throwable stored by
 * StackTraceTracker. It takes stack frames 1 to 3, loads each frame's class and asks
 * StackTraceTracker for that class's methods with the frame's method name. All matches are
 * returned in one list. It returns null when no error is stored or the trace has fewer than four
 * frames.
 */
package device.probe;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

final class StackCallerInfoProvider extends ProviderRegistry.ProviderBase {
    @Override
    protected Object provide(int callerId, long handle, String name, Object arg) throws Throwable {
        Throwable error = StackTraceTracker.getInstance().getLastError();
        if (error == null) {
            return null;
        }
        StackTraceElement[] elements = error.getStackTrace();
        if (elements.length < 4) {
            return null;
        }
        List methodInfos = new ArrayList();
        // Frame 0 is skipped, and four frames is the minimum, so indices 1, 2 and 3 always exist.
        for (int i = 1; i < 4; i++) {
            StackTraceElement element = elements[i];
            if (element != null && !TextUtils.isEmpty(elements[i].getClassName())) {
                // Class.forName throws for a class this loader cannot find, and that exception
                // escapes provide.
                methodInfos.addAll(StackTraceTracker.getInstance().findMethodsByName(Class.forName(elements[i].getClassName()), elements[i].getMethodName()));
            }
        }
        return methodInfos;
    }
}
