/*
 * Wraps one or more raw byte packets as a "multiSync" command, storing each as its
 * Encode.encryptByBase64 text in input order. Only the last packet can be decoded back, either
 * whole or as its second byte.
 */
package com.lanronia.ctlchannel.iot

import androidx.annotation.Keep
import com.lanronia.ctlchannel.iot.cmd.AbsCmd
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.utils.BleUtils
import com.lanronia.pad.base.utils.utils.Encode

@Keep
class IotMultiSyncConverter : AbsCmd {
    val TAG = "IotMultiSyncConverter"

    constructor(multipleBytes: List<ByteArray>) {
        command = ArrayList()
        multipleBytes.onEach {
            val encryptByBase64 = Encode.encryptByBase64(it)
            command.add(encryptByBase64)
        }
    }

    constructor(multipleBytes: ByteArray) {
        command = ArrayList()
        val encryptByBase64 = Encode.encryptByBase64(multipleBytes)
        command.add(encryptByBase64)
    }

    override fun getCmd(): String {
        return "multiSync"
    }

    val command: MutableList<String>
    /**
     * Looks only at the last packet: a 20-byte packet returns its byte at index 1, while any other
     * length or an empty list returns null.
     */
    fun getOpCommandByte(): Byte? {
        if (command.isEmpty()) return null
        var lastCmd = Encode.decryByBase64(command[command.size - 1])
        GovLog.verbose(TAG) { "getOpCommandByte() bytes = ${BleUtils.bytesToHexString(lastCmd)}" }
        if (lastCmd?.size == 20) {
            return lastCmd[1]
        }
        return null
    }

    fun getOpCommandBytes(): ByteArray? {
        if (command.isEmpty()) return null
        return Encode.decryByBase64(command[command.size - 1])
    }

}
