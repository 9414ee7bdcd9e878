/*
 * Logs the command count after extra items are appended. It reads the shared reference's current
 * list only when invoked.
 */
package com.lanronia.ctlchannel.mutily

import kotlin.jvm.internal.Ref

internal class ExecuteOpAppendLog(private val bleCommandList: Ref.ObjectRef<List<ByteArray>>) :
    () -> String {
    override fun invoke(): String {
        return "拼接扩张发送数据 bleCommandList:${bleCommandList.element.size}"
    }
}
