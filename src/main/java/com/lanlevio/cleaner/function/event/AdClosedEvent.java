package com.lanlevio.cleaner.function.event;

import com.lanlevio.cleaner.constant.AdScene;

/**
 * Posted when a full-screen ad page of the given scene closes.
 */
public class AdClosedEvent {

    public final AdScene scene;

    public AdClosedEvent(AdScene scene) {
        this.scene = scene;
    }
}
