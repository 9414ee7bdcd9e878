/*
 * Shared view model behind a light device's control screens. It loads SKU configuration locally
 * and remotely, throttles heartbeat parsing, copies reported brightness and power state into the
 * repository, and builds and sends commands for brightness, color, color temperature, power,
 * sub-switches, DIY effects and scenes. Most actions launch on viewModelScope with Dispatchers.IO
 * and send a CmdBuilder request through clientUnionMgr. On success they write the new value back
 * into repo state or local storage, then show a success or failure loading state. change2DiyMode
 * and change2ScenesMode read diyResponse and sceneResponse, so they do nothing until those hold
 * non-empty lists.
 */
package com.lanronia.pad.biz.device.ui.viewMode

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanronia.ctlchannel.heart.HeartGMessage
import com.lanronia.ctlchannel.iot.parser.StateInfo
import com.lanronia.ctlchannel.resp.ApiResponse
import com.lanronia.ctlchannel.utils.globalLaunch
import com.lanronia.ctlchannel.utils.launchOnUI
import com.lanronia.pad.base.core.logger.GovLog
import com.lanronia.pad.base.core.store.GovStorageUtils
import com.lanronia.pad.base.res.R
import com.lanronia.pad.base.ui.toast.GovToast
import com.lanronia.pad.base.utils.json.JsonUtils
import com.lanronia.pad.base.utils.utils.ListUtils
import com.lanronia.pad.base.utils.utils.ResUtil
import com.lanronia.pad.biz.device.bean.light.ColorMode
import com.lanronia.pad.biz.device.bean.light.DiyMode
import com.lanronia.pad.biz.device.bean.light.ScenesMode
import com.lanronia.pad.biz.device.bean.light.SubSwitchMode
import com.lanronia.pad.biz.device.bean.request.SceneSpeedRequest
import com.lanronia.pad.biz.device.bean.response.DiyResponse
import com.lanronia.pad.biz.device.bean.response.DiyValue
import com.lanronia.pad.biz.device.bean.response.IndexMode
import com.lanronia.pad.biz.device.bean.response.SceneResponse
import com.lanronia.pad.biz.device.bean.response.Scenes
import com.lanronia.pad.biz.device.bean.response.ScenesCategory
import com.lanronia.pad.biz.device.bean.response.SpeedInfo
import com.lanronia.pad.biz.device.constant.SubSwitchType
import com.lanronia.pad.biz.device.ui.repo.LightRepository
import com.lanronia.pad.common.analytic.AnalyticsRecorder
import com.lanronia.pad.common.bean.respone.SkuConfigResponse
import com.lanronia.pad.common.db.table.DeviceInfo
import com.lanronia.pad.common.manager.SkuConfigManager
import com.lanronia.pad.common.skubusiness.viewmodel.BaseSkuSharedViewModel
import com.lanronia.script.bean.CmdBuilder
import com.lanronia.script.bean.ControlInfo
import com.lanronia.script.bean.LightColor
import com.lanronia.script.bean.LightKlv
import com.lanronia.script.bean.MySpeedInfo
import com.lanronia.script.constant.JsPkgPriority
import com.lanronia.script.sendRequest
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LightShareVM : BaseSkuSharedViewModel<DeviceInfo, LightRepository>() {

    /**
     * Wall-clock millis of the last heartbeat that dispatchHeartResponse let through on the
     * new-status path. Starting at 0 means the first response always passes the one-second gate.
     */
    var lastHeartBeatTime = 0L
    /**
     * change2DiyMode reads the diys list held here; while it is null or empty, that method returns
     * without sending.
     */
    val diyResponse: MutableLiveData<DiyResponse> = MutableLiveData()
    /**
     * change2ScenesMode reads the categories held here and splits them in place, so the scenes
     * stored here change after that call.
     */
    val sceneResponse: MutableLiveData<SceneResponse> = MutableLiveData()

    /**
     * Returns the cached config at once. Handing it to the repository happens in a separate
     * coroutine, so the repo may not have seen it yet when the caller gets the value. A null
     * config is returned and forwarded as well.
     */
    fun getLocalSkuConfig(): SkuConfigResponse? {
        GovLog.info(TAG) { "dev:getLocalSkuConfig: " }
        val skuConfig = SkuConfigManager.getSkuConfig(devInfo.sku)
        viewModelScope.launch {
            saveSkuConfig(skuConfig)
        }
        return skuConfig
    }

    /**
     * Returns the response data only on success, which can still be null, and returns null on
     * failure. Only non-null data is written to SkuConfigManager and the repository.
     */
    suspend fun getRemoteSkuConfig(): SkuConfigResponse? {
        GovLog.info(TAG) { "dev:getRemoteSkuConfig: " }
        val remoteSkuConfigResp =
            withContext(Dispatchers.IO) { requestRemoteSkuConfig(this) }
        var lastSkuConfig: SkuConfigResponse? = null
        if (remoteSkuConfigResp.isSuccess) {
            val data = remoteSkuConfigResp.data
            if (data != null) {
                SkuConfigManager.updateSkuConfig(
                    devInfo.sku,
                    data.copy(sku = devInfo.sku),
                )
                saveSkuConfig(data)
            }
            lastSkuConfig = remoteSkuConfigResp.data
        }
        return lastSkuConfig
    }

    /**
     * The base message is returned immediately and its bytes are replaced later inside
     * scopeLaunch. Until that coroutine runs, or if buildBytes4Instance yields null, the message
     * keeps the bytes set by the base implementation.
     */
    override fun getHeartGMessage(
        serviceUuid: UUID,
        characteristicUuid: UUID
    ): HeartGMessage {
        val heartBeatMsg = super.getHeartGMessage(serviceUuid, characteristicUuid)
        scopeLaunch {
            repo.mBleReadCmdGenerator.buildBytes4Instance("heartBeat", devInfo.sku)?.let {
                heartBeatMsg.buildSendBytes = it
                GovLog.verbose(TAG) { "getHeartGMessage bytes:${it.contentToString()}" }
            }
        }
        return heartBeatMsg
    }

    override fun dispatchHeartResponse(
        checkHeaderBytes: List<Byte>,
        apiResponse: ApiResponse<Any>,
        serviceUuid: UUID
    ) {
        // A non-empty function list selects the new heartbeat parsing. A null or empty list falls
        // back to the base dispatch with no throttling.
        val skuFunctions = repo.skuFunctions.value
        val useNewHeartBeatStatus = !skuFunctions.isNullOrEmpty()
        if (useNewHeartBeatStatus) {
            // Drops responses that arrive less than 1000 ms after the last accepted one, and
            // dropped responses do not move the timestamp. Example: responses at 5000, 5400 and
            // 6100 ms after a previous acceptance at 4000. The one at 5000 is parsed. The one at
            // 5400 is dropped because 5400 − 5000 = 400. The one at 6100 is parsed because 6100 −
            // 5000 = 1100.
            if (System.currentTimeMillis() - lastHeartBeatTime < 1 * 1000) {
                return
            }
            lastHeartBeatTime = System.currentTimeMillis()
            GovLog.log {
                "dispatchHeartResponse parser begin,timestamp=${System.currentTimeMillis()}"
            }
            // Parsing runs on Dispatchers.IO, so the binder thread that delivered the response is
            // not blocked.
            globalLaunch(Dispatchers.IO) {
                parseHeartBeat(apiResponse, checkHeaderBytes, serviceUuid)
            }
        } else {
            super.dispatchHeartResponse(checkHeaderBytes, apiResponse, serviceUuid)
        }
    }

    /**
     * A value of -1 marks a field the state report did not carry, so that field leaves the
     * repository untouched. Example: brightness=-1, onOff=0 leaves selectedIndex as it was and
     * sets onOffState to false. Any onOff above 0 counts as on.
     */
    override fun onStateChanged(stateInfo: StateInfo) {
        super.onStateChanged(stateInfo)
        GovLog.verbose("Iot") { "onStateChanged stateInfo=${stateInfo}" }
        GovLog.info(TAG) {
            "onStateChanged w=${stateInfo.snoWifi} b=${stateInfo.snoBle}" +
                    " brightness=${stateInfo.brightness}" +
                    " power=${stateInfo.onOff}"
        }
        if (stateInfo.brightness != -1) {
            repo.selectedIndex.value = stateInfo.brightness
        }
        if (stateInfo.onOff != -1) {
            repo.onOffState.value = stateInfo.onOff > 0
        }
    }

    fun change2ColorMode() {
        GovLog.verbose(TAG) { "change2ColorMode" }
        // Restores the last saved color mode. A valid RGB color wins over a valid color
        // temperature. If neither flag is set, nothing is sent.
        viewModelScope.launch(Dispatchers.IO) {
            // 尝试直接切换到彩色模式
            val colorModeInfo = ColorMode()
            colorModeInfo.loadLocal(devInfo.sku, devInfo.device)
            GovLog.warn(TAG) { "change2ColorMode colorModeInfo = ${colorModeInfo}" }
            if (colorModeInfo.isColorValid) {
                sendColor(colorModeInfo.color)
                return@launch
            }
            if (colorModeInfo.isColorTemValid) {
                sendColorTem(colorModeInfo.colorTem)
                return@launch
            }
        }
    }

    /**
     * There are two paths. If the saved DIY selection is valid, its group is matched by groupId
     * and its entry by both diyId and diyCode, and any miss ends the call with no fallback. If the
     * saved selection is invalid, the first DIY of the first group is sent.
     */
    fun change2DiyMode() {
        GovLog.verbose(TAG) { "change2DiyMode" }
        viewModelScope.launch(Dispatchers.IO) {
            val diyList = diyResponse.value?.diys ?: arrayListOf()
            if (diyList.isEmpty()) {
                GovLog.debug(TAG) { "change2DiyMode no diyList" }
                return@launch
            }
            // 尝试直接切换到DIY模式
            val diyModeInfo = DiyMode()
            diyModeInfo.loadLocal(devInfo.sku, devInfo.device)
            GovLog.warn(TAG) { "change2DiyMode diyModeInfo = ${diyModeInfo}" }
            if (!diyModeInfo.isInvalid()) {
                val diys = diyList.firstOrNull { it.groupId == diyModeInfo.groupId }
                if (diys == null) {
                    GovLog.debug(TAG) { "change2DiyMode diys==null" }
                    return@launch
                }

                if (diys.diys.isEmpty()) {
                    GovLog.debug(TAG) { "change2DiyMode diys.diys is Empty" }
                    return@launch
                }
                val diy = diys.diys.firstOrNull {
                    diyModeInfo.diyId == it.diyId && diyModeInfo.diyCode == it.diyCode
                }
                if (diy == null) {
                    GovLog.debug(TAG) { "change2DiyMode diy==null" }
                    return@launch
                }
                sendDiy(diys.groupId, diy)
            } else {
                // Reached only when no valid saved selection exists; the list is known to be
                // non-empty from the check above.
                val diys = diyList[0]
                if (diys.diys.isEmpty()) {
                    GovLog.debug(TAG) { "change2DiyMode diys.diys is Empty" }
                    return@launch
                }
                val diy = diys.diys[0]
                sendDiy(diys.groupId, diy)
            }
        }
    }

    fun change2ScenesMode() {
        GovLog.verbose(TAG) { "change2ScenesMode" }
        // Mirrors change2DiyMode for scenes: restore the saved scene by category, code and type,
        // or else send the first scene of the first category. Any lookup miss on the saved path
        // ends the call.
        viewModelScope.launch(Dispatchers.IO) {
            //切换场景要在判断有效之前,拆分场景
            val scenesList = sceneResponse.value?.categories ?: arrayListOf()
            if (scenesList.isEmpty()) {
                GovLog.debug(TAG) { "change2ScenesMode no scenesList" }
                return@launch
            }
            // This mutates the ScenesCategory objects held by sceneResponse. Scenes already split
            // have a single effect each, so calling it again changes nothing.
            splitMultiEffectScenes(scenesList)
            // 尝试直接切换到场景模式
            val scenesModeInfo = ScenesMode.makeDef()
            scenesModeInfo.loadLocal(devInfo.sku, devInfo.device)
            if (!scenesModeInfo.isInvalid()) {
                val scenes = scenesList.firstOrNull { it.categoryId == scenesModeInfo.categoryId }
                if (scenes == null) {
                    GovLog.debug(TAG) { "change2ScenesMode scenes==null" }
                    return@launch
                }
                if (scenes.scenes.isEmpty()) {
                    GovLog.debug(TAG) { "change2ScenesMode scenes.scenes is Empty" }
                    return@launch
                }
                val scene = scenes.scenes.firstOrNull {
                    // The comparison uses index 0 of the scene's code and type, checking both
                    // against the saved mode.
                    it.getSceneCode(0) == scenesModeInfo.scenesCode
                            && it.getSceneType(0) == scenesModeInfo.scenesType
                }
                if (scene == null) {
                    GovLog.debug(TAG) { "change2ScenesMode scene==null" }
                    return@launch
                }
                // The control info carries the cached speed for this scene. The callback only logs
                // the outcome.
                sendScenes(scenes.categoryId, scene, getControlInfo(scene)) { success ->
                    GovLog.warn(TAG) { "change2ScenesMode sendScenes onResult = ${success}" }
                }
            } else {
                val scenes = scenesList[0]
                if (scenes.scenes.isEmpty()) {
                    GovLog.debug(TAG) { "change2ScenesMode scenes.scenes is Empty" }
                    return@launch
                }
                val scene = scenes.scenes[0]
                sendScenes(scenes.categoryId, scene, getControlInfo(scene)) { success ->
                    GovLog.warn(TAG) { "change2ScenesMode sendScenes onResult = ${success}" }
                }
            }
        }
    }

    /**
     * Calls function(true) synchronously when effectStr is already present, or when bigEffectStr
     * is anything other than 1. Only an empty effectStr together with bigEffectStr == 1 leaves the
     * decision to the three-argument checkDiyStr, launched on Dispatchers.IO. A caller therefore
     * cannot assume which thread the callback runs on.
     */
    fun checkDiyStr(diy: DiyValue, function: (Boolean) -> Unit) {
        if (diy.effectStr.isNotEmpty()) {
            function(true)
            return
        }
        if (diy.bigEffectStr != 1) {
            function(true)
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            checkDiyStr(diy, function, this@LightShareVM)
        }
    }

    /**
     * Within each category, a scene with several light effects is replaced by one copy per effect.
     * Each copy gets that effect's sceneCode and a one-element lightEffects list. Example: a
     * category [A(e1,e2), B(e3)] becomes [A'(e1), A''(e2), B]. A category with no multi-effect
     * scene keeps its original list object.
     */
    fun splitMultiEffectScenes(scenes: List<ScenesCategory>) {
        var index = 0
        // Iterating a copy keeps the loop stable while index tracks the same position in the
        // caller's list.
        ArrayList(scenes).forEach { sceneDir ->
            val splitScenesList = arrayListOf<Scenes>()
            sceneDir.scenes.forEach { scene ->
                if (scene.lightEffects.size > 1) {
                    scene.lightEffects.forEach { effect ->
                        val splitScene = scene.copy()
                        splitScene.sceneCode = effect.sceneCode
                        splitScene.lightEffects = arrayListOf(effect)
                        splitScenesList.add(splitScene)
                    }
                    // The list being built is assigned by reference, so scenes added to it later
                    // in this loop, split or not, also end up in the category.
                    scenes[index].scenes = splitScenesList
                } else {
                    splitScenesList.add(scene)
                }
            }
            index++
        }
    }

    fun doPreConnect(
        context: Context,
        doConnect: () -> Unit,
        doConnectFailed: () -> Unit,
        doRequestPermission: () -> Unit
    ) {
        // The two checks run concurrently and both are awaited before deciding. Connect if the
        // first result is null or empty while a local config exists. Fail if no local config
        // exists. Otherwise connect or ask for permission depending on supportIotConnect. Every
        // callback is posted to the UI thread.
        viewModelScope.launch(Dispatchers.IO) {
            val userSkuConfigsDef =
                async { deferredCheckConnectPermission(this@LightShareVM, context) }
            val localSkuConfigsDef =
                async { deferredSkuConfig(this@LightShareVM) }
            val remoteSkuConfigs = userSkuConfigsDef.await()
            val localSkuConfigs = localSkuConfigsDef.await()
            // Example: the first deferred returns an empty list and the local config is present,
            // so doConnect runs and the method stops here.
            if (remoteSkuConfigs.isNullOrEmpty() && localSkuConfigs != null) {
                launchOnUI { doConnect() }
                GovLog.verbose(TAG) { "doPreConnect: use local sku config" }
                return@launch
            }
            GovLog.debug(TAG) {
                "doPreConnect: remoteSkuConfigs=$remoteSkuConfigs localSkuConfigs=$localSkuConfigs"
            }
            if (localSkuConfigs == null) {
                launchOnUI { doConnectFailed() }
                return@launch
            }

            // Reached with a non-empty first result and a local config. A device without IoT
            // connect support goes to the permission request instead.
            if (devInfo.supportIotConnect()) {
                launchOnUI { doConnect() }
            } else {
                launchOnUI { doRequestPermission() }
            }
        }
    }

    /**
     * Wraps the cached speed index and speed config of the scene into a ControlInfo. A missing
     * pair or field falls back to index -1 and an empty config. The scene parameter id in the
     * pair's second slot is not used here.
     */
    fun getControlInfo(
        scenes: Scenes
    ): ControlInfo? {
        GovLog.verbose("test_temp"){"getControlInfo start"}


        val pairSpeedInfo = getScenesSpeedInfoFromCache(scenes)


        GovLog.verbose("test_temp"){"getControlInfo end pairSpeedInfo:"+pairSpeedInfo}

        var speedIndex = pairSpeedInfo?.first?.speedIndex?:-1
        val config = pairSpeedInfo?.first?.config ?: ""

        //拼接ControlInfo
        var control: ControlInfo? = null
        val mySpeedInfo = MySpeedInfo(speedIndex, config)
        control = ControlInfo(mySpeedInfo)

        return control
    }


    /**
     * Fetches DIY groups on IO and applies them on the UI thread. dismissLoading is called right
     * after the apply is posted, not after it finishes. With withLoading=false no loading is
     * shown, but dismissLoading is still called.
     */
    fun getDiyKinds(withLoading: Boolean = true) {
        GovLog.info(TAG) { "dev:getDiyKinds: withLoading=$withLoading " }
        if (withLoading) {
            showLoadingDelayed()
        }
        viewModelScope.launch(Dispatchers.IO) {
            val response = withContext(Dispatchers.IO) {
                requestDiyGroups(this)
            }
            launchOnUI { applyDiyResponse(response) }
            dismissLoading()
        }
    }


    /**
     * Fetches per-device scene speed settings. Only entries of type 2 are used: their detailValue
     * is parsed as a JSON array of IndexMode, and each config is stored in the "scenes_speed"
     * namespace that getScenesSpeedInfoFromCache reads. Other types are ignored and a failed
     * response is only logged. No loading state is shown.
     */
    fun getSceneSpeedData() {
        viewModelScope.launch(Dispatchers.IO) {
            val response = withContext(Dispatchers.IO) {
                requestSceneSpeedData(this@LightShareVM)
            }
            if (response.isSuccess) {
                GovLog.verbose("scene_log") {
                    "getSceneSpeedData success,currentTime= ${System.currentTimeMillis()}, response:${response}"
                }
                response.data?.sceneRelateDetails?.let {
                    this@LightShareVM.let { vm ->
                        it.forEach { bean ->
                            if (bean.type == 2) {
                                val indexModes =
                                    JsonUtils.parseArray(bean.detailValue, IndexMode::class.java)
                                GovLog.verbose("scene_log") { "indexModes = ${indexModes.toString()}，currentTime = ${System.currentTimeMillis()}" }
                                if (!ListUtils.isEmpty(indexModes)) {
                                    indexModes.forEach { it ->
                                        val key = it.getKey(vm.devInfo.sku, vm.devInfo.device)
                                        val value = it.config
                                        GovStorageUtils.getInstance("scenes_speed").putValue(key, value)
                                    }
                                }
                            }
                        }
                    }
                }
            }else{
                GovLog.debug("scene_log") {
                    "getSceneSpeedData fail,currentTime= ${System.currentTimeMillis()}, response:${response}"
                }
            }
        }
    }

    /**
     * Unlike getDiyKinds, this method itself never calls dismissLoading after the response is
     * applied on Main.
     */
    fun getScenesKinds(withLoading: Boolean = true, ) {
        GovLog.info(TAG) {
            "dev:getScenesKinds: withLoading=$withLoading }"
        }
        if (withLoading) {
            showLoadingDelayed()
        }
        viewModelScope.launch(Dispatchers.IO) {
            val response = withContext(Dispatchers.IO) {
                requestScenes(this@LightShareVM)
            }
            withContext(Dispatchers.Main) {
                applyScenesResponse(response)
            }
        }
    }

    /**
     * The repository lookup runs on IO and the result, possibly null, is delivered to the callback
     * on the main dispatcher.
     */
    fun getScenesSpeedInfo(
        speedInfo: SpeedInfo,
        scenesParams: String? = "",
        callback: (ScenesSpeedMode?) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val scenesSpeed = repo.getScenesSpeed(speedInfo, scenesParams)
            GovLog.verbose(TAG) { "getScenesSpeed scenesSpeed:$scenesSpeed" }
            viewModelScope.launch(Dispatchers.Main) {
                callback(scenesSpeed)
            }
        }
    }

    /**
     * Builds the speed info for a scene in three passes. First, each effect's config is
     * overwritten from the "scenes_speed" cache, which mutates the passed scene. Second, an effect
     * or a matching special effect is chosen. Third, the user's saved index from the "scenes"
     * namespace is applied. With nothing usable, the result is SpeedInfo("", -1, false) paired
     * with param id 0.
     */
    fun getScenesSpeedInfoFromCache(
        scenes: Scenes
    ):Pair<SpeedInfo, Int>? {
        GovLog.verbose("test_temp"){"getScenesSpeedInfoFromCache start :"+scenes}


        // 遍历所有灯效，更新speedInfo
        scenes.lightEffects.forEach { lightEffect ->
            val key = "${devInfo.sku}_${devInfo.device}_${lightEffect.scenceParamId}"
            // The key is sku_device_paramId, for example "H1_D_7" for sku H1, device D and param
            // 7. A blank or missing cache value keeps the effect's existing config.
            val cacheValue = GovStorageUtils.getInstance("scenes_speed").getStringSync(key)
            if(!cacheValue.isNullOrBlank()){
                GovLog.verbose("test_temp"){"走缓存 :"+cacheValue}
                lightEffect.speedInfo.config = cacheValue
            }
        }

        var currentSpeedInfo:SpeedInfo?=null
        var currentScenceParamId:Int=0
        var currentScenesSpeedValid = false

        //遍历确定场景的速度数据
        scenes.lightEffects.forEach { lightEffect ->
            if(!lightEffect.speedInfo.config.isNullOrBlank()){
                //有场景的速度数据直接定义现在的速度数据
                currentSpeedInfo = lightEffect.speedInfo
                currentScenceParamId = lightEffect.scenceParamId
                currentScenesSpeedValid = true
                // return@forEach only ends this effect's iteration and the outer loop continues. A
                // later effect with a config therefore replaces this choice, and so does a later
                // matching special effect. Example: e1 has config "a" with id 5, and e2 has no
                // config but a special effect for this sku with config "b" and id 7. The result is
                // b's speed info with id 7.
                return@forEach
            }
            GovLog.info("test_temp"){devInfo.sku + " lightEffect.speedInfo.config is null, from specialEffect getSpeedInfo"}
            //场景没有速度数据，遍历特殊场景内容 找到适合当前机型的速度数据
            lightEffect.specialEffect.forEach { specialEffect ->
                val hasSpeedInfo = specialEffect.speedInfo?.config != null && !specialEffect.speedInfo?.config.isNullOrBlank()
                // SKU matching ignores case and a null supportSku never matches. A matching
                // special effect without a non-blank config is skipped.
                if(specialEffect.supportSku?.any { it.equals(devInfo.sku, ignoreCase = true) } == true){
                    if(hasSpeedInfo){
                        //有速度数据直接定义速度数据
                        currentSpeedInfo = specialEffect.speedInfo
                        currentScenceParamId = specialEffect.scenceParamId
                        currentScenesSpeedValid = true
                        GovLog.info("test_temp"){"特殊场景选了最终："+currentSpeedInfo}
                    }
                }
            }
        }

        // 找到有效速度值替换默认速度值
        if(currentScenesSpeedValid){
            // The key is scoped by scene id and the chosen param id, as built by
            // getSpeedStorageKey.
            val defaultDataCacheKey = getSpeedStorageKey(scenes.sceneId,currentScenceParamId)
            //速度index由用户自行设置优先，所以取用户设置的，用户没有设置才用默认
            //没有设置的值是null
            val cacheSpeedIndex =  GovStorageUtils.getInstance("scenes").getIntSync(defaultDataCacheKey)

            if(cacheSpeedIndex!=null){
                // This writes into the SpeedInfo object owned by the chosen effect, so the scene
                // itself now carries the user's index.
                currentSpeedInfo?.speedIndex = cacheSpeedIndex
            }
            GovLog.verbose("test_temp"){"确定了速度缓存检查"}
        }else{
            //都没有速度设置,用默认
            currentSpeedInfo = SpeedInfo("",-1,false)
        }

        var result:Pair<SpeedInfo, Int>? = null
        GovLog.verbose("test_temp"){"getScenesSpeedInfoFromCache end result:"+result.toString()}
        result = currentSpeedInfo?.let { Pair(it, currentScenceParamId) }
        return result
    }

    /**
     * Pushes the local config to the repository, then asks the server with it. A successful
     * response with a different configVersion and non-null data replaces the stored config and
     * reports true. The same version reports whether a local config existed, and a failure toasts
     * the server message and reports false. Example: no local config and a null response body give
     * two null versions, which count as equal, so false is reported. opResult is invoked from the
     * IO coroutine.
     */
    fun getSkuConfig(opResult: ((Boolean) -> Unit)? = null) {
        showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            val localSkuConfig = SkuConfigManager.getSkuConfig(devInfo.sku)
            saveSkuConfig(localSkuConfig)
            val remoteSkuConfigResp = withContext(Dispatchers.IO) {
                requestSkuConfig(this@LightShareVM,localSkuConfig)
            }
            if (remoteSkuConfigResp.isSuccess) {
                val newRemoteConfig = remoteSkuConfigResp.data
                //只有配置版本号变化时才更新sku配置
                if (newRemoteConfig?.configVersion != localSkuConfig?.configVersion) {
                    remoteSkuConfigResp.data?.apply {
                        SkuConfigManager.updateSkuConfig(
                            devInfo.sku,
                            this.copy(sku = devInfo.sku),
                        )
                        saveSkuConfig(this)
                        opResult?.invoke(true)
                        dismissLoading()
                        // Returning here skips the dismissLoading at the end of the coroutine,
                        // since it was just called.
                        return@launch
                    }
                    opResult?.invoke(false)
                } else {
                    opResult?.invoke(localSkuConfig != null)
                }
            }else{
                GovToast.showToast(remoteSkuConfigResp.message)
                opResult?.invoke(false)
            }
            dismissLoading()
        }
    }

    /**
     * Example: sku "H1", device "D", scene 12, param 3 give "H1_D_12_3_speed".
     */
    fun getSpeedStorageKey(scenesId: Int, scenesParamId: Int): String {
        return "${devInfo.sku}_${devInfo.device}_${scenesId}_${scenesParamId}_speed"
    }

    /**
     * Maps a sub-switch code and its checked state to an icon. A null code always gives the
     * lamp-01 off icon, even when checked. An unrecognised code gets the lamp-01 icons chosen by
     * the checked state.
     */
    fun getSubSwitchIcon(
        subSwitchCode: Int?,
        checked: Boolean
    ): Int {
        return when (subSwitchCode) {
            null -> R.mipmap.light_btn_light_lamp_01_off
            SubSwitchType.PEDESTAL.value -> {
                //灯座底座打开有发光显示
                if (checked) R.mipmap.light_btn_light_lamp_02_on else R.mipmap.light_btn_light_lamp_02_off
            }

            SubSwitchType.LAMP_STANDS.value, SubSwitchType.ONLY_LIGHT.value -> {
                //灯杆打开有发光显示
                if (checked) R.mipmap.light_btn_light_lamp_01_on else R.mipmap.light_btn_light_lamp_01_off
            }

            SubSwitchType.LEFT_LAMP.value, SubSwitchType.RIGHT_LAMP.value -> {
                //壁灯打开有发光显示
                if (checked) R.mipmap.control_icon_bar_light_on else R.mipmap.control_icon_bar_light_off
            }

            SubSwitchType.TV_BACK.value -> {
                // 显示器挂灯打开有发光显示
                if (checked) R.mipmap.control_icon_tv_light_on else R.mipmap.control_icon_tv_light_off
            }

            else -> {
                //未知设备显示灯杆灯
                if (checked) R.mipmap.light_btn_light_lamp_01_on else R.mipmap.light_btn_light_lamp_01_off // 默认图标
            }


        }
    }

    /**
     * Null is forwarded too, so the repository decides how a missing config is handled.
     */
    fun saveSkuConfig(skuConfigResponse: SkuConfigResponse?) {
        repo.handleSkuConfig(skuConfigResponse)
    }


    /**
     * Sends an encoded read command using the common script package. A parsed SubSwitchMode
     * replaces the repository value, and a failed or empty result leaves the value unchanged with
     * no user feedback.
     */
    fun readSubSwitchStatus() {
        GovLog.log { "readSubSwitchStatus" }
        viewModelScope.launch(Dispatchers.IO) {
            val builder = CmdBuilder<SubSwitchMode>(
                devInfo.sku,
                devInfo.buildDevObj(),
                "subSwitch"
            )
                .setEncode()
                .setRead()
                .setJsPkgPriority(JsPkgPriority.COMMON)
            val response = builder.build().sendRequest(clientUnionMgr, targetType = SubSwitchMode::class.java, tag = devInfo.device)
            response.getOrNull()?.let { subSwitchMode: SubSwitchMode ->
                repo.subSwitchMode.value = subSwitchMode
                GovLog.log { "readSubSwitchStatus:$subSwitchMode" }
            }
        }

    }

    /**
     * Only uploads the chosen index; the result is logged and nothing is written to local storage
     * here.
     */
    fun saveScenesSpeedData(scenesId: Int, speedIndex: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val request = SceneSpeedRequest(
                devInfo.sku,
                devInfo.device,
                scenesId,
                speedIndex
            )
            val response = withContext(Dispatchers.IO) {
                requestSaveScenesSpeed(request)
            }
            if (response.isSuccess) {
                GovLog.verbose(TAG) {
                    "saveScenesSpeedData success"
                }
            } else {
                GovLog.debug(TAG) {
                    "saveScenesSpeedData response:${response}"
                }
            }
        }

    }

    /**
     * Unlike the other senders, this coroutine runs on viewModelScope's default dispatcher.
     * selectedIndex is only updated after the device confirms. onStateChanged writes the same
     * field from device reports.
     */
    fun sendBrightness(progress: Int) {
        GovLog.verbose(TAG) { "sendBrightness: progress=$progress" }
        showLoading()
        viewModelScope.launch {
            val usePkg = SkuConfigManager.getUsePkg(devInfo.sku)
            // A usePkg of null or 0 selects the common script package, and any other value selects
            // the SKU's own package.
            val pkgPriority =
                when (usePkg) {
                    null -> JsPkgPriority.COMMON
                    0 -> JsPkgPriority.COMMON
                    else -> JsPkgPriority.SKU_SELF
                }
            val builder = CmdBuilder<Int>(
                devInfo.sku,
                devInfo.buildDevObj(),
                "brightness"
            )
                .setData(progress)
                .setWriteEncodeBle()
                .setJsPkgPriority(pkgPriority)
            val result = builder.build().sendRequest(clientUnionMgr, targetType = Boolean::class.java, tag = devInfo.device)
            if (result.isSuccess) {
                repo.selectedIndex.value = progress
                showLoadingSuccess(
                    ResUtil.getStringRes(
                        R.string.common_op_success
                    ),
                )
            } else {
                showLoadingFailed(
                    ResUtil.getStringRes(R.string.common_op_failed),
                )
            }
        }

    }

    /**
     * After a confirmed send, the repository's color mode records the color and marks RGB as the
     * active choice. It is then saved with the same sku and device that change2ColorMode later
     * passes to loadLocal. If repo.colorMode holds null, those updates are skipped, but success is
     * still shown.
     */
    fun sendColor(color: Int) {
        GovLog.verbose(TAG) { "sendColor: color=${Integer.toHexString(color)}" }
        showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            val builder = CmdBuilder<LightColor>(
                devInfo.sku,
                devInfo.buildDevObj(),
                "colorForAll"
            )
                .setData(LightColor(devInfo.sku, color, devInfo.versionHard ?: ""))
                .setWriteEncodeBle()
            val result = builder.build().sendRequest(clientUnionMgr, targetType = Boolean::class.java, tag = devInfo.device)
            if (!result.isSuccess) {
                showLoadingFailed(
                    ResUtil.getStringRes(R.string.common_op_failed),
                )
            } else {
                val colorModeInfo = repo.colorMode.value
                colorModeInfo?.color = color
                colorModeInfo?.isColorValid = true
                colorModeInfo?.isColorTemValid = false
                colorModeInfo?.saveLocal(devInfo.sku, devInfo.device)
                withContext(Dispatchers.Main) {
                    sendColorMode(colorModeInfo)
                }
                showLoadingSuccess(
                    ResUtil.getStringRes(R.string.common_op_success),
                )
            }
            GovLog.warn(TAG) { "sendColor: $result" }
        }
    }


    /**
     * Same flow as sendColor with the flags inverted, so a later change2ColorMode restores the
     * temperature rather than an RGB color.
     */
    fun sendColorTem(colorTem: Int) {
        GovLog.verbose(TAG) { "sendColorTem: colorTem=${colorTem}" }
        showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            val builder = CmdBuilder<LightKlv>(
                devInfo.sku,
                devInfo.buildDevObj(),
                "klvForAll"
            )
                .setData(LightKlv(devInfo.sku, colorTem, devInfo.versionHard ?: ""))
                .setWriteEncodeBle()
            val result = builder.build().sendRequest(clientUnionMgr, targetType = Boolean::class.java, tag = devInfo.device)
            if (!result.isSuccess) {
                showLoadingFailed(
                    ResUtil.getStringRes(R.string.common_op_failed),
                )
            } else {
                val colorModeInfo = repo.colorMode.value
                colorModeInfo?.colorTem = colorTem
                colorModeInfo?.isColorValid = false
                colorModeInfo?.isColorTemValid = true
                colorModeInfo?.saveLocal(devInfo.sku, devInfo.device)
                withContext(Dispatchers.Main) {
                    sendColorTemMode(colorModeInfo)
                }
                showLoadingSuccess(
                    ResUtil.getStringRes(R.string.common_op_success),
                )
            }
            GovLog.warn(TAG) { "sendColorTem: $result" }
        }

    }

    /**
     * The loading state is shown before the DIY string check, because checkDiyStr may call the
     * callback synchronously or later from a coroutine.
     */
    fun sendDiy(groupId: Int, diyValue: DiyValue) {
        GovLog.verbose(TAG) { "sendDiy: it=${diyValue}" }
        showLoading()
        checkDiyStr(diyValue, SendDiyCallback(diyValue, this, groupId))
    }

    /**
     * The send itself runs on IO inside SendScenesAction, which receives the callback. isChild
     * defaults to false.
     */
    fun sendScenes(
        groupId: Int,
        scenes: Scenes,
        controlInfo: ControlInfo?,
        isChild:Boolean = false,
        callback: (Boolean) -> Unit
    ) {
        GovLog.verbose(TAG){"sendScenes: scenes=${scenes}"}
        showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            SendScenesAction(scenes,this@LightShareVM,isChild,controlInfo,callback,groupId).run()
        }
    }

    /**
     * A null code returns without showing loading. The current sub-switch mode is read before the
     * coroutine starts and passed along with the code.
     */
    fun sendSubSwitch(subSwitchCode: Int?) {
        subSwitchCode?.let {
            val currentSubSwitchMode = repo.subSwitchModeFlow.value
            showLoading()
            viewModelScope.launch(Dispatchers.IO) {
                SendSubSwitchAction(it,this@LightShareVM,currentSubSwitchMode).run()
            }
        }
    }


    /**
     * The command flips the stored power state: a true state sends 0, and false or null sends 1.
     * Both analytics events are recorded before sending, whatever the outcome. The second event's
     * name is chosen from the state before the toggle. onOffState changes only after the device
     * confirms.
     */
    fun sendToggle() {
        showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            val value = (repo.onOffState.value == true)
            val toggle = if (value) 0 else 1
            GovLog.verbose(TAG) { "toggle: ${toggle != 0}" }
            AnalyticsRecorder.recordUseCount(
                devInfo.sku,
                "detail4SwitchClick"
            )
            AnalyticsRecorder.recordUseCount(
                devInfo.sku,
                if (value) "detail4SwitchOn" else "detail4SwitchOff",
            )
            val builder = CmdBuilder<Any>(
                devInfo.sku,
                devInfo.buildDevObj(),
                "powerSwitch"
            )
                .setData(toggle)
                .setWriteEncodeBle()
                .setJsPkgPriority(JsPkgPriority.SKU_SELF)
            val r = (builder.build().sendRequest(clientUnionMgr, targetType = Boolean::class.java, tag = devInfo.device))
            if (r.isSuccess) {
                repo.onOffState.value = toggle != 0
                showLoadingSuccess(
                    ResUtil.getStringRes(R.string.common_op_success),
                )
            } else {
                showLoadingFailed(
                    ResUtil.getStringRes(R.string.common_op_failed),
                )
            }
            GovLog.verbose(TAG) { "sendToggle: result= $r," }
        }
    }

}
