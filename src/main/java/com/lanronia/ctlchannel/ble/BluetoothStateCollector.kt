/*
 * Passes Bluetooth enabled-state values from a Flow to proxy.onBTStatusEvent. The value collected
 * while the shared firstCollect flag is true is only logged, not passed on.
 */
package com.lanronia.ctlchannel.ble

import com.lanronia.pad.base.core.logger.GovLog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class BluetoothStateCollector(
    private val proxy: BleClientProxy,
    private val firstCollect: Ref.BooleanRef
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onEnabledChanged(value)
    }

    private suspend fun onEnabledChanged(enable: Boolean) {
        GovLog.verbose(proxy.logTag) {
            "isBluetoothEnabledFlow = ${firstCollect.element}  enable = $enable"
        }
        if (!firstCollect.element) {
            proxy.onBTStatusEvent(enable)
        }
        // Cleared after every emission, so only the first value after the flag is set to true is
        // skipped.
        firstCollect.element = false
    }
}
