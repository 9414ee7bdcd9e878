/*
 * Ensures a DIY effect holds its effect string and reports success or failure through callBack. A
 * passing cache check succeeds at once. Otherwise the string is fetched off the main thread,
 * stored and cached. Each failure path dismisses lightShareVm's loading.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.utils.ext.toast
import com.lanronia.pad.biz.device.bean.request.RequestDiyEffectStr
import com.lanronia.pad.biz.device.bean.request.ResponseDiyEffectStr
import com.lanronia.pad.biz.device.bean.response.DiyBigStrConfigM
import com.lanronia.pad.biz.device.bean.response.DiyValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkDiyStr(
    diy: DiyValue,
    callBack: (Boolean) -> Unit,
    lightShareVm: LightShareVM
) {
    // 1、如果 str = “” 和 关联的DiyBigStrConfigM对象 需要用 effectId 去接口请求 str
    if (DiyBigStrConfigM.checkDiyBigStr(diy)) {
        // No request is made on this path, and the loading indicator is left for the caller to
        // dismiss.
        diy.bigEffectStr = 0
        return callBack(true)
    }
    val request = RequestDiyEffectStr(intArrayOf(diy.effectId))
    // The network call runs on Dispatchers.IO, and the coroutine then resumes on the caller's
    // context.
    val response = withContext(Dispatchers.IO) { checkDiyStrRequest(request) }
    if (response.isSuccess) {
        val effectStrDTOS = (response.data as ResponseDiyEffectStr).effectStrDTOS
        if (effectStrDTOS.isNullOrEmpty()) {
            callBack(false)
            lightShareVm.dismissLoading()
            return
        }
        if (effectStrDTOS[0].effectStr.isNullOrEmpty()) {
            lightShareVm.dismissLoading()
            return callBack(false)
        }
        // Only the first entry is read, since the request carries a single effectId.
        diy.effectStr = effectStrDTOS[0].effectStr!!
        // 替换完成后 bigEffectStr=0 并缓存这个diy
        diy.bigEffectStr = 0
        DiyBigStrConfigM.saveDiyBigStr(diy)

        return callBack(true)
    } else {
        response.message?.toast()
        lightShareVm.dismissLoading()
        callBack(false)
        GovLog.debug(lightShareVm.TAG, CheckDiyStrLog(response))
    }
}
