package com.lanlevio.cleaner.function.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.LaunchExampleTest;
import com.lanlevio.cleaner.NoLiveWallpaper;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.node.mainscene.MainSceneReceiver;
import com.lanlevio.cleaner.v.fragment.main.MainNodesFragment;
import com.lib.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;

import node.data.FeedItem;
import node.data.PopupConfigLoader;

/** Home nodes from remote config: the list, no network on a download, install of a downloaded APK, a served download. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NodesTest {

    @Test
    public void listNoNetworkAndInstallRequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PopupConfigLoader.load("{\"items\":[{\"id\":1001,\"title\":\"WiFi\",\"url\":\"http://127.0.0.1:1/wifi.apk\"},"
                + "{\"id\":1002,\"title\":\"Font\",\"url\":\"http://127.0.0.1:1/font.apk\"}],"
                + "\"main\":{\"switch\":1,\"nodes\":[1002,1001]}}");
        List<FeedItem> nodes = MainSceneReceiver.getInstance().loadNodes();
        assertEquals(2, nodes.size());
        assertEquals(1002, nodes.get(0).id);
        assertEquals(-1, nodes.get(1).status);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MainSceneReceiver.getInstance().handleNodeClick(nodes.get(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前无网络", ShadowToast.getTextOfLatestToast());
        assertEquals(-99, nodes.get(1).status);

        File apk = new File(NodeDownloader.getFilePath(1002));
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        MainSceneReceiver.getInstance().handleNodeClick(nodes.get(0));
        assertEquals(100, nodes.get(0).status);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** The user taps a node row whose APK this machine serves: Aria downloads it, install is asked, the added package marks it and its row shows no progress. */
    @Test
    @Config(application = LaunchExampleTest.HostApp.class, shadows = NoLiveWallpaper.class)
    public void downloadInstallRequestAndPackageAdded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        byte[] apk = Files.readAllBytes(new File(app.getPackageCodePath()).toPath());
        // A raw server: JDK's HttpServer sends "Content-length", and Aria reads header names case-sensitively.
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    int from = 0;
                    for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
                        if (line.startsWith("Range: bytes=")) from = Integer.parseInt(line.replaceAll("Range: bytes=(\\d+)-.*", "$1"));
                    }
                    OutputStream out = socket.getOutputStream();
                    out.write(("HTTP/1.1 206 Partial Content\r\nContent-Type: application/vnd.android.package-archive\r\n"
                            + "Content-Length: " + (apk.length - from) + "\r\nContent-Range: bytes " + from + "-" + (apk.length - 1)
                            + "/" + apk.length + "\r\nConnection: close\r\n\r\n").getBytes());
                    out.write(apk, from, apk.length - from);
                } catch (IOException ignored) {
                }
            }
        }).start();
        ShadowStatFs.registerStats(new File(NodeDownloader.getFilePath(1003)).getParentFile(), 1000, 1000, 1000);
        try {
            PopupConfigLoader.load("{\"items\":[{\"id\":1003,\"title\":\"Cal\",\"url\":\"http://127.0.0.1:"
                    + server.getLocalPort() + "/cal.apk\"}],\"main\":{\"switch\":1,\"nodes\":[1003]}}");
            FeedItem node = MainSceneReceiver.getInstance().loadNodes().get(0);
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainNodesFragment()).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = host.findViewById(R.id.rcv);
            list.getChildAt(0).performClick();
            for (int i = 0; i < 200 && node.status != 100; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(100, node.status);
            assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());

            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + NodeDownloader.getApkPkgName(1003))));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(101, node.status);
            // the installed node's row shows no progress
            assertFalse(list.getChildAt(0).findViewById(R.id.tv_progress).isShown());
        } finally {
            server.close();
        }
    }
}
