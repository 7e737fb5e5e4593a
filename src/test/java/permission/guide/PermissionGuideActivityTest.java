package permission.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.to.tosdk.LocalBackend;
import com.to.tosdk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.sdk.runtime.AppConfig;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionGuideActivityTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void guideShowsTipWhenAppConfigTurnsTopTipsOn() throws Exception {
        server = LocalBackend.startSession();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        AppConfig.fetchAppConfig(RuntimeEnvironment.getApplication(), null);
        assertTrue(LocalBackend.await(() -> AppConfig.configLoaded));
        PermissionGuideActivity.launch(host, "tip");
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(host).getNextStartedActivity());

        JsonObject permission = new JsonObject();
        permission.addProperty("permissionTopTipsSw", 1);
        server.state().appConfig.add("permissionCfg", permission);
        AppConfig.configLoaded = false;
        AppConfig.fetchAppConfig(RuntimeEnvironment.getApplication(), null);
        assertTrue(LocalBackend.await(() -> AppConfig.configLoaded));
        PermissionGuideActivity.launch(host, "allow storage");
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PermissionGuideActivity.class.getName(), started.getComponent().getClassName());

        Activity guide = Robolectric.buildActivity(PermissionGuideActivity.class, started).setup().get();
        assertEquals("allow storage", ((TextView) guide.findViewById(R.id.tips)).getText().toString());
    }
}
