/*
 * Wraps a topic, a JSON payload and an integer type into one EventIot and posts it on the default
 * EventBus to subscribers of that type.
 */
package com.lanronia.iot.event;

import androidx.annotation.Keep;

import org.greenrobot.eventbus.EventBus;

@Keep
public class EventIot {
    public String topic;
    public String json;
    public int proType;

    private EventIot(String topic, String json,int pro){
        this.topic = topic;
        this.json = json;
        this.proType = pro;
    }


    public static void  notifyIot(String topic, String json,int pro){
        EventIot iot = new  EventIot(topic,json,pro);
        EventBus.getDefault().post(iot);

    }
}
