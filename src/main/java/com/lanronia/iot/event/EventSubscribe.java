/*
 * Posts a subscribe or unsubscribe request for one topic on the default EventBus, building a new
 * EventSubscribe for every call.
 */
package com.lanronia.iot.event;

import org.greenrobot.eventbus.EventBus;

public class EventSubscribe {

    public boolean enabled;
    public String topic;

    /**
     * @param enable true for subscribe;false for unsubscribe;
     */
    public static void sendEventSubscribe(boolean enable,String topic){
        EventSubscribe subscribe  = new EventSubscribe();
        subscribe.enabled = enable;
        subscribe.topic = topic;
        EventBus.getDefault().post(subscribe);
    }

}
