/*
 * Builds the log line written once a connection succeeds. It shows the item name, the current size
 * of the shared command list and the extra item count, which prints null when there is no extra
 * map.
 */
package com.lanronia.ctlchannel.mutily

import com.lanronia.ctlchannel.mutily.model.BleSendItem
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref

internal class ExecuteOpConnectedLog(
    private val item: BleSendItem,
    private val bleCommandList: Ref.ObjectRef<List<ByteArray>>,
    private val extraSendItems: ConcurrentHashMap<String, BleSendItem>?
) : () -> String {
    override fun invoke(): String {
        return "连接成功，发送消息 :${item.itemName} bleCommandList:${bleCommandList.element.size}  extraSendItems:${extraSendItems?.size}"
    }
}
