/*
 * Sends a DIY scene to the device when given true, and records it locally once the send succeeds.
 * On true, it launches an IO coroutine in vm's viewModelScope. It packs the DiyValue fields with
 * the sku, hardware version, ic and requested MTU into a LightDiy, wraps that in a "diyScene"
 * command and waits for a Boolean reply through clientUnionMgr. A successful reply saves a DiyMode
 * locally, publishes it to the LightRepository's diyMode and shows a success message. Any failed
 * result shows a failure message instead. A false state does nothing.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.utils.ext.toJson
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.biz.device.bean.light.DiyMode
import com.lanronia.pad.biz.device.bean.response.DiyValue
import com.lanronia.pad.biz.device.ui.repo.LightRepository
import com.lanronia.script.bean.CmdBuilder
import com.lanronia.script.bean.LightDiy
import com.lanronia.script.constant.JsPkgPriority
import com.lanronia.script.sendRequest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import androidx.lifecycle.viewModelScope

class SendDiyCallback(
    private val diyValue: DiyValue,
    private val vm: LightShareVM,
    private val categoryId: Int
) : (Boolean) -> Unit {
    override fun invoke(state: Boolean) {
        if (state) {
            vm.viewModelScope.launch(Dispatchers.IO) {
                // A null versionHard is sent as an empty string, and requestMtu() runs inside the
                // coroutine on each invocation.
                val lightDiy = LightDiy(
                    diyValue.diyCode,
                    diyValue.effectId,
                    diyValue.effectCode.toMutableList(),
                    diyValue.effectType,
                    diyValue.effect.getCommands().toMutableList(),
                    diyValue.effectStr,
                    diyValue.whiteNoise.musicCode,
                    diyValue.whiteNoise.on,
                    vm.devInfo.sku,
                    vm.devInfo.versionHard ?: "",
                    vm.devInfo.ic,
                    vm.clientUnionMgr.requestMtu()
                )
                val data = CmdBuilder<LightDiy>(vm.devInfo.sku, vm.devInfo.buildDevObj(), "diyScene")
                    .setData(lightDiy)
                    .setWriteEncodeBle()
                    .setJsPkgPriority(JsPkgPriority.COMMON)
                    .build()
                val result = data.sendRequest<Boolean>(
                    vm.clientUnionMgr,
                    targetType = Boolean::class.java,
                    tag = vm.devInfo.device
                )
                GovLog.i(vm.TAG) { "==device== sendDiy() result:${result.isSuccess}" }
                // Only categoryId, diyId and diyCode are stored. The mode is saved under the sku
                // and device before being published to the repository.
                if (result.isSuccess) {
                    //将用户DIY模式保存到本地
                    val diyMode = DiyMode()
                    diyMode.groupId = categoryId
                    diyMode.diyId = diyValue.diyId
                    diyMode.diyCode = diyValue.diyCode
                    diyMode.saveLocal(vm.devInfo.sku, vm.devInfo.device)
                    (vm.repo as LightRepository).diyMode.value = diyMode
                    GovLog.w(vm.TAG) { "sendDiy() 发送成功，保存DIY到本地=【${diyMode.toJson()}】" }
                    vm.showLoadingSuccess(ResUtil.getStringRes(R.string.common_op_success))
                } else {
                    vm.showLoadingFailed(
                        ResUtil.getStringRes(R.string.common_op_failed)
                    )
                }
            }
        }
    }
}
