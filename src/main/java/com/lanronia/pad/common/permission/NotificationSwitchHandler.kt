/*
 * Chain step that checks the app's notification switch and calls proceed() at once if it is on.
 * Otherwise it shows a dialog, and every way of leaving the dialog ends in proceed(): cancel,
 * confirm after opening system settings, or a back press. A shared flag decides which of these
 * paths resumes the chain, so that proceed() runs once per dialog.
 */
package com.lanronia.pad.common.permission

import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.ActivityUtils
import com.lanronia.pad.base.ui.dialog.GovDialog
import com.lanronia.pad.base.utils.utils.NotificationUtils
import kotlin.jvm.internal.Ref

/**
 * 通知开启链路：已开则直接 proceed；未开则提示并可跳去系统通知设置。
 */
class NotificationSwitchHandler(val context: Context) : BasePermissionHandler() {

    override fun handleRequest() {
        if (NotificationUtils.isNotificationEnabled()) {
            proceed()
            return
        }
        // Starts true and is set false by both buttons before they dismiss, so the dismiss
        // listener only resumes the chain when the dialog closed some other way, such as the back
        // key.
        val isClickSystemBack = Ref.BooleanRef().apply { element = true }
        GovDialog.Builder(context)
            .setTitle("提示")
            .setMessage("开启通知")
            .setNegativeButton("取消", object : GovDialog.OnClickListener {
                override fun onClick(dialog: GovDialog?) {
                    isClickSystemBack.element = false
                    dialog?.dismiss()
                    proceed()
                }
            })
            .setPositiveButton("确认", object : GovDialog.OnClickListener {
                override fun onClick(dialog: GovDialog?) {
                    isClickSystemBack.element = false
                    dialog?.dismiss()
                    NotificationUtils.openNotificationSetting(context)
                    // Waits 100 ms after opening settings and skips proceed() if the hosting
                    // activity is no longer alive.
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (!ActivityUtils.isActivityAlive(context)) {
                            return@postDelayed
                        }
                        proceed()
                    }, 100)
                }
            })
            .dialog
            .also {
                it.setCanceledOnTouchOutside(false)
                // Dismiss also fires after a button click; the flag check keeps proceed() from
                // running a second time in that case.
                it.setOnDismissListener { _: DialogInterface ->
                    if (isClickSystemBack.element) {
                        proceed()
                    }
                }
                it.show()
            }
    }}
