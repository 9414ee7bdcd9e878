/*
 * Explains the camera permission in a dialog before the real request, or goes straight to the
 * settings dialog if a permanent denial was stored earlier. The stored flag is read on the IO
 * dispatcher. Tapping the next-step button starts the real request, while cancelling or dismissing
 * reports a non-permanent denial.
 */
package com.lanronia.pad.common.permission

import android.content.Context
import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.dialog.GovDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 显示相机权限引导弹窗
 */
private suspend fun showCameraPermissionDialog(context: Context, callback: GovPermissionHelper.Callback) {
    val isPermanentDenied = withContext(Dispatchers.IO) {
        GovStorageUtils.getInstance().getBoolean("is_camera_permanent_denied")
    }

    // 已经永久拒绝过时跳过引导弹窗
    if (isPermanentDenied == true) {
        GovPermissionHelper.showToSettingPageDialog(context, 1003, callback)
        return
    }
    // Both buttons clear this flag before they dismiss, so the dismiss listener reports a denial
    // only when the dialog is closed some other way.
    var isPositive = true

    // 构建权限提示内容
    val title = StringUtils.getString(R.string.camera_permission_des)
    val message = StringUtils.getString(R.string.photo_permission_tips2)

    val dialog = GovDialog.Builder(context)
        .setTitle(R.string.camera_permission_tip)
        .setMessage(R.string.camera_permission_des)
        .setNegativeButton(R.string.cancel) { dialog ->
            isPositive = false
            dialog?.dismiss()
            callback.onDenied(false)
        }
        .setPositiveButton(R.string.next_step) { dialog ->
            isPositive = false
            dialog?.dismiss()
            GovPermissionHelper.requestCameraPermissionReal(context, callback)
        }
        .dialog

    dialog.setCanceledOnTouchOutside(false)
    // 未点击任何按钮就关闭时视为拒绝
    dialog.setOnDismissListener {
        if(isPositive) callback.onDenied(false)
    }

    dialog.show()
}
