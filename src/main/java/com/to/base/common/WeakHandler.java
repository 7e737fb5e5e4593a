package com.to.base.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** A main-thread Handler that holds its callback weakly, so a finished Activity is not kept. */
public class WeakHandler extends Handler {

    public interface Callback2 {
        void onMessage(Message msg);
    }

    private final WeakReference<Callback2> callback;

    public WeakHandler(Callback2 callback) {
        super(Looper.getMainLooper());
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Callback2 target = callback.get();
        if (target != null) {
            target.onMessage(msg);
        }
    }
}
