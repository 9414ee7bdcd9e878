/*
 * Implements the BLE encryption-support interface by delegating each address check to
 * EncryptSupportMgr.
 */
package com.lanronia.pad.biz.home.utils

import com.lanronia.encryp.ble.IEncryptionSupport
import com.lanronia.pad.common.utils.EncryptSupportMgr

class EncryptionSupportCall : IEncryptionSupport {
    override fun isEncryptionSupported(bleAddress: String): Boolean {
        return EncryptSupportMgr.isEncryptSupported(bleAddress)
    }
}
