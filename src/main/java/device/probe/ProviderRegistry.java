package device.probe;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Providers by numeric id, answered when the security SDK asks for one.
 */
public final class ProviderRegistry {
    private static final ConcurrentHashMap<Integer, ProviderBase> providers = new ConcurrentHashMap<>();

    public static void register(int id, ProviderBase provider) {
        providers.put(id, provider);
    }

    public static Object call(int id, int flags, long handle, String name, Object arg) throws Throwable {
        ProviderBase provider = providers.get(id);
        return provider == null ? null : provider.call(id, flags, handle, name, arg);
    }

    public abstract static class ProviderBase {
        protected Object provide(int callerId, long handle, String name, Object arg) throws Throwable {
            return null;
        }

        public Object call(int callerId, int flags, long handle, String name, Object arg) throws Throwable {
            return provide(callerId, handle, name, arg);
        }
    }
}
