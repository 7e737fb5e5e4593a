package com.galnonix;

import android.os.Handler;
import android.os.Looper;

public class MainThreadRunner {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** Runs at once on the main thread, else posts there. */
    public static void run(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }
}
