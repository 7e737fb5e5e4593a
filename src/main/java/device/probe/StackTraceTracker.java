package device.probe;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

final class StackTraceTracker {
    private static final StackTraceTracker instance = new StackTraceTracker();
    private volatile Throwable lastError;

    static StackTraceTracker getInstance() {
        return instance;
    }

    Throwable getLastError() {
        return lastError;
    }

    List<String> findMethodsByName(Class<?> cls, String methodName) {
        List<String> methods = new ArrayList<>();
        for (Method method : cls.getDeclaredMethods()) {
            if (method.getName().equals(methodName)) {
                methods.add(method.toString());
            }
        }
        return methods;
    }
}
