package com.lanlevio.cleaner.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lib.common.base.BaseApplication;
import com.sun.net.httpserver.HttpServer;
import com.to.base.common.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.config.RemoteConfig;
import app.manager.AppManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SpeedTesterTest {

    private final long[] speed = {0};
    private final String[] error = {null};

    private void measure() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        new SpeedTester().measure(new SpeedTestCallback.SpeedListener() {
            @Override
            public void onSpeed(long bytesPerSecond) {
                speed[0] = bytesPerSecond;
                done.countDown();
            }

            @Override
            public void onError(String message) {
                error[0] = String.valueOf(message);
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void speedIsMeasuredOnAFileServedByThisMachine() throws Exception {
        AppManager.getInstance().setApplication(RuntimeEnvironment.getApplication());
        byte[] body = new byte[512 * 1024];
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/speedtest.bin", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        SharedPrefs.getInstance("to_sdk_sp_name_ad_config").commitString("sp_key_download_speed_test_url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/speedtest.bin");
        RemoteConfig.init();
        try {
            measure();
        } finally {
            server.stop(0);
        }
        assertEquals(1, requests.get());
        assertTrue(speed[0] > 0);
        File obb = RuntimeEnvironment.getApplication().getObbDir();
        assertFalse(new File(obb, "speedtest.bin").exists());

        speed[0] = 0;
        measure();
        assertNotNull(error[0]);
        assertEquals(0, speed[0]);
    }
}
