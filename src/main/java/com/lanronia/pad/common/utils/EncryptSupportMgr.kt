/*
 * Process-wide record of which BLE addresses advertised encryption support, held in a
 * `ConcurrentHashMap` that threads can share. Only true flags are stored, so an address once
 * marked stays supported. Unknown, null or empty addresses read as false.
 */
package com.lanronia.pad.common.utils

import com.lanronia.pad.base.core.logger.GovLog
import java.util.concurrent.ConcurrentHashMap

/**
 *Description :
 * sku 是否支持 蓝牙加密
 * broadcast 广播中是否支持
 */

object EncryptSupportMgr  {
    val TAG = "EncryptSupportMgr"

    var versionMap: ConcurrentHashMap<String?, Boolean> = ConcurrentHashMap(200)

    fun putBleBroadVersion(bleAddress: String?, b: Boolean) {
        // A false flag neither adds nor removes an entry.
        if (b) {
            GovLog.e("Rowan"){"支持蓝牙加密 $bleAddress "}
            versionMap.put(bleAddress, b)
        }
    }

    fun isEncryptSupported(bleAddress: String?): Boolean {
        // Checking for null first keeps null away from `ConcurrentHashMap.get`, which does not
        // accept null keys.
        if (!bleAddress.isNullOrEmpty()) {
            return versionMap[bleAddress] ?: false
        }

        return false
    }
}
