/*
 * A chain step that proceeds at once if GPS is on, and otherwise asks through a dialog to turn it
 * on. Choosing no continues the chain. Choosing ok sets GovPermissionHelper.gpsSwitchRequested and
 * calls GPSUtils.openGps without proceeding from here. A dismissal that came from neither button
 * also continues the chain.
 */
package com.lanronia.pad.common.permission

import android.content.Context
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.dialog.GovDialog
import com.lanronia.pad.base.utils.utils.AppUtils
import com.lanronia.pad.common.utils.GPSUtils

class GPSSwitchHandler(val context: Context) : BasePermissionHandler() {
    override fun handleRequest() {
        if(AppUtils.isGpsEnabled(context)) {
            GovLog.v("ble_log") { "已打开GPS" }
            proceed()
        } else {
            GovLog.v("ble_log") { "未打开GPS" }
            // Cleared by either button before it dismisses, so the dismiss listener proceeds only
            // for other dismissals. Without it, "no" would advance the chain twice and "ok" once.
            var isClickSystemBack = true
            val dialog = GovDialog.Builder(context)
                .setIconResId(R.mipmap.public_icon_location_un)
                .setTitle(R.string.open_gps)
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
                        GovPermissionHelper.gpsSwitchRequested = true
                        GPSUtils.openGps(context)
                    }

                }).dialog
            // With outside taps ignored, a dismissal comes from a button, back or code.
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
