/*
 * Supplies defaults that implementers may override: no secret support, fixed BLE service and
 * characteristic UUIDs, and an empty hook for successful connections.
 */
package com.lanronia.pad.common.skubusiness

import com.lanronia.pad.common.skubusiness.viewmodel.BaseSkuSharedViewModel
import java.util.UUID

interface ISupport {
    fun supportSecret(): Boolean {
        return false;
    }

    fun loadServiceUuid(): UUID {
        return UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1910")
    }

    fun loadCharacteristicUuid(): UUID {
        return UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b11")
    }

    /** Called each time the BLE channel reaches CONNECT_SUC. */
    fun onBleConnectSuc(vm: BaseSkuSharedViewModel<*, *>) {}
}
