/*
 * Supplies a fixed Chinese log message for a failed refresh.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

@Suppress("ClassName")
private object RefreshFailedLog : () -> String {
    override fun invoke(): String {
        return "刷新接口失败"
    }
}
