/*
 * Clears the shared flag before dismissing, so a dismiss listener that checks it treats this as a
 * button click. It then reports a denial that is not permanent.
 */
package com.lanronia.pad.common.permission

import com.lanronia.pad.base.ui.dialog.GovDialog
import kotlin.jvm.internal.Ref

/**
 * 不前往设置页，结束本次请求并回调拒绝。
 */
internal class SettingDialogCloseListener(
    private val isClickSystemBack: Ref.BooleanRef,
    private val callback: GovPermissionHelper.Callback
) : GovDialog.OnClickListener {
    override fun onClick(dialog: GovDialog?) {
        isClickSystemBack.element = false
        dialog?.dismiss()
        callback.onDenied(false)
    }
}
