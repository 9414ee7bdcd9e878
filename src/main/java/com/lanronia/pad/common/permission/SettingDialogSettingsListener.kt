package com.lanronia.pad.common.permission

import android.content.Context
import com.lanronia.pad.base.ui.dialog.GovDialog
import kotlin.jvm.internal.Ref

/**
 * 标记不走系统返回取消路径，记录对应权限已前往设置，随后打开设置页。
 */
internal class SettingDialogSettingsListener(
    private val isClickSystemBack: Ref.BooleanRef,
    private val requestCode: Int,
    private val context: Context
) : GovDialog.OnClickListener {
    override fun onClick(dialog: GovDialog?) {
        isClickSystemBack.element = false
        dialog?.dismiss()
        // The codes of GovPermissionHelper: 1001 is Bluetooth, 1002 location, 1003 camera and 1004
        // storage. Any other code opens settings without recording anything.
        when (requestCode) {
            1001 -> GovPermissionHelper.bleRequested = true
            1002 -> GovPermissionHelper.locationRequested = true
            1003 -> GovPermissionHelper.cameraRequested = true
            1004 -> GovPermissionHelper.storageRequested = true
        }
        GovPermissionHelper.openAppSettings(context)
    }
}
