/*
 * Lazy log-message supplier that prints the given list of empty-stack view ids.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

internal class EmptyStackIdsLog(private val emptyStackViewId: List<Int>) : () -> String {
    override fun invoke(): String = "1空的叠放容器=${emptyStackViewId}"
}
