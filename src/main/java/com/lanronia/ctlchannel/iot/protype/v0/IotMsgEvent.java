/*
 * Wraps a parsed IotMsg for posting on the default EventBus; the constructor is private, so
 * sendAlexaIotMsgEvent is the only way to create one.
 */
package com.lanronia.ctlchannel.iot.protype.v0;

import androidx.annotation.Keep;

import org.greenrobot.eventbus.EventBus;

@Keep
public class IotMsgEvent {
    private IotMsg msg;

    private IotMsgEvent(IotMsg msg) {
        this.msg = msg;
    }

    public static void sendAlexaIotMsgEvent(IotMsg msg) {
        EventBus.getDefault().post(new IotMsgEvent(msg));
    }

    public IotMsg getMsg() {
        return msg;
    }
}
