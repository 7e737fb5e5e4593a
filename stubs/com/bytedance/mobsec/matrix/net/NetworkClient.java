// Stand-in for bytedance mobsec's network client (com.bytedance.mobsec.matrix.net), not served. Answers a provider call for a url with the body of a GET.
package com.bytedance.mobsec.matrix.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import device.probe.ProviderRegistry;

public abstract class NetworkClient extends ProviderRegistry.ProviderBase {

    @Override
    protected Object provide(int callerId, long handle, String name, Object arg) throws Throwable {
        HttpURLConnection conn = (HttpURLConnection) new URL(name).openConnection();
        try (InputStream in = conn.getInputStream(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}
