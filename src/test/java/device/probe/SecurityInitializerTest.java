package device.probe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.mobsec.matrix.net.FallbackNetworkClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurityInitializerTest {

    @Test
    public void registeredProvidersAnswerTheirIds() throws Throwable {
        Context app = RuntimeEnvironment.getApplication();
        AppContextHolder.getInstance().setContext(app);
        SecurityInitializer.init();

        assertEquals(app.getPackageName(), ProviderRegistry.call(65538, 0, 0L, null, null));
        assertEquals(app.getFilesDir().getAbsolutePath(), ProviderRegistry.call(65539, 0, 0L, null, null));
        // The SDK classes it checks for are absent, so the no-op listener answers events as off.
        assertTrue(ReportListener.getInstance() instanceof NoOpReportListener);
        assertNull(ProviderRegistry.call(131073, 0, 0L, "event", null));
        assertNull(ProviderRegistry.call(1, 0, 0L, null, null));
    }
}
