/*
 * A shared Boolean callback that discards its result, for callers needing no completion.
 */
package com.lanronia.pad.biz.device.ui.viewMode

private object NoopBooleanResultCallback : (Boolean) -> Unit {
    override fun invoke(res: Boolean) {}
}
