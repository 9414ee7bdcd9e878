/*
 * Supplies a fixed log line marking the notifyFlavorFinish call.
 */
package com.lanronia.pad.biz.home.control

private object NotifyFlavorFinishLog : () -> String {
    override fun invoke() = "========notifyFlavorFinish"
}
