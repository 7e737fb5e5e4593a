/*
 * Wires providers and services into ProviderRegistry and copies packaged assets to storage. init
 * registers the version-name, package-name, files-directory and asset-copy providers. It then
 * registers one network client under three ids, installs a report listener as ReportListener's
 * instance and registers it under two ids. ClassPresenceChecker drives both choices: the TTNet
 * client when the secondary classes load, otherwise the fallback client; ReportListenerImpl when
 * the required classes load, otherwise the no-op listener.
 */
package device.probe;

import android.content.Context;

import com.bytedance.mobsec.matrix.net.FallbackNetworkClient;
import com.bytedance.mobsec.matrix.net.NetworkClient;
import com.bytedance.mobsec.matrix.net.TTNetHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class SecurityInitializer {
    /**
     * Providers read AppContextHolder's context only when called, so the context must be set
     * before the first provider call rather than before init.
     */
    public static void init() {
        ReportListener listener;
        NetworkClient networkProvider;
        ProviderRegistry.register(65537, new VersionNameProvider());
        ProviderRegistry.register(65538, new PackageNameProvider());
        ProviderRegistry.register(65539, new FilesDirProvider());
        ProviderRegistry.register(65540, new AssetCopyProvider());
        if (ClassPresenceChecker.hasSecondaryClasses()) {
            networkProvider = new TTNetHttpClient();
        } else {
            networkProvider = new FallbackNetworkClient();
        }
        // The same client object serves all three ids, so any state it keeps is shared across
        // them.
        ProviderRegistry.register(196609, networkProvider);
        ProviderRegistry.register(196610, networkProvider);
        ProviderRegistry.register(196611, networkProvider);
        if (ClassPresenceChecker.hasRequiredClasses()) {
            listener = new ReportListenerImpl();
        } else {
            listener = new NoOpReportListener();
        }
        // The instance is set before registration, so Timer reports and registry calls reach the
        // same listener object.
        ReportListener.setInstance(listener);
        ProviderRegistry.register(131073, listener);
        ProviderRegistry.register(131074, listener);
    }

    /**
     * Copies an asset file, or a directory tree recursively, into targetPath. A StringDecryptor
     * separator joins each parent path to each child name. It returns false when a step at this
     * level throws. Results from recursive calls are not combined, so a failed child does not make
     * this call return false.
     */
    static boolean copyAssets(Context context, String assetPath, String targetPath) {
        boolean result = true;
        try {
            String[] names = context.getAssets().list(assetPath);
            // AssetManager.list gives an empty array for a plain file, so a non-empty listing is
            // treated as a directory.
            if (names.length > 0) {
                File dir = new File(targetPath);
                dir.mkdirs();
                for (String str : names) {
                    copyAssets(context,
                            new StringBuilder().append(assetPath).append((String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{})).append(str).toString(),
                            new StringBuilder().append(targetPath).append((String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{})).append(str).toString());
                }
            } else {
                InputStream input = context.getAssets().open(assetPath);
                // FileOutputStream truncates any existing file at targetPath before writing.
                FileOutputStream output = new FileOutputStream(new File(targetPath));
                // The copy moves 1 KB chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = input.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
                output.flush();
                input.close();
                output.close();
            }
        } catch (Exception exception) {
            String unused = (String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{});
            result = false;
        }
        return result;
    }
}
