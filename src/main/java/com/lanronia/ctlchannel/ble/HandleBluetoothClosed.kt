package com.lanronia.ctlchannel.ble

import com.lanronia.ctlchannel.core.ConnectStatus
import com.lanronia.pad.base.core.logger.GovLog

/**
 * When Bluetooth is turned off, this logs the event, disconnects with all three flags set to true,
 * and then emits CONNECT_FAILED to status observers.
 */
internal suspend fun BleClientProxy.handleBluetoothClosed() {
    GovLog.w(logTag, BluetoothClosedLog)
    disConnect(true, true, true)
    mutableStatus.emit(ConnectStatus.CONNECT_FAILED)
}
