/*
 * Unwraps a V0 message in two steps. The outer JSON is parsed into Msg, whose msg field holds a
 * second JSON string, and that string is parsed into IotMsg. A failure at either step logs the
 * whole input and stops. Only a fully parsed IotMsg is posted on the default EventBus, through
 * IotMsgEvent.
 */
package com.lanronia.ctlchannel.iot.protype.v0;

import com.lanronia.ctlchannel.iot.protype.IEventHandler;
import com.lanronia.pad.base.core.logger.GovLog;
import com.lanronia.pad.base.utils.json.JsonUtils;

public class EventHandlerV0 implements IEventHandler {

    @Override
    public void handleEvent(String jsonStr) {
        Msg msg = JsonUtils.parse(jsonStr, Msg.class);
        if (msg == null) {
            GovLog.INSTANCE.e("iot", () -> wrongJsonLog(jsonStr));
            return;
        }
        IotMsg iotMsg = JsonUtils.parse(msg.msg, IotMsg.class);
        if (iotMsg == null) {
            GovLog.INSTANCE.e("iot", () -> wrongIotMsgLog(jsonStr));
            return;
        }
        IotMsgEvent.sendAlexaIotMsgEvent(iotMsg);
    }

    public static String wrongJsonLog(String jsonStr) {
        return "Alexa protocol iot json format is wrong! jsonStr = " + jsonStr;
    }

    public static String wrongIotMsgLog(String jsonStr) {
        return "Alexa protocol iot json format is wrong! jsonStr = " + jsonStr;
    }

}
