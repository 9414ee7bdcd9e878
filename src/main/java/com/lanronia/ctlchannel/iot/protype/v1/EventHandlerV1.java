/*
 * Parses a V1 message in a single step into IotMsgV1 and posts it, along with the raw JSON, on the
 * default EventBus. Empty input or a failed parse is dropped without any log.
 */
package com.lanronia.ctlchannel.iot.protype.v1;

import android.text.TextUtils;

import com.lanronia.ctlchannel.iot.protype.IEventHandler;
import com.lanronia.pad.base.utils.json.JsonUtils;

public class EventHandlerV1 implements IEventHandler {
    @Override
    public void handleEvent(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        IotMsgV1 iotMsg = JsonUtils.parse(jsonStr, IotMsgV1.class);
        if (iotMsg == null) {
            return;
        }
        IotMsgEventV1.sendEvent(jsonStr, iotMsg);
    }
}
