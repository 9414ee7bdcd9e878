/*
 * Ends a send round by passing each rule's outcome to OneClickSendMgr.unFinishCallback on the main
 * thread, then clearing ruleList and skuRuleMap and releasing the job. If skuRuleMap is already
 * empty, the callback gets no per-device results.
 */
package com.lanronia.pad.biz.home.control

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.biz.home.bean.SkuExecRule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun releaseAllStep(step: Int) {
    if (OneClickSendMgr.skuRuleMap.isNotEmpty()) {
        val list = ArrayList<Pair<Boolean, SkuExecRule>>(OneClickSendMgr.ruleList.size)
        for (value in OneClickSendMgr.ruleList) {
            val key = OneClickSendMgr.ruleKey(value)
            // True means the rule's key was removed from skuRuleMap, for example by a successful
            // feast result.
            val result = !OneClickSendMgr.skuRuleMap.containsKey(key)
            GovLog.warn("GOM-BLE-MutilyConnect") { "回调结果：${value.skuName}  result：$result  " }
            list.add(Pair(result, value))
        }

        GovLog.verbose("GOM-BLE-MutilyConnect") { "回调结果：mSendCmdMap：${OneClickSendMgr.skuRuleMap.size}：list：${list.size}  step:$step  mUnFinishResultCall:${OneClickSendMgr.unFinishCallback != null}" }

        //在主线程回调各设备的发送结果
        withContext(Dispatchers.Main) {
            OneClickSendMgr.unFinishCallback?.invoke(list, step)
        }
        OneClickSendMgr.ruleList.clear()
        OneClickSendMgr.skuRuleMap.clear()
        OneClickSendMgr.releaseJob()
    } else {
        withContext(Dispatchers.Main) {
            // This branch ignores the passed step and always reports step 3 with an empty list.
            OneClickSendMgr.unFinishCallback?.invoke(emptyList(), 3)
        }
        OneClickSendMgr.releaseJob()
        OneClickSendMgr.ruleList.clear()
        OneClickSendMgr.skuRuleMap.clear()
    }
}
