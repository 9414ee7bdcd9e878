/*
 * Supplies a fixed log line reporting that saving or updating failed.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

internal object SaveFailureLog : () -> String {
    override fun invoke(): String {
        return "------->>>>>>保存更新失败！"
    }
}
