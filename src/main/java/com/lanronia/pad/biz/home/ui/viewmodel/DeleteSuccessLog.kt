/*
 * Supplies a fixed log line reporting that a delete succeeded.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

internal object DeleteSuccessLog : () -> String {
    override fun invoke(): String {
        return "删除成功"
    }

}
