/*
 * Forwards a BLE link status change to the manager's status callback, then merges it with the IoT
 * proxy's current status into the combined callback and status flow.
 */
package com.lanronia.ctlchannel

import com.lanronia.ctlchannel.core.ConnectStatus
import com.lanronia.ctlchannel.core.StatusChange
import com.lanronia.ctlchannel.core.mergStatusCall

class BleConnectStatusCallback(private val mgr: ClientUnionMgr) : StatusChange {
    override fun onStatusChanged(connectStatus: ConnectStatus) {
        // While the manager is closing, changes are dropped, so no listener or flow updates during
        // shutdown.
        if (mgr.closing.get()) return
        mgr.statusCallback?.invoke(connectStatus)
        mergStatusCall(
            mgr.iotStatusCallback,
            connectStatus,
            mgr.iotProxy?.connectStatus,
            mgr.mConnectStatusFlow
        )
    }
}
