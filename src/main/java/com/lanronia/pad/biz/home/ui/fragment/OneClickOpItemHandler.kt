/*
 * Handles one-click-execute commands that failed to send. When invoked with the failed
 * GroupCmdItem list, it logs the list as JSON under the fragment's class name. It then posts a
 * StartBleScanEvent on the default EventBus to start a new BLE scan. Last, it shows a
 * PlanCmdResultDialog listing the failures, but only if there are any.
 */
package com.lanronia.pad.biz.home.ui.fragment

import android.content.Context

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.biz.home.bean.GroupCmdItem
import com.lanronia.pad.biz.home.dialog.PlanCmdResultDialog
import com.lanronia.pad.common.event.StartBleScanEvent

import org.greenrobot.eventbus.EventBus

internal class OneClickOpItemHandler(private val fragment: DeviceListFragment) : (List<GroupCmdItem>) -> Unit {

    override fun invoke(msgList: List<GroupCmdItem>) {
        //记录发送失败的指令并重新扫描
        GovLog.error(fragment.getClassName()) { "一键执行发送失败：${msgList.toJson()}" }
        // The rescan event is posted even for an empty list; only the dialog depends on there
        // being items.
        EventBus.getDefault().post(StartBleScanEvent())
        if (msgList.isNotEmpty())
            // requireContext throws if the fragment is not attached at this point. The dialog gets
            // its own mutable copy of the list.
            PlanCmdResultDialog(fragment.requireContext(), msgList.toMutableList()).show()
    }
}
