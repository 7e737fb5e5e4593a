package com.lanlevio.cleaner.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.lanlevio.cleaner.CleanerApplication;
import com.lanlevio.cleaner.R;
import com.lib.common.base.BaseApplication;
import com.sun.net.httpserver.HttpServer;
import com.to.base.common.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.charging.NetOptimizeActivity;
import app.config.RemoteConfig;
import app.manager.AppManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SpeedTesterTest {

    static HttpServer server;

    /** The app's own start, with the statement agreed and remote config naming a 64 KB download served here in 4 parts. */
    public static class SlowStart extends CleanerApplication {
        int pauseMs() {
            return 500;
        }

        @Override
        public void onCreate() {
            AppManager.getInstance().setApplication(this);
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/speedtest.bin", exchange -> {
                exchange.sendResponseHeaders(200, 4 * 16384);
                for (int i = 0; i < 4; i++) {
                    try {
                        Thread.sleep(pauseMs());
                    } catch (InterruptedException ignored) {
                    }
                    exchange.getResponseBody().write(new byte[16384]);
                }
                exchange.close();
            });
            server.start();
            getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE).edit()
                    .putBoolean("sp_key_is_app_statement_agreed", true).commit();
            SharedPrefs.getInstance("to_sdk_sp_name_ad_config").commitString("sp_key_download_speed_test_url",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/speedtest.bin");
            super.onCreate();
        }
    }

    public static class FastStart extends SlowStart {
        @Override
        int pauseMs() {
            return 50;
        }
    }

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Waits for the start's measurement, then checks the KB/s figure that network optimise shows. */
    private static void assertShownKBytesPerSecond(double above, double atMost) throws Exception {
        for (int i = 0; i < 200; i++) {
            double kBytes = NetSpeedDetector.getInstance().getSpeed() / 8;
            if (kBytes > above && kBytes <= atMost) break;
            Thread.sleep(50);
        }
        // a static that outlives the test's Application; a new process starts with it false
        java.lang.reflect.Field shownOnce = NetOptimizeActivity.class.getDeclaredField("shownOnce");
        shownOnce.setAccessible(true);
        shownOnce.set(null, false);
        NetOptimizeActivity page = Robolectric.buildActivity(NetOptimizeActivity.class).setup().get();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        String shown = ((TextView) page.findViewById(R.id.tv_cur_speed_v)).getText().toString();
        assertTrue(shown, shown.endsWith("KB/s"));
        double kBytes = Double.parseDouble(shown.replace("KB/s", ""));
        assertTrue(shown, kBytes > above && kBytes <= atMost);
    }

    /** 64 KB in at least 2 s: at most 32 KB/s. */
    @Test
    @Config(application = SlowStart.class)
    public void netOptimizeShowsSpeedMeasuredAtStartOnASlowDownload() throws Exception {
        assertShownKBytesPerSecond(0, 32);
    }

    /** 64 KB in at least 0.2 s: at most 320 KB/s. */
    @Test
    @Config(application = FastStart.class)
    public void netOptimizeShowsSpeedMeasuredAtStartOnAFastDownload() throws Exception {
        assertShownKBytesPerSecond(32, 320);
    }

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
        int[] status = {200};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/speedtest.bin", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(status[0], body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        SharedPrefs.getInstance("to_sdk_sp_name_ad_config").commitString("sp_key_download_speed_test_url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/speedtest.bin");
        RemoteConfig.init();
        try {
            measure();
            assertEquals(1, requests.get());
            assertTrue(speed[0] > 0);
            File obb = RuntimeEnvironment.getApplication().getObbDir();
            assertFalse(new File(obb, "speedtest.bin").exists());

            // An error status fails the measurement; the error page isn't measured.
            status[0] = 404;
            speed[0] = 0;
            measure();
            assertNotNull(error[0]);
            assertEquals(0, speed[0]);
        } finally {
            server.stop(0);
        }

        error[0] = null;
        measure();
        assertNotNull(error[0]);
        assertEquals(0, speed[0]);
    }
}
