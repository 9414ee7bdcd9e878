/*
 * Supplies a fixed log message saying the feast cmdVal is empty.
 */
package com.lanronia.pad.biz.home.control

internal object FeastCmdValEmptyLog : () -> String {
    override fun invoke() = "盛宴指令cmdVal为空！！"
}
