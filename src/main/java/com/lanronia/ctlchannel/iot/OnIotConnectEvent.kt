/*
 * Applies a connect event. A connected event may start a device-info read. A disconnect event
 * resets state and reports failure. Other event types reset state and report connecting only while
 * a connect is pending. The new type is stored last.
 */
package com.lanronia.ctlchannel.iot

import com.lanronia.ctlchannel.core.ConnectStatus
import com.lanronia.pad.base.core.logger.GovLog

suspend fun IotClientProxy.handleIotConnectEvent(
    iotConnectEvent: IotConnectEvent
) {
    val connectType = iotConnectEvent.connectType
    if (ConnectType.connected == connectType) {
        GovLog.error(tag, OnIotConnectedLog(this))

        if (readInfoContinuation == null && connectPending.get()) {
            tryReadDeviceInfo()
        }
    } else if (ConnectType.disconnect == connectType) {
        resetConnectState()
        notifyConnectStatus(ConnectStatus.CONNECT_FAILED)
    } else {
        resetConnectState()

        // 当前在连接中...
        if (connectPending.get()) {
            notifyConnectStatus(ConnectStatus.CONNECT_ING)
        }
    }

    GovLog.warn(tag, OnIotRefreshTypeLog(this))
    // A null event type throws here, after the branch above has already applied its side effects.
    this.connectType = connectType!!
}
