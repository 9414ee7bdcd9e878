/*
 * Lazy log-message supplier that reports a not-empty stack for the given deviceViewId.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

internal class EmptyStackNotEmptyLog(private val deviceViewId: Int?) : () -> String {
    override fun invoke(): String = "正在编辑的叠放容器${deviceViewId}不为空"

}
