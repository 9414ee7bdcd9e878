/*
 * Sends one byte array as given, keeps pack results by default, and stays single so trans2Iot
 * chooses by iotReqType.
 */
package com.lanronia.ctlchannel.message

class GMessageSingle<T>(val data: ByteArray, private val ignoreDataBackConsum: Boolean = false) :
    GMessage<T>() {
    init {
        needIgnorePackResult = ignoreDataBackConsum
        isSingleBytes = true
    }

    override val sendBytes: ByteArray
        get() = data
}
