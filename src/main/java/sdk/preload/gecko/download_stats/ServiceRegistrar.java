/*
 * Attaches statistic listeners to a ListenerRegistry, pairing each step class with a listener
 * built by a StatisticListeners factory. The two sync listeners receive the ClientConfig, and the
 * package-download and download-record listeners receive its Context. The static_ and volatile_
 * subpackages get mostly parallel sets: both get package-download, throttle, case, enable,
 * download-record and protected listeners. Only static_ gets the fallback and update listeners,
 * and only volatile_ gets the byte and update-error listeners.
 */
package sdk.preload.gecko.download_stats;

import com.bykv.vk.openvk.preload.geckox.channel.default__2;

import sdk.preload.gecko.core.client.pipeline.ClientConfig;
import sdk.preload.gecko.core.client.pipeline.ListenerRegistry;

public class ServiceRegistrar {
    /**
     * Makes eighteen registrations, and each factory call builds a fresh listener, so no two step
     * classes share an instance even when the same factory builds both. config is dereferenced
     * through getContext, so a null config fails partway through and leaves the earlier listeners
     * registered.
     */
    public static void registerAll(ListenerRegistry host, ClientConfig config) {
        // Both sync listeners hold config, and their callbacks hand the whole statistics holder to
        // the reporter rather than writing fields.
        host.addListener(default__2.class, StatisticListeners.createSyncListener(config));
        host.addListener(com.bykv.vk.openvk.preload.geckox.d.char__2.class, StatisticListeners.createSyncListener(config));
        host.addListener(com.bykv.vk.openvk.preload.geckox.d.static_.strictfp_.volatile__2.class, StatisticListeners.createPackageDownloadListener(config.getContext()));
        host.addListener(com.bykv.vk.openvk.preload.geckox.d.static_.strictfp_.strictfp__2.class, StatisticListeners.createThrottleListener());
        host.addListener(com.bykv.vk.openvk.preload.geckox.d.static_.strictfp_.for__2.class, StatisticListeners.createCaseStatListener());
        host.addListener(com.bykv.vk.openvk.preload.geckox.d.static_.strictfp_.static__2.class, StatisticListeners.createEnableListener());
        host.addListener(com.bykv.vk.openvk.preload.geckox.d.static_.strictfp_.char__2.class, StatisticListeners.createFallbackStatListener());
        host.addListener(com.bykv.vk.openvk.preload.geckox.d.static_.static_.strictfp__2.class, StatisticListeners.createDownloadRecordListener(config.getContext()));
        host.addListener(com.bykv.vk.openvk.preload.geckox.d.static_.static_.static__2.class, StatisticListeners.createProtectedStatListener());
        host.addListener(com.bykv.vk.openvk.preload.geckox.d.static_.static_.volatile__2.class, StatisticListeners.createUpdateStatListener());
        // This is the volatile_ counterpart of the static_ package-download registration above; it
        // gets its own instance but the same Context.
        host.addListener(com.bykv.vk.openvk.preload.geckox.d.volatile_.strictfp_.volatile__2.class, StatisticListeners.createPackageDownloadListener(config.getContext()));
        host.addListener(com.bykv.vk.openvk.preload.geckox.d.volatile_.strictfp_.strictfp__2.class, StatisticListeners.createThrottleListener());
        host.addListener(com.bykv.vk.openvk.preload.geckox.d.volatile_.strictfp_.for__2.class, StatisticListeners.createCaseStatListener());
        host.addListener(com.bykv.vk.openvk.preload.geckox.d.volatile_.strictfp_.static__2.class, StatisticListeners.createEnableListener());
        host.addListener(com.bykv.vk.openvk.preload.geckox.d.volatile_.strictfp_.default__2.class, StatisticListeners.createByteStatListener());
        host.addListener(com.bykv.vk.openvk.preload.geckox.d.volatile_.static_.strictfp__2.class, StatisticListeners.createDownloadRecordListener(config.getContext()));
        host.addListener(com.bykv.vk.openvk.preload.geckox.d.volatile_.static_.static__2.class, StatisticListeners.createProtectedStatListener());
        host.addListener(com.bykv.vk.openvk.preload.geckox.d.volatile_.static_.for__2.class, StatisticListeners.createUpdateErrorStatListener());
    }
}
