/*
 * Produces a fixed log message only when invoked, so callers can pass it as a lazy message
 * supplier.
 */
package com.lanronia.pad.biz.device.ui.viewMode

private object PairEmptyLog : () -> String {
    override fun invoke(): String {
        return "pair不为空"
    }
}
