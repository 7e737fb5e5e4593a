package com.lanlevio.cleaner.function.free;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import com.lanlevio.cleaner.function.ad.AdPolicy;

import org.greenrobot.eventbus.EventBus;

/**
 * Accessibility service of the permission repair page. Its connection is announced with AdPolicy.
 */
public class FreeService extends AccessibilityService {

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        EventBus.getDefault().post(new AdPolicy());
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
