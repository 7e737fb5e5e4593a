/*
 * Wraps the default EventBus instance. Register and unregister first check isRegistered, so a
 * repeated or unmatched call does nothing, and BusMessage objects are posted either normally or as
 * sticky events.
 */
package com.lib.common.bus;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {
    /**
     * 安全注册（避免重复注册）
     */
    public static void registerSafely(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * 安全解注册（避免未注册就解注册）
     */
    public static void unregisterSafely(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * 投递普通消息
     */
    public static void postMessage(BusMessage message) {
        EventBus.getDefault().post(message);
    }

    /**
     * 投递粘性消息
     */
    public static void postStickyMessage(BusMessage message) {
        // Sticky posting keeps the latest event of this class in the bus, so subscribers
        // registered later still receive it.
        EventBus.getDefault().postSticky(message);
    }
}
