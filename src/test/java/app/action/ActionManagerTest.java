package app.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.to.base.common.SharedPrefs;
import com.to.tosdk.LocalBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.lib.common.base.BaseApplication.class)
public class ActionManagerTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void apiAttributionSendsEventsAndAppliesMatch() throws Exception {
        server = LocalBackend.startSession();
        server.state().matched = true;
        server.state().adChannel = "toutiao";
        ActionManager actions = ActionManager.getInstance();
        actions.init(AttributionInfo.AttributionInfoBuilder.create().setActionType(1).setChannel("ch1").build());
        actions.onEventStartApp();
        actions.onEventActive();
        actions.onEventRegister();
        actions.onEventPurchase();
        assertTrue(LocalBackend.await(() -> server.state().attributionEvents.size() == 4));
        assertEquals(new HashSet<>(Arrays.asList("startApp", "activate", "register", "purchase")),
                new HashSet<>(server.state().attributionEvents));
        assertTrue(LocalBackend.await(() -> "toutiao".equals(SharedPrefs.getInstance("sp_name_sdk").getString("sp_key_to_ad_channel"))));
    }

    @Test
    public void jrttChannelReportsActiveAndPurchaseOncePerInstall() throws Exception {
        server = LocalBackend.startSession();
        ActionManager actions = ActionManager.getInstance();
        actions.init(AttributionInfo.AttributionInfoBuilder.create().setActionType(2).setChannel("jrtt_01")
                .setJrttAppId("1234").build());
        actions.onEventActive();
        actions.onEventPurchase();
        SharedPrefs prefs = SharedPrefs.getInstance("sp_name_action");
        assertTrue(prefs.getBoolean("sp_key_event_active_app"));
        assertTrue(prefs.getBoolean("sp_key_event_purchase"));
        assertTrue(server.state().attributionEvents.isEmpty());
    }
}
