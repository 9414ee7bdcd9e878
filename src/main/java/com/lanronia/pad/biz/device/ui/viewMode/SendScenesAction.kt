/*
 * Sends a light scene command to the device and, on success, records the chosen scene locally.
 * run() builds a LightScenes command named lightScene from the first entry (index 0) of scenes,
 * the device sku and an MTU requested from the connection manager. It then sends the command over
 * the device connection, expecting a Boolean back. Failure reports false to callback and shows a
 * failure message. Success reports true, then saves and emits a ScenesMode before showing a
 * success message.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.biz.device.bean.light.ScenesMode
import com.lanronia.pad.biz.device.bean.response.Scenes
import com.lanronia.script.bean.CmdBuilder
import com.lanronia.script.bean.ControlInfo
import com.lanronia.script.bean.LightScenes
import com.lanronia.script.constant.JsPkgPriority
import com.lanronia.script.sendRequest

internal class SendScenesAction(
    private val scenes: Scenes,
    private val vm: LightShareVM,
    private val hasControlInfo: Boolean,
    private val controlInfo: ControlInfo?,
    private val callback: ((Boolean) -> Unit),
    private val categoryId: Int,
) {

    suspend fun run() {
        val sceneType = scenes.getSceneType(0)
        val sceneCode = scenes.getSceneCode(0)
        val sceneParam = scenes.getScenesParam(vm.devInfo.sku, 0)
        val musicCode = scenes.whiteNoise.musicCode
        val whiteNoise = scenes.whiteNoise.on
        val sku = vm.devInfo.sku
        val mtu = vm.clientUnionMgr.requestMtu()
        val lightScenes = LightScenes(
            sceneType, sceneCode, sceneParam, musicCode, whiteNoise, sku, mtu
        )
        // A non-null controlInfo is still ignored unless hasControlInfo is true.
        if (hasControlInfo) lightScenes.controlInfo = controlInfo
        val baseRequest = CmdBuilder<LightScenes>(vm.devInfo.sku, vm.devInfo.buildDevObj(), "lightScene")
            .setJsPkgPriority(JsPkgPriority.COMMON)
            .setData(lightScenes).setWriteEncodeBle().build()
        val result = baseRequest.sendRequest(
            vm.clientUnionMgr, targetType = Boolean::class.java, tag = vm.devInfo.device
        )
        GovLog.verbose(vm.TAG, SendScenesResultLog(result))
        // On both paths callback receives the request's success flag before the loading message is
        // shown.
        if (!result.isSuccess) {
            callback(false)
            vm.showLoadingFailed(ResUtil.getStringRes(R.string.common_op_failed))
            return
        }
        callback(true)
        val scenesModeFlow = vm.repo.scenesMode
        // The stored mode carries the type and code that were actually sent, which are those of
        // scene index 0, together with categoryId and sceneId.
        val scenesMode = ScenesMode(
            categoryId, scenes.sceneId, lightScenes.sceneType, lightScenes.sceneCode
        )
        scenesMode.saveLocal(vm.devInfo.sku, vm.devInfo.device)
        scenesModeFlow.emit(scenesMode)
        vm.showLoadingSuccess(ResUtil.getStringRes(R.string.common_op_success))
    }
}
