package device.probe;

/**
 * Returns SecondaryDeviceInfoCollector.collect's result for the shared application context,
 * unchanged.
 */
final class SecondaryInfoProvider extends ProviderRegistry.ProviderBase {
    @Override
    public Object provide(int callerId, long handle, String name, Object arg) throws Throwable {
        return SecondaryDeviceInfoCollector.collect(AppContextHolder.getInstance().getContext());
    }
}
