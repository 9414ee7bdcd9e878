/*
 * Wraps a prebuilt AbsCmd for the IoT path: trans2Iot returns it unchanged, its cmd string becomes
 * the request type, and the BLE head is empty.
 */
package com.lanronia.ctlchannel.message

import com.lanronia.ctlchannel.iot.cmd.AbsCmd
import com.lanronia.ctlchannel.resp.IParser

class Gmsg4IotCmd<T : Any>(private val absCmd: AbsCmd, private val checkByteArray: ByteArray? = null, parser: IParser<T>? = null) :
    GMessage<T>(parser) {
    override fun checkSameHeadBytesBle() = byteArrayOf()

    override fun checkSameHeadBytesIot(): ByteArray {
        return checkByteArray ?: super.checkSameHeadBytesIot()
    }

    override fun trans2Iot(): AbsCmd {
        return absCmd;
    }

    override val iotReqType: String
        get() = absCmd.cmd
}
