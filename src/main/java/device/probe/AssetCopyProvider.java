/*
 * Copies the asset path given as name to the destination given by arg.toString(), using
 * SecurityInitializer.copyAssets, and returns the outcome boxed as a Boolean.
 */
package device.probe;

final class AssetCopyProvider extends ProviderRegistry.ProviderBase {
    @Override
    public Object provide(int callerId, long handle, String name, Object arg) throws Throwable {
        boolean flag;
        try {
            // A null arg throws on toString, and the catch turns that into false.
            flag = SecurityInitializer.copyAssets(AppContextHolder.getInstance().getContext(), name, arg.toString());
        } catch (Throwable th) {
            String unused = (String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{});
            flag = false;
        }
        return new Boolean(flag);
    }
}
