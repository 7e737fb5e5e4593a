package sdk.preload.gecko.core.client.pipeline;

import com.bykv.vk.openvk.preload.core.DensityUtils;
import com.bykv.vk.openvk.preload.core.listener.CompositeListener;
import com.bykv.vk.openvk.preload.core.listener.Listener;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The listeners of each pipeline stage class.
 */
public class ListenerRegistry {
    private final ConcurrentHashMap<Class<?>, CompositeListener> listeners = new ConcurrentHashMap<>();

    public void addListener(Class<? extends DensityUtils> stageClass, Listener listener) {
        CompositeListener composite = listeners.get(stageClass);
        if (composite == null) {
            CompositeListener created = new CompositeListener();
            composite = listeners.putIfAbsent(stageClass, created);
            if (composite == null) {
                composite = created;
            }
        }
        composite.addListener(listener);
    }

    public Listener getListener(Class<?> stageClass) {
        CompositeListener composite = listeners.get(stageClass);
        return composite != null ? composite : new CompositeListener();
    }
}
