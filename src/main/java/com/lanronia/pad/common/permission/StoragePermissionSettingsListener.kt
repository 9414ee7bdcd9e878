/*
 * Positive-button listener: clears the shared flag before closing the dialog. It then calls
 * GovPermissionHelper.requestStoragePermissionReal with the same context and callback.
 */
package com.lanronia.pad.common.permission

import android.content.Context
import com.lanronia.pad.base.ui.dialog.GovDialog
import kotlin.jvm.internal.Ref

/**
 * 点击后关闭弹窗并执行 [GovPermissionHelper.requestStoragePermissionReal] 的监听器。
 */
class StoragePermissionSettingsListener(
    private val ref: Ref.BooleanRef,
    private val context: Context,
    private val callback: GovPermissionHelper.Callback
) : GovDialog.OnClickListener {

    override fun onClick(dialog: GovDialog?) {
        ref.element = false
        dialog?.dismiss()
        GovPermissionHelper.requestStoragePermissionReal(context, callback)
    }
}
