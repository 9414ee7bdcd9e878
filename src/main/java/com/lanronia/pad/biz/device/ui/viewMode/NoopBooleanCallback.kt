/*
 * A shared Boolean callback that discards its result, for callers needing no completion.
 */
package com.lanronia.pad.biz.device.ui.viewMode

private object NoopBooleanCallback : (Boolean) -> Unit {
    override fun invoke(res: Boolean) {}
}
