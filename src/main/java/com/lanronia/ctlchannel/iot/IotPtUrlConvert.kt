/*
 * Holds raw byte payloads as Base64 strings in value and gives ptUrl as its command name.
 */
package com.lanronia.ctlchannel.iot

import androidx.annotation.Keep
import com.lanronia.ctlchannel.iot.cmd.AbsCmd
import com.lanronia.pad.base.utils.utils.Encode

@Keep
class IotPtUrlConvert : AbsCmd {
    val write: Boolean = true
    val value: MutableList<String> = ArrayList()

    constructor(sourceBytes: ByteArray) {
        //以base64的形式传递
        value.add(Encode.encryptByBase64(sourceBytes))
    }

    /**
     * Entries keep the input order; an empty list leaves value empty.
     */
    constructor(multipleBytes: List<ByteArray>) {
        for (bytes in multipleBytes) {
            value.add(Encode.encryptByBase64(bytes))
        }
    }

    override fun getCmd(): String = "ptUrl"
}
