package app.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.lib.common.base.BaseApplication;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.Consumer;

/** J10 speed-up and J11 cooling: each lists the user apps, then shows its result page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ScanHostActivityTest {

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Installs two user apps and a system app, starts the screen as its caller does and lays out its app list. */
    private <T extends Activity> T openWithApps(Consumer<Activity> start, Class<T> screen) {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        install("com.example.one", 0);
        install("com.example.two", 0);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        return activity;
    }

    @Test
    public void speedUpCountsCheckedApps() {
        AccelerateActivity activity = openWithApps(host -> AccelerateActivity.start(host, false), AccelerateActivity.class);
        // Unchecking one app leaves one to speed up.
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        activity.findViewById(R.id.btn_acc).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        TextView title = activity.findViewById(R.id.tv_title);
        assertNotNull(title);
        assertEquals("已优化1个应用", title.getText().toString());
    }

    /** A second press on the cooling button does nothing. */
    @Test
    public void coolingShowsResult() {
        CoolingResultActivity activity = openWithApps(host -> CoolingResultActivity.start(host, false),
                CoolingResultActivity.class);
        activity.findViewById(R.id.btn_cooling).performClick();
        activity.findViewById(R.id.btn_cooling).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        TextView title = activity.findViewById(R.id.tv_title);
        assertNotNull(title);
        assertEquals("降温完成", title.getText().toString());
    }

    private void install(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        shadowOf(BaseApplication.getInstance().getPackageManager()).installPackage(info);
    }
}
