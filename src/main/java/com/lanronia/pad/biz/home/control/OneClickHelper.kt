/*
 * Runs a one-click batch of SKU execution rules and reports the outcome through a LoadingDialog.
 * doOneClick copies the rules, hands them to OneClickSendMgr.sendIotRules and reacts to each step
 * the sender reports through its callback. The completing step resolves every (sent, rule) pair to
 * a DeviceInfo on the IO dispatcher, then decides the result on Main. The dialog is shared by all
 * runs on one helper, and each step branch other than 0, like the dialog's own close button, calls
 * OneClickSendMgr.closeAll.
 */
package com.lanronia.pad.biz.home.control

import android.content.Context
import com.lanronia.ctlchannel.utils.globalScope
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.dialog.LoadingDialog
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.biz.home.bean.GroupCmdItem
import com.lanronia.pad.biz.home.bean.GroupCmdStatus
import com.lanronia.pad.biz.home.bean.OneClickBean
import com.lanronia.pad.biz.home.bean.SkuExecRule
import com.lanronia.pad.common.db.GovDatabaseManager
import com.lanronia.pad.common.db.table.DeviceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OneClickHelper(val context: Context) {

    companion object {
        const val TAG = "OneClickHelper"
    }

    /**
     * Created on first use and reused by later runs on this helper; its close callback calls
     * closeAll so a manual close also stops sending.
     */
    val dialog: LoadingDialog by lazy {
        LoadingDialog(context).apply {
            setCloseCallback {
                GovLog.info(TAG) { "点击手动关闭》》》" }
                OneClickSendMgr.closeAll()
            }
        }
    }


    /**
     * opResult is only called on the partial-failure path, on the main dispatcher, with items
     * matched back to the input rules; success, total failure and unsupported devices are shown in
     * the dialog instead.
     */
    fun doOneClick(oneClickBean: OneClickBean?, opResult: (List<GroupCmdItem>) -> Unit) {
        GovLog.verbose(TAG) { "---------oneClickBean:${oneClickBean?.toJson()}" }
        dialog.show(ResUtil.getStringRes(R.string.home_op_applay), true, Int.MAX_VALUE.toLong())

        // Copying into a fresh list means a null bean or a null rule list both end up empty and
        // stop here with a failure message before anything is sent.
        val wrapOperatedResult = ArrayList<SkuExecRule>()
        oneClickBean?.skuExecRules?.let { it: List<SkuExecRule> ->
            wrapOperatedResult.addAll(it)
        }
        if (wrapOperatedResult.isEmpty()) {
            dialog.showFailed(ResUtil.getStringRes(R.string.common_op_failed))
            return
        }

        // Elapsed times in the logs are whole seconds by integer division, e.g. 4500 ms logs as
        // 4s.
        val startSendTimeStamp = System.currentTimeMillis()
        GovLog.verbose(TAG) { "---------sendIotRules:${wrapOperatedResult.toJson()}" }
        OneClickSendMgr.sendIotRules(wrapOperatedResult) { list: List<Pair<Boolean, SkuExecRule>>, step: Int ->
            GovLog.debug(TAG) { "--------一键执行step:$step" }
            val endSendTimeStamp = System.currentTimeMillis()
            // Step 0 does nothing; 3, 1 and 4 end with success, failure or a plain dismiss; any
            // other step is treated as the finished send and carries the per-rule results.
            when (step) {
                0 -> {}
                3 -> {
                    OneClickSendMgr.closeAll()
                    dialog.showSuccess(ResUtil.getStringRes(R.string.common_op_success))
                    GovLog.error(TAG) { "总体发送成功，时间：${(endSendTimeStamp - startSendTimeStamp) / 1000}s" }
                }
                1 -> {
                    // 中断
                    OneClickSendMgr.closeAll()
                    dialog.showFailed(ResUtil.getStringRes(R.string.common_op_failed))
                    GovLog.error(TAG) { "总体发送中断，时间：${(endSendTimeStamp - startSendTimeStamp) / 1000}s" }
                }

                4 -> {
                    // 手动关闭
                    OneClickSendMgr.closeAll()
                    dialog.dismiss()
                    GovLog.error(TAG) { "手动关闭，时间：${(endSendTimeStamp - startSendTimeStamp) / 1000}s" }

                }

                else -> {

                    // 发送完成
                    if (list.isEmpty()) {
                        OneClickSendMgr.closeAll()
                        dialog.showFailed(ResUtil.getStringRes(R.string.common_op_failed))
                        GovLog.debug(TAG) { "list is empty" }
                    } else {
                        // 加载数据库，获取设备信息
                        GovLog.debug(TAG) { "list :${list.size}" }
                        // Database lookups run off the main thread; a rule whose device is not
                        // found gets a default DeviceInfo so every pair still yields one item, and
                        // failDevCnt counts pairs whose send flag is false.
                        globalScope.launch(Dispatchers.IO) {
                            var failDevCnt = 0
                            val finalResult = ArrayList<GroupCmdItem>(list.size)
                            list.forEach {
                                val skuExecRule = it.second
                                if (!it.first) {
                                    failDevCnt++
                                }
                                val deviceInfo =
                                    GovDatabaseManager.getDeviceInfo(
                                        skuExecRule.sku,
                                        skuExecRule.device
                                    )
                                        ?: DeviceInfo()
                                finalResult.add(
                                    GroupCmdItem(
                                        deviceInfo,
                                        if (it.first) GroupCmdStatus.Success else GroupCmdStatus.Fail
                                    )
                                )
                            }
                            // Sending is closed only after all lookups finish, before switching to
                            // Main.
                            OneClickSendMgr.closeAll()

                            launch(Dispatchers.Main) {
                                val currList = arrayListOf<GroupCmdItem>()
                                finalResult.forEach {
                                    // Only items with a non-empty device are judged; if none
                                    // remain, the run is reported with the device-not-supported
                                    // message.
                                    if (it.deviceInfo.device.isNotEmpty()) {
                                        currList += it
                                    }
                                }
                                if (currList.isEmpty()) {
                                    dialog.showFailed(
                                        ResUtil.getStringRes(R.string.home_op_failed_device_not_support),
                                        3500
                                    )
                                } else {
                                    val successList = arrayListOf<GroupCmdItem>()
                                    currList.forEach {
                                        if (it.status == GroupCmdStatus.Success) {
                                            successList += it
                                        }
                                    }
                                    // Full success needs every kept item to be Success, e.g. 3
                                    // kept items with 2 successes go to the failure branch.
                                    if (currList.size == successList.size) {
                                        dialog.showSuccess(ResUtil.getStringRes(R.string.common_op_success))
                                    } else {
                                        // 发送失败
                                        val newFailedList = arrayListOf<GroupCmdItem>()
                                        // Rebuilds the list in the order of the input rules,
                                        // taking the first kept item whose sku and device match
                                        // each rule; successful items are included too, and rules
                                        // with no kept item are skipped.
                                        oneClickBean?.skuExecRules!!.forEach { bean ->
                                            for (item in currList) {
                                                if (item.deviceInfo.sku == bean.sku && item.deviceInfo.device == bean.device) {
                                                    newFailedList += item
                                                    break
                                                }
                                            }
                                        }
                                        opResult.invoke(newFailedList)
                                        dialog.dismiss()
                                    }
                                }
                            }
                            // These logs run on IO right after the Main block is queued, so they
                            // may appear before the dialog updates, and they are written on every
                            // completed run, including full success.
                            GovLog.error(TAG) { "总体发送失败，时间：${(endSendTimeStamp - startSendTimeStamp) / 1000}s ，失败台数：$failDevCnt" }
                            GovLog.error(TAG) { "一键执行发送失败列表：${finalResult.size}" }
                        }
                    }
                }
            }
        }
    }
}
