package com.lanlevio.cleaner.function.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;


import com.lanlevio.cleaner.R;
import com.lib.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import app.notify.BatteryNotifyActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BatteryMonitorTest {

    private Intent checkAt(int level) {
        Context app = RuntimeEnvironment.getApplication();
        BatteryManager bm = (BatteryManager) app.getSystemService(Context.BATTERY_SERVICE);
        shadowOf(bm).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, level);
        BatteryMonitor.getInstance().checkLevel();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void lowBatteryOpensAlertOncePerCrossing() {
        assertNull(checkAt(50));
        Intent alert = checkAt(12);
        assertEquals(BatteryNotifyActivity.class.getName(), alert.getComponent().getClassName());
        assertNull(checkAt(11));
        assertNull(checkAt(30));

        BatteryNotifyActivity activity = Robolectric.buildActivity(BatteryNotifyActivity.class, alert).setup().get();
        String text = ((TextView) activity.findViewById(R.id.tv_battery_level)).getText().toString();
        assertEquals(activity.getString(R.string.battery_low_tips, 20), text);
        activity.findViewById(R.id.btn_close).performClick();
        assertEquals(true, activity.isFinishing());
    }
}
