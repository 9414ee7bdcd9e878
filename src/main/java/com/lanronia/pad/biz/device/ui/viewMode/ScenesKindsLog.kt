package com.lanronia.pad.biz.device.ui.viewMode

/**
 * Deferred message builder: the string is built only when invoked.
 */
private class ScenesKindsLog(private val showLoading: Boolean) : () -> String {
    override fun invoke(): String {
        return "请求场景分组数据 showLoading=${showLoading}"
    }
}
