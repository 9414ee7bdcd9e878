/*
 * Handles one incoming message given as a JSON string; IotMsgProType pairs each protocol version
 * with one implementation.
 */
package com.lanronia.ctlchannel.iot.protype;

public interface IEventHandler {
    void handleEvent(String jsonStr);
}
