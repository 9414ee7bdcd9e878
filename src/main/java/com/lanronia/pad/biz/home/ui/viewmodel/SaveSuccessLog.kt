/*
 * Supplies a fixed log line reporting a successful save or update.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

internal object SaveSuccessLog : () -> String {
    override fun invoke(): String {
        return "------->>>>>>保存更新成功"
    }

}
