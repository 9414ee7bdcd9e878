/*
 * A chain step that proceeds at once if Bluetooth is on, and otherwise shows a dialog asking the
 * user to turn it on. Choosing no continues the chain. Choosing ok sets
 * GovPermissionHelper.bleSwitchRequested and starts enabling Bluetooth without proceeding from
 * this step. A dismissal not caused by either button also continues the chain.
 */
package com.lanronia.pad.common.permission

import android.content.Context
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.dialog.GovDialog
import com.lanronia.pad.common.utils.BluetoothUtils

class BleSwitchHandler(val context: Context) : BasePermissionHandler() {
    override fun handleRequest() {
        if (BluetoothUtils.isBluetoothEnabled(context)) {
            GovLog.v("ble_log") { "蓝牙已打开" }
            proceed()
        } else {
            GovLog.v("ble_log") { "蓝牙未打开" }
            // Stays true unless a button is tapped, so the dismiss listener only proceeds for
            // other dismissals, such as back. This keeps a "no" tap from calling proceed() twice,
            // and keeps "ok" from proceeding at all.
            var isClickSystemBack = true
            val dialog = GovDialog.Builder(context)
                .setIconResId(R.mipmap.public_icon_bluetooth_un)
                .setTitle(R.string.open_bluetooth)
                .setNegativeButton(R.string.personal_common_no, object : GovDialog.OnClickListener {
                    override fun onClick(dialog: GovDialog?) {
                        isClickSystemBack = false
                        dialog?.dismiss()
                        proceed()
                    }
                })
                .setPositiveButton(R.string.ok, object : GovDialog.OnClickListener {
                    override fun onClick(dialog: GovDialog?) {
                        isClickSystemBack = false
                        dialog?.dismiss()
                        GovPermissionHelper.bleSwitchRequested = true
                        BluetoothUtils.enableBluetooth(context)
                    }

                }).dialog
            // Outside taps don't close the dialog, so only a button, back or code can dismiss it.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnDismissListener {
                if (isClickSystemBack) {
                    proceed()
                }
            }
            dialog.show()
        }
    }
}
