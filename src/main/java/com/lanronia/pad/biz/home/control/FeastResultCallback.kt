/*
 * Consumes one feast response per index, dropping that feastRuleMap entry and, on success, its
 * rule from skuRuleMap.
 */
package com.lanronia.pad.biz.home.control

import com.lanronia.pad.base.core.http.reponse.BaseResponse
import kotlin.coroutines.resume

internal object FeastResultCallback : (BaseResponse<Any>, Int) -> Unit {
    override fun invoke(response: BaseResponse<Any>, index: Int) {
        // An index with no entry does nothing, so a repeated response is ignored.
        OneClickSendMgr.feastRuleMap[index]?.run {
            OneClickSendMgr.feastRuleMap.remove(index)
            if (response.isSuccess) {
                OneClickSendMgr.skuRuleMap.remove(OneClickSendMgr.ruleKey(this))
            }
            if (OneClickSendMgr.feastRuleMap.isEmpty()) {
                // The last answered entry resumes the waiter once, then clears the continuation
                // and FEAST stage.
                OneClickSendMgr.feastResultCont?.resume(true)
                OneClickSendMgr.feastResultCont = null
                OneClickSendMgr.pendingStages.remove("FEAST")
                OneClickSendMgr.notifyFlavorFinish()
            }
        }
    }
}
