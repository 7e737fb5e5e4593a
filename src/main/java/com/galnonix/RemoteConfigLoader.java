/*
 * Holds the SDK's server settings and posts ad-source and event requests to that server. init must
 * run first: it picks the test or production URL prefix and path, lets a debug URL saved in shared
 * preferences replace the prefix, builds baseUrl and passes the app id and path to HttpApiClient.
 * getAdSource and reportAdsEvent each fill a map with device and app fields through
 * fillCommonParams, then send it to baseUrl under a method name. A nested trust manager forwards
 * every check to the platform default.
 */
package com.galnonix;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;

public class RemoteConfigLoader {

    private static final String testPrefix = Logger.decrypt("");

    private static final String prodPrefix = Logger.decrypt("");

    private static final String testPath = Logger.decrypt("");

    private static final String prodPath = Logger.decrypt("");

    /**
     * These static fields stay null until init assigns them, so a request made before init passes
     * a null baseUrl.
     */
    private static String envPrefix;
    private static String baseUrl;
    public static String appId;
    public static String serverPath;
    private static String appUserId;
    private static String channel;
    /**
     * init does not set this field, so fillCommonParams sends whatever value it holds when the
     * request is built.
     */
    public static String oaid;

    public static void init(String appId, String appUserId, int evnFlag, String channel) {
        RemoteConfigLoader.appId = appId;
        RemoteConfigLoader.appUserId = appUserId;
        RemoteConfigLoader.channel = channel;
        // Only 1 selects the test prefix and path. Any other value, such as the 2 that GALNONIX
        // passes when the test server is off, selects the production pair.
        if (evnFlag == 1) {
            envPrefix = testPrefix;
            serverPath = testPath;
        } else {
            envPrefix = prodPrefix;
            serverPath = prodPath;
        }
        // The debug value replaces only the prefix; serverPath keeps the value chosen above, so
        // HttpApiClient still gets the test or production path.
        String localServer = AppContext.getApplication().getSharedPreferences("sp_name_debug", Context.MODE_PRIVATE).getString("sp_key_debug_server_url", null);
        if (!TextUtils.isEmpty(localServer)) {
            envPrefix = localServer;
        }
        // No separator is added before "toads/", so the prefix, including any debug override, must
        // already end where the path should be joined.
        baseUrl = envPrefix + "toads/";
        HttpApiClient.init(appId, serverPath);
    }

    private static void postRequest(String url, String method, Map<String, Object> params, final ResultCallback<String> cb) {
        // Always calls the internal variant with getMode set to true.
        postRequestInternal(url, method, true, params, cb);
    }

    private static void postRequestInternal(String url, String method, boolean getMode, Map<String, Object> params, final ResultCallback<String> cb) {
        HttpApiClient.request(url, method, getMode, params, cb);
    }

    /**
     * Keys written here replace any keys of the same name the caller already put, so callers add
     * only other keys, such as uniqueID and logList. Each value is read on every call, so
     * cliTimestamp and internetType reflect the moment of the request.
     */
    private static void fillCommonParams(Map<String, Object> data) {
        if (data == null) {
            data = new HashMap<>();
        }
        Context app = AppContext.getApplication();
        data.put("appId", appId);
        data.put("appReqType", "android");
        data.put("mac", DeviceInfo.getMac(app));
        data.put("cip", DeviceInfo.getClientIp(app));
        data.put("cliTimestamp", String.valueOf(System.currentTimeMillis()));
        data.put("deviceId", DeviceInfo.getDeviceId(app));
        data.put("appPackageName", app.getPackageName());
        data.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(app)));
        data.put("appVersionName", DeviceInfo.getVersionName(app));
        data.put("oaid", oaid);
        data.put("imei", DeviceInfo.getImei(app));
        data.put("sdkVersionCode", 111);
        data.put("sdkVersionName", "1.1.1");
        data.put("internetType", NetworkTypeProvider.getNetworkType(app));
        data.put("phoneBrand", Build.BRAND);
        data.put("phoneModel", Build.MODEL);
        data.put("channel", channel);
        data.put("appUserId", appUserId);
    }

    public static void getAdSource(final ResultCallback<String> cb) {
        Map<String, Object> data = new HashMap<>();
        fillCommonParams(data);
        postRequest(baseUrl, "getAdSource", data, cb);
    }

    public static void reportAdsEvent(JSONArray logList, final ResultCallback<String> cb) {
        // A null or empty list returns before any request is made, and cb is not called in that
        // case.
        if (logList == null || logList.length() == 0) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        // A fresh random UUID on each call gives every batch its own id.
        data.put("uniqueID", UUID.randomUUID());
        data.put("logList", logList);
        fillCommonParams(data);
        postRequest(baseUrl, "doToAdsEvent", data, cb);
    }

    public static class TrustAllCertsManager implements X509TrustManager {
        /**
         * The delegate is built once for each instance, when the instance is constructed.
         */
        private final X509TrustManager delegate = defaultTrustManager();

        /**
         * Initializing the factory with a null KeyStore loads the system default trust store, and
         * the first X509TrustManager it yields is used. A GeneralSecurityException, or a factory
         * with no X509 manager, becomes an IllegalStateException, which makes construction of the
         * enclosing manager fail.
         */
        private static X509TrustManager defaultTrustManager() {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            throw new IllegalStateException("No X509TrustManager available");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Delegate to the platform's default trust manager
            delegate.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Delegate to the platform's default trust manager
            delegate.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return delegate.getAcceptedIssuers();
        }
    }
}
