/*
 * Picks BLE or IoT for a message, records the choice in mCurSendType, and returns how long to wait
 * for the reply.
 */
package com.lanronia.ctlchannel.message

import com.lanronia.ctlchannel.config.ReqConfig
import com.lanronia.ctlchannel.core.BleProxy
import com.lanronia.ctlchannel.core.IClientProxy
import com.lanronia.ctlchannel.core.IotProxy
import com.lanronia.ctlchannel.core.SourceType
import com.lanronia.ctlchannel.req.IReq
import com.lanronia.ctlchannel.utils.notDefFalse
import kotlin.math.max

fun GMessage<*>.selectSendChannel(bleProxy: IClientProxy<BleProxy>?, iotProxy: IClientProxy<IotProxy>?, reqConfig: ReqConfig): Long {
    val timeout: Long
    // An explicit ONLYBLE or ONLYIOT send type wins even if that link is down; otherwise a
    // connected BLE link beats IoT, and with neither connected it throws.
    when {
        this.mSendType == IReq.SendType.ONLYBLE -> {
            timeout=reqConfig.responseBleTimeout
            @Suppress("SwitchIntDef")
            this.mCurSendType = SourceType.BLE
        }
        this.mSendType == IReq.SendType.ONLYIOT -> {
            timeout=reqConfig.responseIotTimeout
            @Suppress("SwitchIntDef")
            this.mCurSendType = SourceType.IOT
        }
        bleProxy?.isConnected().notDefFalse() -> {
            timeout=reqConfig.responseBleTimeout
            mCurSendType = SourceType.BLE
        }
        iotProxy?.isConnected().notDefFalse() -> {
            timeout=reqConfig.responseIotTimeout
            @Suppress("SwitchIntDef")
            this.mCurSendType = SourceType.IOT
        }
        else -> {
            throw Exception("Client was disconnect!!")
        }
    }
    // Multi-frame BLE sends wait at least 450 per frame plus the BLE timeout, e.g. 4 frames with
    // timeout 2000 give max(2000, 1800 + 2000) = 3800.
    return if (!isSingleBytes && mCurSendType==SourceType.BLE) {
        max(timeout,mutiSendBytes.size * 450L+ reqConfig.responseBleTimeout)
    } else {
        timeout
    }
}
