package app.stats.umeng;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lib.sensors.SensorsTracker;
import com.to.tosdk.LocalBackend;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.manager.AppManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.lib.common.base.BaseApplication.class)
public class StatsEventsTest {

    @Test
    public void umengAndSensorsReportAfterInit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppManager.getInstance().setApplication(app);
        assertFalse(UmengAgent.initialized);
        UmengEventBuilder.of("info_app_upgrade").addParam("lastVersion", "1").report();

        UmengAgent.init(app, "umeng_key", "ch1");
        assertTrue(UmengAgent.initialized);
        UmengEventBuilder.of("info_app_upgrade").addParam("lastVersion", "1").putDeviceInfo().report();

        SensorsTracker.getInstance().init(app, "app_key", 530, true);
        SensorsTracker.getInstance().trackEvent("AdEvent", new JSONObject().put("scene", "s1"));
        assertTrue(LocalBackend.await(() -> "app_key".equals(SensorsDataAPI.sharedInstance().getSuperProperties().optString("app_id"))));
    }
}
