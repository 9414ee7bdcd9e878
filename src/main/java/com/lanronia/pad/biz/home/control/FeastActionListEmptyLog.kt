/*
 * Supplies a fixed log message saying the feast actionCommandList is empty.
 */
package com.lanronia.pad.biz.home.control

internal object FeastActionListEmptyLog : () -> String {
    override fun invoke() = "盛宴指令actionCommandList为空！！"
}
