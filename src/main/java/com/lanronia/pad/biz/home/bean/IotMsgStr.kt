/*
 * Wraps an optional command list under msg.data, where each nested level may be null.
 */
package com.lanronia.pad.biz.home.bean

data class IotMsgStr(
    val msg: IotMsgContent?
) {
    data class IotMsgContent(
        val data: IotMsgData?,
    )

    data class IotMsgData(
        val command: List<String>?,
    )

}
