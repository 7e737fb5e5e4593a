package permission.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ad.permission.PermissionRequester;
import app.sdk.runtime.AppConfig;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.lib.common.base.BaseApplication.class)
public class PermissionGuideActivityTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void requestAsksOneByOneWithGuideThenFinishes() throws Exception {
        server = LocalBackend.startSession();
        JsonObject permission = new JsonObject();
        permission.addProperty("permissionTopTipsSw", 1);
        server.state().appConfig.add("permissionCfg", permission);
        AppConfig.fetchAppConfig(RuntimeEnvironment.getApplication(), null);
        assertTrue(LocalBackend.await(() -> AppConfig.appConfig != null && AppConfig.appConfig.isPermissionTopTipsEnabled()));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionRequester requester = new PermissionRequester();
        final boolean[] done = {false};
        requester.requestPermissions(host, true, () -> done[0] = true);
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);

        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent started = shadowOf(host).getNextStartedActivity();
        Activity guide = Robolectric.buildActivity(PermissionGuideActivity.class, started).setup().get();
        assertEquals(host.getString(R.string.to_permission_imei), ((TextView) guide.findViewById(R.id.tips)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        requester.onRequestPermissionsResult(host, asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(done[0]);
    }

    @Test
    public void noGuideWhileTopTipsAreOff() throws Exception {
        server = LocalBackend.startSession();
        AppConfig.fetchAppConfig(RuntimeEnvironment.getApplication(), null);
        assertTrue(LocalBackend.await(() -> AppConfig.appConfig != null && !AppConfig.appConfig.isPermissionTopTipsEnabled()));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionGuideActivity.launch(host, "tip");
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
