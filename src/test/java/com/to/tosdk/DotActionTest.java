package com.to.tosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.to.base.network2.AppInfoManager;
import com.to.base.network2.EventParams;
import com.to.base.network2.SdkApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.manager.AppManager;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.lib.common.base.BaseApplication.class)
public class DotActionTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void dotWaitsForTraceIdThenReachesServer() throws Exception {
        server = LocalBackend.start();
        AppManager.getInstance().setApplication(RuntimeEnvironment.getApplication());
        AppInfoManager.traceId = "";
        SdkApi.init("app_key", SdkApi.ENV_TEST, "ch1");

        SdkApi.doDotAction("", new EventParams.EventParamsBuilder().setEventId("9000000083").build(), null);
        Thread.sleep(200);
        assertTrue(server.state().dots.isEmpty());

        SdkApi.loadCommonUserInfo(null);
        assertTrue(LocalBackend.await(() -> !server.state().dots.isEmpty()));
        JsonObject dot = server.state().dots.get(0);
        assertEquals("9000000083", dot.get("eventId").getAsString());
        assertEquals(AppInfoManager.traceId, dot.get("traceId").getAsString());
        assertEquals("ch1", dot.get("channel").getAsString());
    }
}
