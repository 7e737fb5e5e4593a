package app.notify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanlevio.cleaner.R;

/**
 * Low-battery alert opened by BatteryMonitor when the level falls below a threshold.
 */
public class BatteryNotifyActivity extends Activity {
    private static final String EXTRA_LEVEL = "extra_battery_level";

    public static void launchNotify(Context context, int level) {
        Intent intent = new Intent(context, BatteryNotifyActivity.class);
        intent.putExtra(EXTRA_LEVEL, level);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_notify);
        int level = getIntent().getIntExtra(EXTRA_LEVEL, 0);
        ((TextView) findViewById(R.id.tv_battery_level)).setText(getString(R.string.battery_low_tips, level));
        findViewById(R.id.btn_close).setOnClickListener(v -> finish());
    }
}
