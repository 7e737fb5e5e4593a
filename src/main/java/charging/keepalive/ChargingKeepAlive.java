package charging.keepalive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lanlevio.cleaner.service.KeepAliveHelper;

/**
 * Restarts keep-live when the charger is plugged in or out; these broadcasts reach only
 * receivers registered at run time.
 */
public class ChargingKeepAlive extends BroadcastReceiver {
    private static ChargingKeepAlive receiver;

    public static synchronized void start(Context context) {
        if (receiver != null) return;
        receiver = new ChargingKeepAlive();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        context.getApplicationContext().registerReceiver(receiver, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        KeepAliveHelper.keepAlive();
    }
}
