/*
 * Keeps process-wide statistic state in two levels: a static map from a long key to a holder, and
 * in each holder a map from channel name to a static__2 model. getInstance and getModel both
 * create the entry on first lookup, so callers never receive null. getAllModels returns a snapshot
 * list, and each map is guarded by synchronizing on the map itself.
 */
package sdk.preload.gecko.download_stats;

import com.bykv.vk.openvk.preload.geckox.statistic.model.static__2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* One holder per key, each caching a statistic model per channel. */
class StatisticsHolder {
    /**
     * Nothing in this class removes entries, so a holder made for a key is reused by every later
     * lookup with that key.
     */
    private static final Map<Long, StatisticsHolder> instances = new HashMap<>();
    private final Map<String, static__2> models = new HashMap<>();

    static StatisticsHolder getInstance(long key) {
        StatisticsHolder holder;
        synchronized (instances) {
            holder = instances.get(key);
            // The check and the insert share one lock, so two threads asking for a new key get the
            // same holder, not two.
            if (holder == null) {
                holder = new StatisticsHolder();
                instances.put(key, holder);
            }
        }
        return holder;
    }

    static__2 getModel(String key) {
        static__2 model;
        synchronized (this.models) {
            model = this.models.get(key);
            // The channel string is the map key, so repeated lookups for one channel return the
            // same model, and a null channel is also accepted as a key by HashMap.
            if (model == null) {
                model = new static__2();
                this.models.put(key, model);
            }
        }
        return model;
    }

    List<static__2> getAllModels() {
        List<static__2> arrayList;
        synchronized (this.models) {
            // The values are copied into a new list under the lock, so callers can iterate while
            // other threads add models; the list holds the same model objects, not copies.
            arrayList = new ArrayList<>(this.models.values());
        }
        return arrayList;
    }
}
