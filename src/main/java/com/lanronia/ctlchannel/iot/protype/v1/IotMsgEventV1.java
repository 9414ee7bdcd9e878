/*
 * Carries a parsed IotMsgV1 together with the raw JSON it was parsed from; sendEvent builds one
 * and posts it on the default EventBus. Both fields are public, so subscribers can read or replace
 * them directly.
 */
package com.lanronia.ctlchannel.iot.protype.v1;

import org.greenrobot.eventbus.EventBus;

public class IotMsgEventV1 {
    public IotMsgEventV1(String jsonStr, IotMsgV1 iotMsg) {
        this.jsonStr = jsonStr;
        this.iotMsg = iotMsg;
    }

    public static void sendEvent(String jsonStr, IotMsgV1 iotMsg) {
        EventBus.getDefault().post(new IotMsgEventV1(jsonStr, iotMsg));
    }

    public IotMsgV1 iotMsg;
    public String jsonStr;

    public IotMsgV1 getIotMsg() {
        return iotMsg;
    }

    public String getJsonStr(){
        return jsonStr;
    }
}
