/*
 * Supplies a fixed log message through a lazily invoked string function.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

private object ClearedLog : () -> String {
    override fun invoke() = "MainVm onCleared"

}
