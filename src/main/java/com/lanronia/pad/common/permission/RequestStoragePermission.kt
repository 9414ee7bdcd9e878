/*
 * Shows the storage-permission prompt with a flag read from local storage. If an earlier request
 * was marked as permanently denied, it goes straight to the settings-page dialog. Otherwise it
 * shows an explanation dialog whose two button listeners and dismiss listener share one Ref flag.
 * The dismiss listener reports a denial only when the flag is still true.
 */
package com.lanronia.pad.common.permission

import android.content.Context
import android.content.DialogInterface
import com.blankj.utilcode.util.StringUtils
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.dialog.GovDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 存储权限已被永久拒绝时引导前往设置页，否则先弹出权限说明弹窗。
 */
internal suspend fun requestStoragePermission(context: Context, callback: GovPermissionHelper.Callback) {
    // Reads the persisted flag on the IO dispatcher; the suspend call resumes afterwards, and the
    // dialog is then built from there.
    val isDenied = withContext(Dispatchers.IO) {
        GovStorageUtils.getInstance().getBoolean("is_storage_permanent_denied")
    }
    // Any value other than true, including a missing entry read as false, shows the explanation
    // dialog.
    if (!(isDenied == true)) {
        // Passed to both button listeners, which can clear it before dismissing so that
        // notifyDismissed does not report a denial as well.
        val isClickSystemBack = Ref.BooleanRef().apply { element = true }
        val alertMessage = StringUtils.getString(R.string.photo_permission_tips) + "\n\n" +
                StringUtils.getString(R.string.photo_permission_tips2)
        GovDialog.Builder(context)
            .setTitle(R.string.location_permission_des)
            .setMessage(alertMessage)
            .setNegativeButton(R.string.cancel, StoragePermissionCancelListener(isClickSystemBack, callback))
            .setPositiveButton(R.string.next_step, StoragePermissionSettingsListener(isClickSystemBack, context, callback))
            .dialog
            .also {
                it.setCanceledOnTouchOutside(false)
                it.setOnDismissListener { dialogInterface ->
                    notifyDismissed(isClickSystemBack, callback, dialogInterface)
                }
                it.show()
            }
    } else {
        GovPermissionHelper.showToSettingPageDialog(context, 1004, callback)
    }
}

/**
 * 弹窗不是经按钮关闭时（如系统返回），按拒绝回调。
 */
private fun notifyDismissed(
    isClickSystemBack: Ref.BooleanRef,
    callback: GovPermissionHelper.Callback,
    dialogInterface: DialogInterface,
) {
    if (isClickSystemBack.element) {
        callback.onDenied(false)
    }
}
