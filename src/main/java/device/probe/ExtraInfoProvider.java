/*
 * Returns DeviceInfoCollector.collect's result for the shared application context, unchanged.
 */
package device.probe;

final class ExtraInfoProvider extends ProviderRegistry.ProviderBase {
    @Override
    public Object provide(int callerId, long handle, String name, Object arg) throws Throwable {
        return DeviceInfoCollector.collect(AppContextHolder.getInstance().getContext());
    }
}
