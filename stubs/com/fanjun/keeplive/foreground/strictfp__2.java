// Stand-in for keeplive (com.fanjun.keeplive), not served: a watcher of the home and recent-apps keys.
package com.fanjun.keeplive.foreground;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class strictfp__2 extends BroadcastReceiver {

    public interface static__2 {
        /** Home key. */
        void static__5();

        /** Recent-apps key. */
        void strictfp__4();
    }

    private static__2 listener;

    /** Starts watching. */
    public void static__5(Context context, static__2 listener) {
        this.listener = listener;
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /** Stops watching. */
    public void static__6(Context context) {
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException ignore) {
        }
        listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra("reason");
        if (listener == null || reason == null) {
            return;
        }
        if ("homekey".equals(reason)) {
            listener.static__5();
        } else if ("recentapps".equals(reason)) {
            listener.strictfp__4();
        }
    }
}
