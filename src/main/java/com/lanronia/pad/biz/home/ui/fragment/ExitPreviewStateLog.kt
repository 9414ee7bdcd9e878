/*
 * Builds exit-preview text on each call, including requestNetwork, which prints as "null" when
 * absent.
 */
package com.lanronia.pad.biz.home.ui.fragment

internal class ExitPreviewStateLog(private val requestNetwork: Boolean?) : () -> String {
    override fun invoke(): String {
        return "退出预览状态requestNetwork=" + requestNetwork
    }
}
