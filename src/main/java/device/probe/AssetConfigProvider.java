/*
 * Returns AssetConfigLoader.loadAssetConfig's result for the shared application context,
 * unchanged.
 */
package device.probe;

final class AssetConfigProvider extends ProviderRegistry.ProviderBase {
    @Override
    public Object provide(int callerId, long handle, String name, Object arg) throws Throwable {
        return AssetConfigLoader.loadAssetConfig(AppContextHolder.getInstance().getContext());
    }
}
