package com.lanronia.ctlchannel.iot.protype.v2

import com.lanronia.ctlchannel.iot.protype.IEventHandler
import com.lanronia.pad.base.utils.json.JsonUtils

/** As EventHandlerV1: unparsable input is dropped, parsed messages are posted with their JSON. */
class EventHandlerV2 : IEventHandler {
    override fun handleEvent(jsonStr: String?) {
        if (jsonStr.isNullOrEmpty()) return
        val msg = JsonUtils.parse(jsonStr, IotMsgV2::class.java) ?: return
        IotMsgEventV2.sendEvent(jsonStr, msg)
    }
}
