package com.galnonix;

import com.galnonix.api.NetworkSDKInitInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The app id of each ad network, by source type, as the server's appInfo gave them.
 */
public class NetworkSdkRegistry {
    private final Map<String, NetworkSDKInitInfo> initInfos = new HashMap<>();

    public static NetworkSdkRegistry getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void register(NetworkSDKInitInfo info) {
        if (info != null && info.getSourceType() != null) {
            initInfos.put(info.getSourceType(), info);
        }
    }

    public synchronized NetworkSDKInitInfo getInitInfo(String sourceType) {
        return sourceType == null ? null : initInfos.get(sourceType);
    }

    private static final class Holder {
        private static final NetworkSdkRegistry INSTANCE = new NetworkSdkRegistry();
    }
}
