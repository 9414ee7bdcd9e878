/*
 * Toggles one sub switch of a light device, chosen by functionCode, and updates the stored sub
 * switch state when the device accepts the change. run() reads the current value from the
 * repository's subSwitchModeFlow and computes the new value. It sends that value as a subSwitch
 * command, together with the sku, the switch code and the caller's statusMap. Only on success does
 * it write an updated copy of the state back to the repository and show a success message; on
 * failure it shows a failure message.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.biz.device.bean.light.SendSubSwitchParams
import com.lanronia.pad.biz.device.bean.light.SubSwitchMode
import com.lanronia.pad.biz.device.constant.SubSwitchType
import com.lanronia.script.bean.CmdBuilder
import com.lanronia.script.constant.JsPkgPriority
import com.lanronia.script.sendRequest

class SendSubSwitchAction(
    private val functionCode: Int,
    private val vm: LightShareVM,
    private val statusMap: SubSwitchMode,
) {
    suspend fun run() {
        // Toggles the selected sub switch: a current value of 0 becomes 1, anything else becomes 0
        var switchValue = 0
        val repo = (vm.repo)
        // Example: a pedestal value of 0 sends 1, and a value of 1 or 2 sends 0. A null current
        // value, or a functionCode that matches none of the six types, keeps the default and sends
        // 0.
        if (functionCode == SubSwitchType.PEDESTAL.value) {
            repo.subSwitchModeFlow.value.pedestal?.let {
                switchValue = if (it == 0) 1 else 0
            }
        } else if (functionCode == SubSwitchType.LAMP_STANDS.value) {
            repo.subSwitchModeFlow.value.lampStands?.let {
                switchValue = if (it == 0) 1 else 0
            }
        } else if (functionCode == SubSwitchType.ONLY_LIGHT.value) {
            repo.subSwitchModeFlow.value.onlyLight?.let {
                switchValue = if (it == 0) 1 else 0
            }
        } else if (functionCode == SubSwitchType.LEFT_LAMP.value) {
            repo.subSwitchModeFlow.value.leftLamp?.let {
                switchValue = if (it == 0) 1 else 0
            }
        } else if (functionCode == SubSwitchType.RIGHT_LAMP.value) {
            repo.subSwitchModeFlow.value.rightLamp?.let {
                switchValue = if (it == 0) 1 else 0
            }
        } else if (functionCode == SubSwitchType.TV_BACK.value) {
            repo.subSwitchModeFlow.value.tvBack?.let {
                switchValue = if (it == 0) 1 else 0
            }
        }
        // Logs the state read before the request, so it can be compared with the log written after
        // a success below.
        GovLog.verbose { "设置子开关前状态 " + JsonUtils.toJson(repo.subSwitchModeFlow.value) }
        val params = SendSubSwitchParams()
        params.sku = vm.devInfo.sku
        params.value = switchValue
        params.subSwitchCode = functionCode
        // statusMap is passed through unchanged from the constructor.
        params.statusMap = statusMap
        val baseRequest = CmdBuilder<SendSubSwitchParams>(vm.devInfo.sku, vm.devInfo.buildDevObj(), "subSwitch")
            .setData(params)
            .setWriteEncodeBle()
            .setJsPkgPriority(JsPkgPriority.COMMON)
            .build()
        val result = baseRequest.sendRequest(
            vm.clientUnionMgr, targetType = Any::class.java, tag = vm.devInfo.device
        )
        if (result.isSuccess) {
            GovLog.verbose(vm.TAG) { "sendSubSwitch--->>sendSuccess" }
            // The field picked by the same functionCode chain as above is set on the copy; an
            // unrecognized code leaves the copy with its original values.
            val newSubSwitchMode = repo.subSwitchModeFlow.value.copy()
            if (functionCode == SubSwitchType.PEDESTAL.value) {
                newSubSwitchMode.pedestal = switchValue
            } else if (functionCode == SubSwitchType.LAMP_STANDS.value) {
                newSubSwitchMode.lampStands = switchValue
            } else if (functionCode == SubSwitchType.ONLY_LIGHT.value) {
                newSubSwitchMode.onlyLight = switchValue
            } else if (functionCode == SubSwitchType.LEFT_LAMP.value) {
                newSubSwitchMode.leftLamp = switchValue
            } else if (functionCode == SubSwitchType.RIGHT_LAMP.value) {
                newSubSwitchMode.rightLamp = switchValue
            } else if (functionCode == SubSwitchType.TV_BACK.value) {
                newSubSwitchMode.tvBack = switchValue
            }
            GovLog.verbose { "设置子开关成功后状态 " + JsonUtils.toJson(newSubSwitchMode) }
            // The updated copy is published through repo.subSwitchMode before the success message
            // is shown.
            repo.subSwitchMode.value = newSubSwitchMode
            vm.showLoadingSuccess(ResUtil.getStringRes(R.string.common_op_success))
        } else {
            // On failure nothing in the repository is changed.
            GovLog.verbose(vm.TAG) { "sendSubSwitch--->>send fail!" }
            vm.showLoadingFailed(ResUtil.getStringRes(R.string.common_op_failed))
        }
    }
}
