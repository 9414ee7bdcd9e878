/*
 * Invokes the unfinished callback, if set, with an empty list and zero.
 */
package com.lanronia.pad.biz.home.control

fun notifyUnFinished() {
    OneClickSendMgr.unFinishCallback?.invoke(listOf(), 0)
}
