/*
 * Collects network details for the shared context through NetworkInfoCollector and returns the
 * result of toJson on the collected object.
 */
package device.probe;

final class NetworkInfoProvider extends ProviderRegistry.ProviderBase {
    @Override
    public Object provide(int callerId, long handle, String name, Object arg) throws Throwable {
        return NetworkInfoCollector.collect(AppContextHolder.getInstance().getContext()).toJson();
    }
}
