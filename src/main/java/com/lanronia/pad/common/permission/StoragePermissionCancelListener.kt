/*
 * Cancel-button listener: clears the shared flag before closing the dialog, then reports an
 * ordinary, not permanent, denial to the caller.
 */
package com.lanronia.pad.common.permission

import com.lanronia.pad.base.ui.dialog.GovDialog
import kotlin.jvm.internal.Ref

class StoragePermissionCancelListener(
    private val ref: Ref.BooleanRef,
    private val callback: GovPermissionHelper.Callback
) : GovDialog.OnClickListener {

    override fun onClick(dialog: GovDialog?) {
        ref.element = false
        dialog?.dismiss()
        callback.onDenied(false)
    }
}
