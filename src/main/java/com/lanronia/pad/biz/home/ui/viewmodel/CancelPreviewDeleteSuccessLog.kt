/*
 * Supplies the fixed delete-success log text as a reusable, stateless function object.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

internal object CancelPreviewDeleteSuccessLog : () -> String {
    override fun invoke() = "删除容器成功"
}
