package com.lanronia.pad.biz.home.widget

/**
 * Log text for a list refresh, built only when invoked.
 */
private object RefreshListLogMessage: ()->String {
    override fun invoke(): String {
        return "刷新列表"
    }
}
