/*
 * Maps each message protocol version to the handler that parses its JSON. Each constant builds its
 * handler once when the enum is initialised, so every lookup through getEventHandler shares that
 * instance. getAll returns a new array on each call, always in the order V0, V1, V2.
 */
package com.lanronia.ctlchannel.iot.protype;

import com.lanronia.ctlchannel.iot.protype.v0.EventHandlerV0;
import com.lanronia.ctlchannel.iot.protype.v1.EventHandlerV1;
import com.lanronia.ctlchannel.iot.protype.v2.EventHandlerV2;

public enum IotMsgProType {
    V0(new EventHandlerV0()),
    V1(new EventHandlerV1()),
    V2(new EventHandlerV2()),
    ;

    private IEventHandler eventHandler;

    IotMsgProType(IEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public static IotMsgProType[] getAll() {
        return new IotMsgProType[]{
                V0,
                V1,
                V2
        };
    }

    public IEventHandler getEventHandler() {
        return eventHandler;
    }
}
