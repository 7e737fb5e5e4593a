/*
 * Wraps the default greenrobot EventBus so callers register, unregister and post Event objects
 * through static calls; registration state is checked first, so repeated calls do nothing.
 */
package app.sdk.bus;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus帮助类
 *
 */

public class EventBusHelper {

    public static void register(Object event){
        EventBus bus = EventBus.getDefault();
        if(!bus.isRegistered(event)){
            bus.register(event);
        }
    }


    public static void unregister(Object event){
        EventBus bus = EventBus.getDefault();
        if(bus.isRegistered(event)){
            bus.unregister(event);
        }
    }

    public static void post(Event event){
        EventBus.getDefault().post(event);
    }

    /**
     * Sticky events stay cached on the bus for subscribers that register later.
     */
    public static void postSticky(Event event){
        EventBus.getDefault().postSticky(event);
    }

}
