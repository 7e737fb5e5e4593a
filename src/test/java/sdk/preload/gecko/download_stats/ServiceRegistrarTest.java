package sdk.preload.gecko.download_stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.util.Pair;

import com.bykv.vk.openvk.preload.core.DensityUtils;
import com.bykv.vk.openvk.preload.core.RemoteConfigLoader;
import com.bykv.vk.openvk.preload.geckox.channel.default__2;
import com.bykv.vk.openvk.preload.geckox.channel.new__2;
import com.bykv.vk.openvk.preload.geckox.model.UpdatePackage;
import com.bykv.vk.openvk.preload.geckox.statistic.model.static__2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sdk.preload.gecko.core.client.pipeline.ClientConfig;
import sdk.preload.gecko.core.client.pipeline.ListenerRegistry;

@RunWith(RobolectricTestRunner.class)
public class ServiceRegistrarTest {

    @Test
    public void pipelineRunFillsAndReportsTheChannelModel() throws Exception {
        final List<JSONObject> reports = new ArrayList<>();
        ListenerRegistry registry = new ListenerRegistry();
        ServiceRegistrar.registerAll(registry, new ClientConfig(RuntimeEnvironment.getApplication(), new JsonCallback() {
            @Override
            public void onEvent(String event, JSONObject json) {
                reports.add(json);
            }
        }));
        UpdatePackage pkg = new UpdatePackage("key", "group", "channel-a", new UpdatePackage.Package(7), new UpdatePackage.Package(3));
        List<DensityUtils> stages = Arrays.<DensityUtils>asList(new new__2(),
                new com.bykv.vk.openvk.preload.geckox.d.static_.static_.volatile__2(), new default__2());

        new RemoteConfigLoader<Pair<Uri, UpdatePackage>>(stages, registry, 41L)
                .complete(Pair.create(Uri.parse("http://127.0.0.1/a.zip"), pkg));

        static__2 model = StatisticsHolder.getInstance(41L).getModel("channel-a");
        assertTrue(model.do__2);
        assertTrue(model.long__2 > 0);
        assertEquals(1, reports.size());
        assertTrue(reports.get(0).getBoolean("do__2"));
    }
}
