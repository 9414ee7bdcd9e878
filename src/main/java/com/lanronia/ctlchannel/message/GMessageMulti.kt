/*
 * Sends a list of byte arrays and ignores pack results by default; reply-matching heads come from
 * the first array, so the list must be non-empty.
 */
package com.lanronia.ctlchannel.message

class GMessageMulti<T>(
    private val byteArrayList: List<ByteArray>,
    private val ignoreDataBackConsum: Boolean = true
) :
    GMessage<T>() {
    init {
        needIgnorePackResult = ignoreDataBackConsum
        isSingleBytes = false
    }

    override val mutiSendBytes: List<ByteArray>
        get() = byteArrayList
    override val sendBytes: ByteArray
        get() = byteArrayList[0]
}
