/*
 * Produces a log message naming an already-set scene speed config, built only when invoked.
 */
package com.lanronia.pad.biz.device.ui.viewMode

private class SpeedConfigLog(private val config: String) : () -> String {
    override fun invoke(): String {
        return "已设置过场景速度：${config}"
    }
}
