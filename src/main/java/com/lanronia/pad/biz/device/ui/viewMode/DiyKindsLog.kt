/*
 * Lazy log text for the DIY group request, including the showLoading flag.
 */
package com.lanronia.pad.biz.device.ui.viewMode

private class DiyKindsLog(private val showLoading: Boolean) : () -> String {
    override fun invoke(): String {
        return "请求 diy分组数据 showLoading=$showLoading"
    }
}
