/*
 * Decides how to ask for location. It first reads the stored permanent-denial flag off the main
 * thread. If that flag is set, it sends the user to the settings-page dialog. Otherwise it shows
 * an explanation dialog whose buttons either report a denial or start the real request. The shared
 * isNeedCloseOnDismiss flag stops a button press from being followed by a second denial from the
 * dismiss listener.
 */
package com.lanronia.pad.common.permission

import android.content.Context
import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.dialog.GovDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 申请定位权限。用户已永久拒绝时提示去设置页开启权限；否则弹出提示框，由用户选择取消或下一步。
 */
internal suspend fun checkAndRequestLocation(
    context: Context,
    callback: GovPermissionHelper.Callback,
) {
    // A null read is treated as false, so the user is asked normally.
    val isPermanentDenied = withContext(Dispatchers.IO) {
        GovStorageUtils.getInstance().getBoolean("is_location_permanent_denied")
    } ?: false

    if (isPermanentDenied) {
        GovLog.v("GovPermissionHelper") { "用户已拒绝定位权限，提示用户去设置页开启权限" }
        GovPermissionHelper.showToSettingPageDialog(context, 1002, callback)
        return
    }

    // Both buttons clear this before dismissing. The dismiss listener therefore reports a denial
    // only when the dialog closes some other way.
    var isNeedCloseOnDismiss = true
    val message =
        "${StringUtils.getString(R.string.location_permission_tip)}\n\n${StringUtils.getString(R.string.location_permission_tip2)}"
    val mDialog = GovDialog.Builder(context)
        .setTitle(R.string.location_permission_tips)
        .setMessage(message)
        .setNegativeButton(R.string.cancel, object : GovDialog.OnClickListener {
            override fun onClick(dialog: GovDialog?) {
                isNeedCloseOnDismiss = false
                dialog?.dismiss()
                callback.onDenied(false)
            }
        })
        .setPositiveButton(R.string.next_step, object : GovDialog.OnClickListener {
            override fun onClick(dialog: GovDialog?) {
                isNeedCloseOnDismiss = false
                dialog?.dismiss()
                GovPermissionHelper.requestLocationPermissionRead(context, callback)
            }
        }).dialog
    // Taps outside the dialog cannot close it, so the user has to pick a button or dismiss it
    // another way.
    mDialog.setCanceledOnTouchOutside(false)
    mDialog.setOnDismissListener { dialog ->
        if (isNeedCloseOnDismiss) {
            callback.onDenied(false)
        }
    }
    mDialog.show()

}
