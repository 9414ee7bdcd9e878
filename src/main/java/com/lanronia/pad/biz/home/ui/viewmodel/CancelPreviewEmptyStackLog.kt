/*
 * Lazily formats a log line listing the view ids being deleted.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

internal class CancelPreviewEmptyStackLog(private val emptyStackViewId: List<Int>) : () -> String {
    override fun invoke() = "取消编辑要删除的容器：$emptyStackViewId"
}
