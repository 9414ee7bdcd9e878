/*
 * Supplies a constant log message through a no-argument string function.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

private object RefreshStartLog : () -> String {
    override fun invoke() = "--------->>>>>1111"

}
