/*
 * Supplies a constant log message through a no-argument string function.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

private object TabRefreshLog : () -> String {
    override fun invoke() = "切换房间刷新房间列表"

}
