package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import com.to.tosdk.LocalBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.lib.common.base.BaseApplication.class)
public class RemoteConfigTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadAppliesConfigAndRefreshPicksUpChanges() throws Exception {
        server = LocalBackend.startSession();
        server.state().clientConfig.addProperty("process_upload_interval_minutes", 7);
        server.state().clientConfig.addProperty("unlock_news_cfg", "{\"switch\":1,\"count\":3,\"interval\":10}");
        final SdkConfig2[] loaded = {null};
        RemoteConfig.init();
        RemoteConfig.loadConfig("ab_cleaner", new RemoteConfig.ConfigListener() {
            @Override
            public void onLoaded(SdkConfig2 config) {
                loaded[0] = config;
            }

            @Override
            public void onError() {
            }
        });
        assertTrue(LocalBackend.await(() -> loaded[0] != null));
        assertEquals(7, loaded[0].processUploadIntervalMinutes);
        // No function guide config is served, so its defaults stand.
        assertEquals(30, AutoSwitchConfig.getInterval());
        assertTrue(AutoSwitchConfig.isAutoSpeed());
        assertTrue(RemoteConfig.getUnlockNewsConfig().enabled);
        assertEquals(3, RemoteConfig.getUnlockNewsConfig().count);
        assertTrue(server.state().log.stream().anyMatch(r -> r.api.equals("getPayOldClientConfig")
                && r.str("abTest").equals("ab_cleaner")));

        // what ConfigUpdateTimer runs every 8 hours
        server.state().clientConfig.addProperty("unlock_news_cfg", "{\"switch\":0,\"count\":5}");
        RemoteConfig.requestConfig(null);
        assertTrue(LocalBackend.await(() -> RemoteConfig.getUnlockNewsConfig().count == 5));
        assertEquals(false, RemoteConfig.getUnlockNewsConfig().enabled);
    }
}
