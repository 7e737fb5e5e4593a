package com.lanlevio.cleaner.function.battery;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import app.notify.BatteryNotifyActivity;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.TaskUtils;

/**
 * BatteryMonitor
 */
public class BatteryMonitor {

    /**
     * Checked in descending order and the first crossing wins. A drop from 21 to 4 notifies at 20
     * only.
     */
    private static final int[] levelThresholds = new int[]{20, 15, 10, 5};
    private static final BatteryMonitor INSTANCE = new BatteryMonitor();

    /**
     * Starts at 0, so the first check never notifies, since 0 >= threshold is false for every
     * threshold.
     */
    private int lastLevel = 0;

    private BatteryMonitor() {}

    public static BatteryMonitor getInstance() {
        return INSTANCE;
    }

    // notifies once when the level falls below one of the thresholds since the last check
    public void checkLevel() {
        int level = getBatteryLevel();
        int notifyLevel = 0;
        for (int threshold : levelThresholds) {
            if (lastLevel >= threshold && level < threshold) {
                notifyLevel = threshold;
                break;
            }
        }
        if(notifyLevel > 0) {
            final int levelToNotify = notifyLevel;
            TaskUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    BatteryNotifyActivity.launchNotify(BaseApplication.getInstance(), levelToNotify);
                }
            });
        }
        // Updated on every call, so a threshold fires once per crossing and again only after the
        // level has climbed back to it.
        lastLevel = level;
    }

    public int getBatteryLevel() {
        Context context = BaseApplication.getInstance();
        int batteryLevel = 0;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }
        // A 0 from BatteryManager, or no query at all on releases before Lollipop, falls back to
        // the sticky broadcast.
        if(batteryLevel == 0) {
            batteryLevel = readBatteryLevelFromIntent();
        }
        return batteryLevel;
    }

    public int readBatteryLevelFromIntent() {
        Context context = BaseApplication.getInstance();
        ContextWrapper contextWrapper = new ContextWrapper(context);
        // A null receiver only returns the sticky ACTION_BATTERY_CHANGED intent and leaves nothing
        // registered.
        Intent batteryIntent = contextWrapper.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if(batteryIntent == null) {
            return 0;
        }
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Converts the raw level to a percentage. For example, level 150 on scale 200 gives 75.
        return level * 100 / scale;
    }

}
