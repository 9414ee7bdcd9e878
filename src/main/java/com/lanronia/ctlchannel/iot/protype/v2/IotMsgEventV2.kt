package com.lanronia.ctlchannel.iot.protype.v2

import org.greenrobot.eventbus.EventBus

/** Carries the raw JSON beside the parsed v2 message, like IotMsgEventV1. */
class IotMsgEventV2(val jsonStr: String, val msgV2: IotMsgV2) {
    companion object {
        @JvmStatic
        fun sendEvent(jsonStr: String, msgV2: IotMsgV2) {
            EventBus.getDefault().post(IotMsgEventV2(jsonStr, msgV2))
        }
    }
}
