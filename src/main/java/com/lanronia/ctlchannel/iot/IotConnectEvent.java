/*
 * Carries a ConnectType so connection changes can be broadcast on the greenrobot EventBus.
 */
package com.lanronia.ctlchannel.iot;

import org.greenrobot.eventbus.EventBus;

public class IotConnectEvent {
    public ConnectType connectType;

    public ConnectType getConnectType() {
        return connectType;
    }

    public IotConnectEvent(ConnectType connectType) {
        this.connectType = connectType;
    }


    /**
     * Posts to the default EventBus instance, so only subscribers registered on that instance
     * receive it.
     */
    public static void sendIotConnectEvent(ConnectType connectType) {
        EventBus.getDefault().post(new IotConnectEvent(connectType));
    }
}
