package com.lanronia.ctlchannel.iot.protype.v2

import androidx.annotation.Keep
import com.lanronia.ctlchannel.iot.protype.v1.IotMsgV1

/**
 * A v2 message: the v1 fields plus the device's protocol (pactType, pactCode) and wifi version,
 * which IotClientProxy reads from status and pact replies.
 */
@Keep
class IotMsgV2 : IotMsgV1() {
    var pactType: Int = 0
    var pactCode: Int = 0
    var wifiSoftVersion: String? = null
}
