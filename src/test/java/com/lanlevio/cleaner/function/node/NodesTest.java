package com.lanlevio.cleaner.function.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lanlevio.cleaner.function.node.mainscene.MainSceneReceiver;
import com.lib.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import node.data.FeedItem;
import node.data.PopupConfigLoader;

/** Home nodes from remote config: the list, no network on a download, install of a downloaded APK. */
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
}
